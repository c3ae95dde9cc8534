/*
 * Parses a "name=expr" condition of a message, normalizes the expression and requires names ending
 * in orig or dest to hold a cp or SetofCryptpoint expression. The expression prefix picks the Exp
 * subclass: crypt, decrypt, acrypt or adecrypt, otherwise a SimpleExp.
 */
package lannoLio;

import java.util.Vector;

import util.Trace;
import util.UtilFunctions;

public class Condition {
    protected  String msgID;

    private String theIde;
    private String theExpr;

    //return the first crypt/decrypt expression found in the conditions,
    //or null if there is none
    public static Exp getExpFromMessage(Vector postCond){
	Condition cond = new Condition();
	int size = postCond.size();
	for(int i = 0;i<size;i++) {
	    // A condition whose crypt or decrypt parsing throws is skipped, and the search goes on
	    // with the next one.
	    try {
		String exp = ((Condition)postCond.elementAt(i)).theExpr;
		Exp e = cond.getCryptExp(exp);
		if(e==null)
		    continue;
		return e;
	    } catch(Exception ex) {continue;}
	}
	return null;
    }
    
    public Condition(){} //for utility functions 


    public Condition(String condition,String msgID) {
        this.msgID = msgID;
        // The text is split at the first '=', so "a=b=c" gives the name "a" and the expression
        // "b=c"; an index of 0 means an empty name.
        int eq=condition.indexOf("=");
        if(eq<=0)
          Trace.fatal(" \"=\" expected in condition "+condition+" in",msgID);
	theIde = condition.substring(0,eq);
	//check correct name of the id
	if(theIde.length()==0)
	    Trace.fatal("Syntax: name expected in",
		condition +" in "+msgID);
	theExpr = condition.substring(eq+1);
	if(theExpr.length()==0)
	    Trace.fatal("Syntax: expr expected in",
		condition +" in "+msgID);
	//normalizzo la parte dell'expr
	theExpr = UtilFunctions.normalize(theExpr,msgID);	
	//check well-formedness of orig or dest condition.
	if((theIde.endsWith("orig")|| theIde.endsWith("dest")) &&
	    !(theExpr.startsWith("SetofCryptpoint") || 
		theExpr.startsWith("cp")))
	    Trace.fatal("Syntax - in orig/dest in",msgID);

    }
    
	public String getIde(){ return theIde; }
    
    public String getExpr(){ return theExpr; }    

    private Exp getCryptExp(String exp) {
	if(exp.startsWith("crypt"))
	    return new CryptExp(exp);
	else if(exp.startsWith("decrypt"))
	    return new DecryptExp(exp);
	//asymmetric
	else if(exp.startsWith("acrypt"))
	    return new ACryptExp(exp);
	else if(exp.startsWith("adecrypt"))
	    return new ADecryptExp(exp);
	return null;
    }

    public Exp getSpecLExp() {
	Exp e = getCryptExp(theExpr);
	if(e!=null)
	    return e;
	else
	    return new SimpleExp(theExpr);	
    }
    
    

    public String toString()
    {
	return theIde+" = "+theExpr;
    }
    //given an ide: normalize the name wrt. the
    // ide
    public String getNormalizedIde(String ide_root)
    {
	String id = getIde();
	String ide_tmp;
	// With the root "msg", the ide "x" gives "msg.x" and "self.x" gives "x"; an empty root returns
	// the ide unchanged, even with a "self." prefix.
	if("".equals(ide_root))
	    ide_tmp = id;
	else if(id.startsWith("self."))
	    ide_tmp = id.substring(5);
	else
	    ide_tmp = ide_root + "." + id;
	return  ide_tmp;
    }
}
