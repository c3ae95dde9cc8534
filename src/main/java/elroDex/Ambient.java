/*
 * Keeps a principal's bindings as a hashtable keyed by dotted names, where one composite value is
 * spread over keys such as m.key, m.data.fields and m.data.x. Several helpers copy every key under
 * one prefix to a new name, for call arguments, for fields and for decrypted data. Encrypted terms
 * are stored as a key, a field list and per-field values, and are read back as an ordered vector.
 * GeneratePrefix turns received message contents into fresh variables.
 */
package elroDex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import zalvaRo.Var;
import zalvaRo.VarList;

import lannoLio.ADecryptExp;
import lannoLio.AbstractDecrypt;
import lannoLio.Exp;

import util.Trace;

public class Ambient extends Hashtable {

    public Ambient() {
	super();
    }


    public Ambient(String self) {
	super();
	put("self", self);
    }


    /**
     * Builds an empty ambient for a call and binds each parameter to the argument in the same
     * position, looked up in the sender's ambient.
     */
    public static Ambient newLocalAmbient(Vector parameters, Vector arguments, Ambient ambient_sender) {

	Ambient local_ambient = new Ambient();

	local_ambient.putBindings(parameters, arguments, ambient_sender);

	return local_ambient;
    }


    /**
     * Returns encryption kind, key, each data field value in field order, then destination and
     * attribute. These last two come from ide's parent, so for ide m.c they are read from m.dest
     * and m.at. ide must contain a dot and ide.data.fields must be bound, or this throws.
     */
    public Vector getCryptedTermInfo(Exp encKind, String ide) {

	Vector val = new Vector();

	// 0) encryption type (sign or encrypt)
	val.addElement(encKind);

	// 1) Key
	val.addElement(get(ide + ".key"));

	// 2) Data.fields
	Vector crypted_fields = (Vector) get(ide + ".data.fields");

	for (int y = 0; y < crypted_fields.size(); y++) {

	    Trace.pp("Output, crypt loop " + y, crypted_fields.elementAt(y));

	    // add the content of that field of the crypt,
	    // with "kSp" in place of a key
	    String v = (String) get(ide + ".data." + crypted_fields.elementAt(y));
	    // A field value ending in .key is reported as kSp instead of the key name.
	    if (v.endsWith(".key")) {
		v = "kSp";
	    }

	    val.add(v);
	}

	// 3) Destination
	val.addElement(get(ide.substring(0, ide.lastIndexOf(".")) + ".dest"));

	// 4) Attribute
	val.addElement(get(ide.substring(0, ide.lastIndexOf(".")) + ".at"));

	Trace.pp("Output, after crypt loop ", val);

	return val;
    }


    /**
     * arguments needs at least as many entries as parameters. If the sender has keys starting with
     * the argument plus a dot, each one is copied under the parameter name. Only when none exist
     * is the argument evaluated as an expression and bound directly.
     */
    private void putBindings(Vector parameters, Vector arguments, Ambient amb) {
	// for each argument
	for (int i = 0; i < parameters.size(); i++) {

	    // parameter name(ex. parameterA)
	    String par = (String) parameters.elementAt(i);
	    // value of argument(ex. argumentA)
	    String val = (String) arguments.elementAt(i);

	    // search arg type
	    boolean foundVal = false;
	    Enumeration keys = amb.keys();
	    while (keys.hasMoreElements()) {
		String key = (String) keys.nextElement();

		// if argument is field
		if (key.startsWith(val + ".")) {
		    // The kept suffix starts at the key's first dot. So with argument a.b and parameter p,
		    // the key a.b.c becomes p.b.c, not p.c.
		    String ide = par + key.substring(key.indexOf("."), key.length());
		    // assign field value
		    put(ide, amb.get(key));
		    foundVal = true;

		}
	    }

	    // if argument is variable
	    if (!foundVal) {
		// create the expression
		Exp v = new Exp(val);
		// assign
		put(par, v.evalExpr(this, amb));
	    }
	}
    }


    /**
     * Copies each key of ambient (this when null) that starts with the expression text plus a dot
     * under ide, and returns whether any was copied. Expressions starting with cert are never
     * expanded.
     */
    public boolean putFields(String ide, Exp exp, Ambient ambient) {
	String expr = exp.getExpr();
	if (ambient == null)
	    ambient = this;
	boolean found = false;
	if (expr.startsWith("cert"))
	    return false;
	// retrieves all the elements of the field
	Enumeration keys = ambient.keys();
	while (keys.hasMoreElements()) {
	    String key = (String) keys.nextElement();
	    if (key.startsWith(expr + ".")) {
		String ideN = ide + key.substring(key.indexOf("."), key.length());
		put(ideN, ambient.get(key));
		found = true;

	    }

	}
	return found;
    }


