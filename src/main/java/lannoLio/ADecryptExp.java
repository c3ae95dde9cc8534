/*
 * Splits "adecrypt(key,encrypted)" into a key expression and the encrypted part, then evaluates
 * the key and checks that it forms an asymmetric pair with the key of the encrypted data.
 */
package lannoLio;

import elroDex.Ambient;

import util.Trace;

//=======================================
public class ADecryptExp extends AbstractDecrypt {
   public ADecryptExp(String expr) {
	super(expr);
        // expr = adecrypt(key,acrypt(key,DataType(params))
        String temp = 
	    expr.substring(expr.indexOf("(")+1,expr.length()-1);
	// The key is the text before the first comma and the rest is the encrypted part, so
	// "adecrypt(kAp,x)" gives the key "kAp" and the encrypted part "x".
	theKey  = new Exp(temp.substring(0,temp.indexOf(",")));
        theCryExp = temp.substring(temp.indexOf(",")+1,temp.length());
    }

    public Exp getKey(){ return theKey; }
    public String getCryExp(){ return theCryExp; }

    public String evalAndCheckKey(
	Ambient local_ambient,Ambient new_ambient,String name) {
	String key =  theKey.evalExpr(local_ambient,new_ambient);
	AsymKey decryptKey = AsymKey.CreateAsymKey(key);
	Exp cryptExt = new Exp(theCryExp+".key");
	AsymKey cryptKey =
	    AsymKey.CreateAsymKey(cryptExt.evalExpr(local_ambient,new_ambient));
	//the encryption and decryption keys must form an asymmetric pair
	if(!AsymKey.EvaluatePair(cryptKey,decryptKey)){
	    // A key ending in neither 'p' nor 'm' makes CreateAsymKey return null, so the check fails;
	    // a failed check only warns, and the key is still returned.
	    Trace.p("WARNING: trying to decrypt a data with thw wrong key",
	  		    this+" in message "+name+"\n");	
	}
	return key;
    }

}
