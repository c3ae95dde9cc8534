/*
 * Builds a decryption prefix straight from ambient data. The ciphertext variable comes from
 * crypt2Var. The key comes from key2Var or becomes a new typed name. The pattern comes from the
 * conditions of msg, and payload fields that no condition names get fresh input variables. Those
 * fresh variables are written back into key2Var under each field's ambient value, so later lookups
 * find them. Both printers use the decrypt prefix layout with fixed braces and no narration.
 */
package zalvaRo;

import java.util.Hashtable;
import java.util.Vector;

import elroDex.Ambient;
import elroDex.ElementData;
import elroDex.Message;
import elroDex.Model;

import lannoLio.Condition;

import util.Trace;

public class DecryptedTermSave extends Action {
    private Cryptopoint orig;
    private Cryptopoint dest;
    private Expr var;
    private Expr key;
    private LysaList prefix1 ;
    private VarList prefix2;

    /**
     * msg_prec must name decrypted data known to crypt2Var and to the ambient; c is the
     * continuation after decryption.
     */
    public DecryptedTermSave(Message msg, Message msg_prec, Hashtable crypt2Var,Hashtable key2Var,
                  Hashtable princType, Ambient ambient, int mess_number, String nomeSender,
                  P c,Hashtable keys_types, Hashtable key_owners) {
        theTail=c;
        String decrypted_data = msg_prec.getDecryptedData();
        Trace.pp("Decrypt: decrypted_data: ",decrypted_data);
        var = (Var) crypt2Var.get(decrypted_data);
        Trace.pp("Decrypt: decrypted_data: ",var);


        Vector conditions = msg.conditions;
        prefix1 = new LysaList();
        Vector fields_in_conditions =  new Vector();

        int n = conditions.size();

        int i;
        for(i=0;i<n;i++)
        {
            Condition cond = new Condition((String) conditions.elementAt(i),msg.name);
            // The identifier is kept so that its field does not later receive a fresh variable.
            fields_in_conditions.addElement(cond.getIde());
            String aus_exp = cond.getExpr();
            Object o = Name.mkNamesInLysaPattern(ambient,aus_exp,"dummy msg owner");
            prefix1.addElement(o);
        }




        prefix2 = new VarList();
        Vector fields = new Vector();

        fields = (ElementData) ambient.get(decrypted_data+".data.fields");

        if (fields == null) {
            // A missing field list for the decrypted data is fatal.
            Trace.fatal("Missing data fields of "+decrypted_data+" in ambient ", ambient);
        }

        for(i=0;i<fields.size();i++)
        {
            String field=(String) fields.elementAt(i);
            int m = fields_in_conditions.size();

            // fields not bound by a condition get a fresh input variable
            int j = 0;
            // A field counts as bound when some condition identifier ends with "." plus its name;
            // for example, a condition on x.nonce binds field nonce.
            while((j <  m) &&
                  !(((String) fields_in_conditions.elementAt(j))
                    .endsWith("."+field)))
                j++;
            if (j == m)
            {
                // Fresh names combine sender, message number and 1-based field position.
                String var_name = "i"+nomeSender+mess_number+(i+1);
                Var field_var = new Var(var_name,princType);
                prefix2.addElement(field_var);
                key2Var.put((String) ambient.get(decrypted_data+".data."+field),field_var);
            }
        }
        String ambientKey = (String) ambient.get(decrypted_data + ".key");
        key =(Expr) key2Var.get(ambientKey);
        // If key2Var has no variable for the key, a SessionKey gets a name of Model.princType and
        // any other key gets a name typed by its owner from key_owners.
        if (key == null) {
            if(((String)keys_types.get(ambientKey)).equals("SessionKey"))
                key = new Name(ambientKey,Model.princType);
            else
            key = new Name(ambientKey,(String)key_owners.get(ambientKey));
        }

        Trace.pp("Ambient ",ambient);


        // Both cryptopoints come from the .at and .orig ambient entries of the decrypted payload;
        // absent entries give empty points.
        dest = new Cryptopoint(decrypted_data,"at",ambient,princType);

        orig = new Cryptopoint(decrypted_data,"orig",ambient,princType);
        Trace.pp("DecryptedTerm", this.toASCII());
    }


    public String toASCII(){
        String term1 = var.toASCII();
        String termStar = prefix1.toASCII();
        String varStar = prefix2.toASCII();
        String term2 = key.toASCII();

        String origin = "";

        String crypt1 = dest.toASCII();
        String crypt2 = orig.toASCII();

        if (crypt1.length()>0) {
            origin = "[ at " + crypt1;
            if (crypt2.length()>0)
                origin = origin + " orig " + "{" + crypt2 + "}";
            origin = origin + "]";
        } else if (crypt2.length()>0) {
            Trace.p("Syntax error! 'at' missing in decrypt with 'orig'="+crypt2);
            System.exit(-1);
        }

        String proc = theTail.toASCII();
        return "decrypt " + term1 + " as { " + termStar + " ; "+ varStar + " } : "+ term2+" "+ origin +" in " + proc;
    }

    /**
     * The pretty form prefixes the bracket with p's text, prints orig only when at is non-empty,
     * and indents the continuation by four.
     */
    public String toPrettyAus(Prefix p){
        String term1 = var.toASCII();
        String termStar = prefix1.toASCII();
        String varStar = prefix2.toASCII();
        String term2 = key.toASCII();

        String origin = p.toString();

        String crypt1 = dest.toASCII();
        if (crypt1.length()>0) {
            origin = origin + "[ at " + crypt1;
            String crypt2 = orig.toASCII();
            if (crypt2.length()>0)
                origin = origin + " orig " + "{" + crypt2 + "}";
            origin = origin + " ]";
        }

        String proc ="in " + theTail.toPrettyAus(p.indent(4));
        if(!(theTail instanceof Zero))proc= p.indent(1)+proc;

        return "decrypt " + term1 + " as { " + termStar + " ; "+ varStar + " } : "+ term2 + origin + proc;
    }
}
