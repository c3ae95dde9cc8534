package lannoLio;

import java.util.Vector;

import elroDex.Ambient;

//=========================================
public class ACryptExp extends AbstractEncrypt {
   /**
    * Parses "acrypt(kSm,DataCert(p,k))" into key "kSm", data type "DataCert" and fields "p,k". The
    * key ends at the first comma, and the last character is dropped as the closing parenthesis.
    */
   public ACryptExp(String expr) {
	super(expr);
        // acrypt(key,Certificate(Name,PublicKey))
        String temp = 
	    expr.substring(expr.indexOf("(")+1,expr.length()-1);
	theKey  = new Exp(temp.substring(0,temp.indexOf(",")));
        temp = temp.substring(temp.indexOf(",")+1,temp.length());
        theDataType =
	    temp.substring(0,temp.indexOf("("));
	theDataFields = 
	    temp.substring(temp.indexOf("(")+1,temp.length()-1);
    }
   
    public Exp getKey(){ return theKey; }
    public String getDataType(){ return theDataType; }
 
    public String evalKey(Ambient local_ambient,Ambient new_ambient) {
	return theKey.evalExpr(local_ambient,new_ambient);
    }

    //evaluate all the fields that are in the crypt_exp
    //and return these values collected in a vector 
    public Vector evalArguments(Ambient local_ambient, Ambient new_ambient) {
	// Fields are split on the commas outside parentheses, so a nested field stays whole.
	Vector fields = splitFields(theDataFields);
	Vector values = new Vector();
	for(int i = 0; i < fields.size(); i++) {
	    Exp field = new Exp((String) fields.elementAt(i));
	    values.add(field.evalExpr(local_ambient,new_ambient));	
	}
	return values;
    }
}
