package lannoLio;

import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import util.StringPair;
import util.Trace;
import util.UtilFunctions;

/**
 * Ordered list of postcondition parts. When a "with" clause was parsed, element 0 is the root
 * String and the Conditions start at index 1.
 */
public class PostConditions extends Vector {
	
    protected String msgID;
    /**
     * Set to 1 only when a "with" clause was parsed; otherwise it stays 0.
     */
    public int first_assignment = 0;
    public String ide_root = "";
    
    public PostConditions() {
        super();
    }
    
    public PostConditions(String post, String msgID) {
        super();
        this.msgID = msgID;
        if (post == "") return;
        post = UtilFunctions.normalize(post, msgID);
        // Conjuncts are separated by '&'. Each one becomes one element, in source order.
        StringTokenizer st = new StringTokenizer(post, "&");
        /**
         * The first token may represent the result of a query.
         * This is the ide assigned in the condition like "with dt = data_type(param): pc"
         * where data_type must be the same as in the keyword encrypts in the attr declaration
         * of the protocol. 
         * The same data_type must be the keyword in defines in a libere node.
         * TODO here is not checked if the constraint is present in a libere node (when it should) 
         * or not (when it should not) and if it has the correct root.
         */
        if (post.startsWith("with")){
        	//first token is like with dt = data_type(param1): pc
        	String firstToken = UtilFunctions.normalize(st.nextToken(),msgID);
        	// Delimiters are returned as tokens, so the space and colon separators can be checked
        	// one at a time.
        	StringTokenizer st1 =new StringTokenizer(firstToken, " :", true);
        	String tmp="";
        	try{
        		st1.nextToken(); //consume with
        		st1.nextToken(); //consume ide 
        		//token is a " "
        		
        		for (;tmp.equals(" ");tmp=st1.nextToken());
        		// This token becomes the root. It is stored as a String, not a Condition, at index
        		// 0.
        		tmp= st1.nextToken(); //take root
        		ide_root=tmp;
        		add(ide_root);
        		first_assignment = 1; //used to signal that there is the "with" constraint. 
        		//token is a " "
        		tmp= st1.nextToken();
        		// A colon must follow the root; otherwise the catch below reports a syntax error.
        		if (!tmp.equals(":"))
        			throw new NoSuchElementException();
        		tmp=st1.nextToken(); //must be " "
        		// Skips space tokens. The first non-space token is the condition after the colon.
        		for (tmp=st1.nextToken();tmp.equals(" ");tmp=st1.nextToken());
        	}catch(NoSuchElementException nsee) {Trace.fatal("Syntax: \"ide:type cond \" expected in postcondition of ", msgID);}
        	String s = UtilFunctions.normalize(tmp, msgID);
        	Condition c = new Condition(s, msgID);
        	addElement(c);
        }
        // Each remaining conjunct becomes one Condition, appended after any "with" entries.
        while (st.hasMoreTokens()) {
            String s = UtilFunctions.normalize(st.nextToken(), msgID);
            Condition c = new Condition(s, msgID);
            addElement(c);
        }
    }
    
    // auxiliary method for making code more concise
    public Condition theElementAt(int i) {
        // Casts to Condition. Index 0 holds a String when first_assignment is 1, so the cast fails
        // there.
        return (Condition)this.elementAt(i);
    }
	
	/**
	 * This returns the name of the decrypted data entry, taken as the second
	 * comma-separated field of the expression of the second condition.
	 * @return
	 */
	public String getDecryptedData() {
		// Element 0 is only traced; the data comes from the condition at index 1.
		Trace.p("PostCondition getDecryptedData ", elementAt(0));
		Condition c = theElementAt(1);
		String s = c.getExpr();
		// Drops the last character, expected to be ')', and returns the second comma field. For
		// example, "dec(k,x)" gives "x". Fewer than two fields throws NoSuchElementException.
		StringTokenizer st= new StringTokenizer(s.substring(0,s.length()-1) , ",");
		st.nextToken(); //first field is discarded
		String decryptedName = st.nextToken();
		Trace.p("PostCondition getDecryptedData: decrypted_data: ", decryptedName);
		return decryptedName;
	}

	/**
	 * Returns the string (ACTUAL FIELD NAME) referring to the POSITION OF THE CRYPTOPOINT
	 * TO BE USED IN CASE OF SENDER
	 * whose suffix is the argument
	 * returns null if no such constraint is present in the postcondition.
	 * @param s
	 * @return
	 */
	public String getCryptoPoint(String s) {
		for (int i=first_assignment; i<size(); i++) {
			Condition c = theElementAt(i);
			Trace.pp("Condition "+i+" = ", c);
		    String spec = c.getIde();
		    // The first condition whose ide ends with s wins.
		    if (spec.endsWith(s)) {
		    	String field= c.getExpr();
		    	// Returns the text inside the first parentheses. For example, "f(a.b)" gives
		    	// "a.b".
		    	StringTokenizer st = new StringTokenizer(field, "()");
		    	st.nextToken();
		    	String actualField=st.nextToken();
		    	return actualField;
		    }
		}
		return null;
	}
	
	
	/**
	 * This returns a key in the context of a sender node.
	 * 
	 * @return
	 */
	public String getDecryptionKey() {
		Trace.p("PostCondition getDecryptionKey ", elementAt(0));
		Condition c = theElementAt(1);
		String s = c.getExpr();
		// Splits on '(' and ','. For example, "dec(k,x)" yields "k", the first argument.
		StringTokenizer st= new StringTokenizer( s, "(,");
		String decryptionkey = st.nextToken(); //first token is discarded
		decryptionkey = st.nextToken();
		Trace.p("PostCondition getDecryptionKey: key: ", decryptionkey);
		return decryptionkey;
	}	
	
	
	