    /**
     * Writes the layout that getCryptedTermInfo reads: values[y] is stored under ide.data plus
     * field y, so values needs an entry for every field.
     */
    public void putCryptExp(String ide, String newKey, ElementData data_fields, Vector values) {

	// key
	put(ide + ".key", newKey);

	// data fields
	put(ide + ".data.fields", data_fields);

	for (int y = 0; y < data_fields.size(); y++) {
	    String k = ide + ".data." + (String) data_fields.elementAt(y);
	    put(k, (String) values.elementAt(y));
	}
    }


    /**
     * Copies each key under the encrypted id plus .data to ide_tmp.data, followed by the tokens
     * after its first data segment. For example, with ide_tmp d, c.data.x is copied to d.data.x.
     */
    public void putDecryptExp(String ide_tmp, AbstractDecrypt theDecryExp, String msg_name) {
	// id of encrypted expression
	String crypted_data = theDecryExp.getCryExp();

	Enumeration keys_enc = this.keys();
	while (keys_enc.hasMoreElements()) {
	    String key_enc = (String) keys_enc.nextElement();

	    if (!key_enc.startsWith(crypted_data + ".data"))
		continue;
	    StringTokenizer st = new StringTokenizer(key_enc, ".");

	    // Skip to "data"
	    while (st.hasMoreElements() && !st.nextToken().equals("data"))
		;

	    // Reached when the key has no token after a data segment, such as c.data itself; the
	    // program then exits with status 1.
	    if (!st.hasMoreElements()) {
		Trace.pp("ERROR: trying to decrypt a data not encrypted in " + theDecryExp + " in message " + msg_name);
		System.exit(1);
	    }
	    // Calcola IDE
	    String ide = ide_tmp + ".data";

	    while (st.hasMoreElements()) {
		ide += "." + st.nextToken();
	    }
	    // Adds the element to the Ambient
	    put(ide, get(key_enc));
	}

    }


    /**
     * Same copying as the AbstractDecrypt overload, applied to an ADecryptExp.
     */
    public void putDecryptExp(String ide_tmp, ADecryptExp theDecryExp, String msg_name) {

	// id of encrypted expression
	String crypted_data = theDecryExp.getCryExp();

	Enumeration keys_enc = this.keys();
	while (keys_enc.hasMoreElements()) {
	    String key_enc = (String) keys_enc.nextElement();

	    if (!key_enc.startsWith(crypted_data + ".data"))
		continue;
	    StringTokenizer st = new StringTokenizer(key_enc, ".");

	    // Skip to "data"
	    while (st.hasMoreElements() && !st.nextToken().equals("data"))
		;

	    if (!st.hasMoreElements()) {
		Trace.pp("ERROR: trying to decrypt a data not encrypted in " + theDecryExp + " in message " + msg_name);
		System.exit(1);
	    }
	    // Calcola IDE
	    String ide = ide_tmp + ".data";

	    while (st.hasMoreElements()) {
		ide += "." + st.nextToken();
	    }
	    // Adds the element to the Ambient
	    put(ide, get(key_enc));
	}
    }


    /**
     * Removes the key s and every key under s plus a dot. For example, s = m removes m and
     * m.data.x but keeps mx.
     */
    public void removeAll(String s) {
	if (s != "") {
	    Enumeration old_keys = this.keys();
	    while (old_keys.hasMoreElements()) {
		String key = (String) old_keys.nextElement();

		if (key.equals(s) || key.startsWith(s + ".")) {
		    this.remove(key);
		}
	    }
	}
    }


    /**
     * Creates one variable for each key of the form in.X.contents.data.fields. Its name joins v,
     * the sender, the message number and a counter starting at 1, and variables follow the
     * hashtable's enumeration order.
     */
    public VarList GeneratePrefix(String nomeSender, String mess_number, Hashtable princType, Hashtable crypt2Var) {

	Enumeration keys = this.keys();

	VarList prefix = new VarList();

	int index = 1;

	while (keys.hasMoreElements()) {
	    String key = (String) keys.nextElement();

	    // The 12 characters cut from the key are .data.fields, so in.m.contents.data.fields maps
	    // in.m.contents to the new variable in crypt2Var.
	    if (key.startsWith("in.") && key.endsWith(".contents.data.fields")) {

		// variable name
		String var_name = "v" + nomeSender + mess_number + index;

		// creo la variabile
		Var v = new Var(var_name, princType);
		Trace.pp("Input.Input() key = " + key);

		prefix.addElement(v);

		// sostituisco le crypt con le variabili
		crypt2Var.put(key.substring(0, key.length() - 12), v);

		index++;
	    }
	}
	return prefix;
    }

}
