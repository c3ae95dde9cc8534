package lannoLio;

import elroDex.Ambient;

import util.Trace;

//=======================================
public class DecryptExp extends AbstractDecrypt {
   public DecryptExp(String expr) {
	super(expr);
        // expr = decrypt(key,crypt(key,DataType(params))
        String temp = 
	    expr.substring(expr.indexOf("(")+1,expr.length()-1);
	theKey  = new Exp(temp.substring(0,temp.indexOf(",")));
        theCryExp = temp.substring(temp.indexOf(",")+1,temp.length());
    }

    public String evalAndCheckKey(
	Ambient local_ambient,Ambient new_ambient,String name) {
	String key =  theKey.evalExpr(local_ambient,new_ambient);
	// The key of the encrypted data is looked up as "<cryExp>.key". A decryption key that differs
	// from it only gives a warning, as for asymmetric keys; the evaluated key is still returned.
	Exp cryptExt = new Exp(theCryExp+".key");
	String cryptValue =  cryptExt.evalExpr(local_ambient,new_ambient);
	if(cryptValue == null) 
	    Trace.fatal("trying to decrypt a data that is not encrypted in ", 
  		this+" in "+name);	
	if(!cryptValue.equals(key))
	    Trace.p("WARNING: trying to decrypt a data with the wrong key",
		    this+" in message "+name+"\n");
	return key;
    }

}