	/**
	 * Returns a hastable whose keys are the fully qualified names of 
	 * the fields wrt form that are mentioned and which defines the 
	 * pseudonym referring to the fields, e.g. if we have
	 * in.thePayload.theCryptedPayload.data.fields.X, in.thePayload.theAsymCryptedPayload.data.fields.Y 
	 * the returned hashtable has the following mapping:
	 * in.thePayload.theCryptedPayload.data.fields.X <---> X
	 * in.thePayload.theAsymCryptedPayload.data.fields.Y } <---> Y
	 * @return
	 */
	public Hashtable definedVars(Float msgNumber) {
		Hashtable defVars = new Hashtable();
		for (int i=first_assignment; i<size(); i++) {
			Condition c = theElementAt(i);
			Trace.pp("Checkmessage Condition "+i+" = " , c);
		    String val = c.getIde();
		    String key = c.getExpr();
		    // Every expression must start with one of these prefixes; otherwise Trace.fatal
		    // throws.
		    if (!key.startsWith("in.theCryptedPayload") && !key.startsWith("in.thePayload")) 
		    	Trace.fatal("Syntax error in condition in msg = "+msgNumber+
			    		" illegal expression: should be 'in.the(Crypted)Payload...' ", c);
		    // pos is one past the first dot, or 0 when there is no dot. pos > 1 needs a non-empty
		    // name before the dot.
		    int pos = val.indexOf(".") + 1;
		    if (pos > 1) {
		    	String v1 = val.substring(pos);
		    	// The selector after the ide's dot must match the expression's last segment,
		    	// ignoring case. For example, ide "X.y" with "in.thePayload.a.Y" leaves val "X".
		    	String v2 = key.substring(key.lastIndexOf(".") + 1);
		    	if (v1.compareToIgnoreCase(v2) != 0) 
	      	  		Trace.fatal("Syntax error in condition in msg = "+msgNumber+
	      	  				" selector mismatch", c);
		    	val = val.substring(0, pos - 1);
		    }
		    if (key.startsWith("in.theCryptedPayload"))
		    	key += ".data.fields"; // to distinguish from the name of variables declared in the msg
		    // A repeated key overwrites the earlier entry.
		    defVars.put(key, val);
		} 
		return defVars;
	}
	 
	/**
	 * Returns a vector of string pairs whose keys are the fully qualified names of 
	 * the fields wrt form that are mentioned and which defines the 
	 * pseudonym referring to the fields, e.g. if we have
	 * in.thePayload.theCryptedPayload.data.fields.X, in.thePayload.theAsymCryptedPayload.data.fields.Y 
	 * the returned vector has the following mapping:
	 * in.thePayload.theCryptedPayload.data.fields.X <---> X
	 * in.thePayload.theAsymCryptedPayload.data.fields.Y } <---> Y
	 * @return
	 */
	public Vector orderedDefinedVars(Float msgNumber) {
		// Same checks as definedVars, but keeps condition order and duplicate keys.
		Vector defVars = new Vector();
		for (int i=first_assignment; i<size(); i++) {
			Condition c = theElementAt(i);
			Trace.pp("Checkmessage Condition "+i+" = " , c);
		    String val = c.getIde();
		    String key = c.getExpr();
		    if (!key.startsWith("in.theCryptedPayload") && !key.startsWith("in.thePayload")) 
		    	Trace.fatal("Syntax error in condition in msg = "+msgNumber+
			    		" illegal expression: should be 'in.the(Crypted)Payload...' ", c);
		    int pos = val.indexOf(".") + 1;
		    if (pos > 1) {
		    	String v1 = val.substring(pos);
		    	String v2 = key.substring(key.lastIndexOf(".") + 1);
		    	if (v1.compareToIgnoreCase(v2) != 0) 
	      	  		Trace.fatal("Syntax error in condition in msg = "+msgNumber+
	      	  				" selector mismatch", c);
		    	val = val.substring(0, pos - 1);
		    }
		    if (key.startsWith("in.theCryptedPayload"))
		    	key += ".data.fields"; // to distinguish from the name of variables declared in the msg
		    defVars.add(new StringPair(key,val));
		} 
		return defVars;
	}

}
