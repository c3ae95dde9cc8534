package lannoLio;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import elroDex.Ambient;
import elroDex.Data;
import elroDex.DataList;
import elroDex.ElementData;
import elroDex.Model;

import util.Trace;

 /**
  * theKey, theDataType and theDataFields are set by subclass constructors. This class only reads
  * them.
  */
 public class AbstractEncrypt extends Exp {
    protected Exp theKey; //eval expression for key!
    protected String theDataType;
    protected String theDataFields; 

    public AbstractEncrypt(String exp) {
	super(exp);
    }


    
    //the first ambient is the one we have to complete with the
    //crypt_exp (put: encrypt.key,encrypt.data.A,encrypt.data.B....)
    //the second ambient is the old ambient of this particular point!
    //(eval args)
    //ide is the name associated to the encryption 
    public void putCryptExp(
	Ambient new_ambient, Ambient local_ambient,String ide,String msgID) {

	//put the key calculated in the new ambient...
	String key = theKey.getExpr();
	//the key could be a real key - or a token
	if(! Model.isKey(key)) {
	    key =  theKey.evalExpr(local_ambient,new_ambient);
	}
	new_ambient.put(ide+".key",key);
	//get the data 
	ElementData data_fields = Model.dataFields(theDataType);
	if(data_fields == null) 
	    Trace.fatal("Missing <<data>> ",theDataType+" in "+msgID);
	// aggiungo la lista degli attributi del data
	new_ambient.put(ide+".data.fields",data_fields);
	// Splitting on "(,)" flattens nested parentheses. A token ending in "crypt" starts a nested
	// expression, which recoverCryptExp rebuilds from the tokens that follow, so it counts as a
	// single value.
	StringTokenizer st = new StringTokenizer(theDataFields,"(,)");
	Vector values = new Vector();
	while(st.hasMoreTokens()) {
	    String tok = st.nextToken();
	    if(tok.endsWith("crypt")) {
		tok = recoverCryptExp(tok,st,local_ambient,msgID);
	    }
	    values.add(tok);
	}
	// The number of values must equal the number of fields declared for the data type, because
	// they are matched by position below.
	if(values.size() !=  data_fields.size())
	    Trace.fatal("parameters number error for data type ",theDataType+" in message "+msgID);
	for(int y=0;y<data_fields.size();y++) {
	    String k = ide+".data." + data_fields.elementAt(y); //nuova cryptexp
	    String v = (String) values.elementAt(y);   //old cryptexp	
	    // A value bound in the local ambient is replaced by its binding. Otherwise the literal
	    // token is stored.
	    Object parVal =  local_ambient.get(v);
	    if(parVal!=null)
		v = (String) parVal;
	    new_ambient.put(k,v);
	}
    }     


    //split fields at the commas outside parentheses: "a,(b,c),d" gives a, (b,c) and d
    protected static Vector splitFields(String fields) {
	Vector result = new Vector();
	int depth = 0;
	int start = 0;
	for(int i = 0; i <= fields.length(); i++) {
	    char c = i < fields.length() ? fields.charAt(i) : ',';
	    if(c == '(') depth++;
	    else if(c == ')') depth--;
	    else if(c == ',' && depth == 0) {
		if(i > start)
		    result.add(fields.substring(start,i));
		start = i+1;
	    }
	}
	return result;
    }

    //rebuild a nested crypt expression from the tokens following its name
    private static String recoverCryptExp(String fun, StringTokenizer st,
	Ambient amb,String msgID ) {
	// the stream is in the state . . . key.type((..)..)
	if(!st.hasMoreTokens())
	    Trace.fatal("Too few arguments to ",fun +" in " +msgID);
	// The key token must be a key name, or a variable bound to one in amb.
	String theKey = st.nextToken();
	if(!Model.isKey(theKey)) {
	    String keySave = theKey;
	    theKey = (String) amb.get(theKey);
	    if((theKey==null) || (!Model.isKey(theKey)))
	    Trace.fatal("Key expected ",keySave +" in " +msgID);
	}
	if(!st.hasMoreTokens())
	    Trace.fatal("Too few arguments to ",fun +" in " +msgID);
        String theDataType = st.nextToken();
        ElementData data_fields = Model.dataFields(theDataType);
	if(data_fields == null) 
	    Trace.fatal("Missing data definition ",theDataType
		+" in "+msgID);
	
	// Exactly nOfFields tokens are consumed. Later tokens stay in st for the caller.
	int nOfFields = data_fields.size();
	String args = "";
	for(int i = 0; i < nOfFields; i++) {
	    if(!st.hasMoreTokens())
		Trace.fatal("Too few arguments: ",theDataType
		    +" in "+msgID);
	    String arg = st.nextToken();
	    Object evalPar =  amb.get(arg);
	    if(evalPar != null)
		arg = (String) evalPar;
	    args += arg+",";
	}
	//cut the last "," (a data type without fields has none)
	if(args.length() > 0)
	    args = args.substring(0,args.length()-1);
	// For example, "acrypt", "kSm", "DataCert" and the args "i,kAp" give
	// "acrypt(kSm,DataCert(i,kAp))".
	String cryptedData = theDataType+"("+args+")";
	String cExp = fun+"("+theKey+","+cryptedData+")";
	return cExp;	    
    }

    ///******* main for testing *****************************
    public static void main(String args[]){
	// variabili globali in Model
	Model.keyType = new Hashtable();
	// kSm is registered as a key and DataCert as a data type with fields p and k. Test1 expects
	// its input back unchanged, test2 and test3 expect variables replaced, and tests 4 to 7 expect
	// failures.
	Model.keyType.put("kSm","PrivateAsymKey"); //nel modello ci sono cifrmenti asim...
	ElementData fields = new ElementData();
	fields.add("p");
	fields.add("k");
	Data data = new Data(); 
	data.name = "DataCert";
	data.element = fields;
	Model.data_list = new DataList();
	Model.data_list.add(data);
	Trace.p("datalist",Model.data_list);

	// input diversi	
	// acrypt( key, data , data(params),....)	    
	    String test = "acrypt(kSm,DataCert(i,kAp))";
	    // Taking the function name first leaves the tokenizer in the state that recoverCryptExp
	    // expects.
	    StringTokenizer st = new StringTokenizer(test,"(,)");
            String fun = st.nextToken();
	    Ambient ambient = new Ambient();
	    String res = recoverCryptExp(fun,st,ambient,"test1");
	    Trace.p("test1 ",test+" "+res+" "+test.equals(res));

	    test = "acrypt(kSm,DataCert(p1,kAp))";
	    st = new StringTokenizer(test,"(,)");
	    fun = st.nextToken();	
	    ambient.put("p1","i");
	    res = recoverCryptExp(fun,st,ambient,"test2");
	    Trace.p("test2 ",test+" "+res+" ok if p1 -> i ");

	    test = "acrypt(p2,DataCert(p1,kAp))";	    
	    ambient.put("p2","kSm");
	    st = new StringTokenizer(test,"(,)");
	    fun = st.nextToken();
	    res = recoverCryptExp(fun,st,ambient,"test3");
	    Trace.p("test3 ",test+" "+res+" ok if p1 -> i & p2 -> kSm");
	    try {	    
		test = "acrypt(kAp,DataCert(p1,kAp))";
		st = new StringTokenizer(test,"(,)");
		fun = st.nextToken();
		res = recoverCryptExp(fun,st,ambient,"test4");	
	    Trace.p("test4 - error uncaught ",test);
	    } catch(RuntimeException e)
		{Trace.p("test4 - error caught ",test);}

	    try {
		test = "acrypt(kSm,DataCertif(p1))";
		st = new StringTokenizer(test,"(,)");
		fun = st.nextToken();	
		res = recoverCryptExp(fun,st,ambient,"test5");	
		Trace.p("test5 - error uncaught ",test);
	    } catch(RuntimeException e)
		{Trace.p("test5 - error caught ",test);}

	    try {
		test = "acrypt(kSm,DataCert(p1))";
		st = new StringTokenizer(test,"(,)");
		fun = st.nextToken();	
		res = recoverCryptExp(fun,st,ambient,"test6");	
		Trace.p("test6 - error uncaught ",test);
	    } catch(RuntimeException e)
		{Trace.p("test6 - error caught ",test);}

	    try {
	    test = "acrypt(kSm,DataCert())";
	    st = new StringTokenizer(test,"(,)");
	    fun = st.nextToken();	
	    res = recoverCryptExp(fun,st,ambient,"test7");	
	    Trace.p("test7 - error uncaught ",test);
	    } catch(RuntimeException e)
		{Trace.p("test7 - error caught ",test);}
    }
}
