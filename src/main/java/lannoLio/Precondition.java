package lannoLio;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import elroDex.ElementData;
import elroDex.Model;

import util.Trace;

public class Precondition {
	
		String thePreC=null; //the string which contains the precondition
	
	/**
	 * Construct a precondition from the string passed as argument.
	 * @param preC
	 */
	public Precondition (String preC){
		thePreC=preC;
	}
	
	/**
	 * Returns the precondition string.
	 * @return
	 */
	public String toString() {
		return thePreC;
	}
	
	/**
	 * Return the data type encrypted by the key bound to the attribute the constraint refers to.
	 * @return
	 */
	public  String getCryptedDataType(String actor, String msgID) {
		// Expected form is "<attribute> encrypts <type>", separated by spaces. Tokens after the
		// type are ignored.
		StringTokenizer con = new StringTokenizer(thePreC," ");
		String token = null;
		try {
				token = con.nextToken();
				if (!Model.isAttribute(token, actor))
		    		Trace.fatal("Attribute expected :", thePreC + " in " + msgID);
	    		
	    	token = con.nextToken();
	    	// A missing token or a keyword other than "encrypts" reaches the catch and is fatal.
	    	if (!token.equals("encrypts"))
	    		throw new NoSuchElementException();
	    	
	    	token = con.nextToken();
	    	
		}	
	  	catch (NoSuchElementException e)
	  		{Trace.fatal("\"encrypts\" clause expected :", thePreC + " in " + msgID);
	  		}
		
        // Reached only after a successful parse, since Trace.fatal always throws.
        return token; 
	}
	
	
	/**
	 * Return the number of fields of the data type encrypted by the key bound to the attribute. 
	 * @return
	 */
	public int getNumbOfFields(String actor, String msgID) {
		
		// Same parse as getCryptedDataType; the third token names the data type.
		StringTokenizer con = new StringTokenizer(thePreC," ");
		String token = null;
		try {
				token = con.nextToken();
				if (!Model.isAttribute(token, actor))
		    		Trace.fatal("Attribute expected :", thePreC + " in " + msgID);
	    		
	    	token = con.nextToken();
	    	if (!token.equals("encrypts"))
	    		throw new NoSuchElementException();
	    	
	    	token = con.nextToken();
	    	
		}	
	  	catch (NoSuchElementException e)
	  		{Trace.fatal("\"encrypts\" clause expected :", thePreC + " in " + msgID);
	  		}
	  	ElementData e = Model.dataFields(token);
	  	if (e == null) {
	  		String msg = token + " in "  + msgID;
	        Trace.fatal("Not a data type -", msg);
	  	}
	    // e is non-null here because Trace.fatal throws.
	    int n = e.size();
	    return n; 
	}
	
	/**
	 * Parse the precondition of ReqPres: they must be in the form hash(f())
	 * or hash(f()) and isNew(nonce)
	 * where f is a function, hash a keyed hash (if present in the calculus,
	 * otherwise it must returned something that ends with hash) and nonce is 
	 * a nonce.
	 * 
	 * @return the vector of functions or nonces appearing in the precondition of a reqpre.
	 * 
	 * example: (Hash1(`PN_Data_one&`PN_One))&isNew(t)
	 */
	public Vector getRestrList() {
		String token=null;
		Vector restrList = new Vector();
		
		// Splits on '('. Tokens starting with "isNew" are dropped, and the others are cut at the
		// first ')'. The example yields Hash1, `PN_Data_one&`PN_One and t. A token of closing
		// parentheses only, as the "))" of hash(f()), names nothing.
		StringTokenizer con = new StringTokenizer(thePreC,"(");
		while (con.hasMoreTokens()) {
			token=con.nextToken();
			if (token.startsWith("isNew"))
				//discard
				continue;
			else {
					StringTokenizer con2 = new StringTokenizer(token, ")");
					if (!con2.hasMoreTokens())
						continue;
					token=con2.nextToken();
					restrList.add(token);
			}
		}
		
		return restrList;
	}
}
