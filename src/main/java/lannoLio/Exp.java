package lannoLio;

import java.util.Hashtable;
import java.util.StringTokenizer;

import elroDex.Model;
import elroDex.Principal;

import util.Trace;

/**
 * Wraps a raw expression string. evalExpr chooses a meaning by its prefix.
 */
public class Exp {
    private String theExp;

    public Exp(){}
    public Exp(String s) {
	theExp = s;
    }
    public String getExpr() { return theExp; }
    public String toString() { return theExp; }
    
    //ambient of the cryptopoint born in this point - and the current ambient
    // for the connections (mult.Cnes)
    public String evalExpr(Hashtable local_ambient,Hashtable ambient ) {
	String expr = theExp;
	// val starts empty, so "SetofCryptpoint()" evaluates to "".
	String val="";
	if (expr.startsWith("cp")) {
	    //restituiscone il significato
	    String cp_pars_str = expr.substring(expr.indexOf("(")+1,expr.lastIndexOf(")"));
	    Trace.pp("evalExpr: cp",expr);
	    StringTokenizer st = new StringTokenizer(cp_pars_str,",");
	    try {
		val = st.nextToken(); // only one is expected!
	    }catch(RuntimeException e)
	    {
		Trace.fatal("Missing cryptopoint",expr);
	    }

	    if(st.hasMoreTokens())
	       Trace.p("Warning:too many cryptopoints",expr);
	} else if(expr.startsWith("SetofCryptpoint")) {
	    String setofCryptpoint_pars_str =
		expr.substring(expr.indexOf("(")+1,expr.lastIndexOf(")"));
	    Trace.pp("evalExpr: SetofCryptopoint",expr);
	    // Each element is evaluated recursively and the results are joined with commas. For
	    // example, a bound to X and b unbound give "X,b".
	    StringTokenizer st = new StringTokenizer(setofCryptpoint_pars_str,",");
	    Exp next;
	    while(st.hasMoreTokens()) {
		next = new Exp(st.nextToken());
		String cp = next.evalExpr(local_ambient,ambient);
		if(val.equals(""))
		    val = cp;
		else
		    val+= ","+cp;		    
		if(Model.princType.containsKey(cp))
		    Trace.fatal("Principal type as cryptpoint in",expr);
	    }
	} else if(expr.startsWith("key(")) {
	    if (!expr.endsWith(")"))
		Trace.fatal("Syntax error in",expr);
	    // The argument ends at the first ")", so it cannot contain parentheses.
	    expr = expr.substring(expr.indexOf("(")+1,expr.indexOf(")"));
	    Exp e = new Exp(expr);
	    String princ = e.evalExpr(local_ambient,ambient);//the princ name...
	    if(!Model.princType.containsKey(princ))
		Trace.fatal("Syntax error in key - argument not principal",expr);
	    else {
		//princ
		String princ_type = (String) Model.princType.get(princ);
		int index = 0;
		// This is a linear search by type name. If no principal matches, index equals the list
		// size and elementAt throws ArrayIndexOutOfBoundsException.
		while(((index) < Model.principal_list.size()) &&
		    (!((Principal) Model.principal_list.elementAt(
		    index)).name.equals(princ_type))) {
		    index++;
		};
		Hashtable princ_attr = 
		    ((Principal) 
		    Model.principal_list.elementAt(index)).info_Attr;
		if(!princ_attr.containsKey("PrivateSymKey")) 
		    Trace.fatal("Error in key - no  private key for principal ",
			expr+princ);
		else val = (String)princ_attr.get("PrivateSymKey");
	    }
	} else {
	    //expr is a variable!! local ambient, then global ambient - then original expr.
	    //example the cp of a mult. Cnes in ABS needs global amb.
	    val = (String) local_ambient.get(expr);
	    if(val == null)
		val =(String)ambient.get(expr);
	    if(val==null)
		val= expr;  // put the default value (no ambient)
	}
	return val;
    }
 }
