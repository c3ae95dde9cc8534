package lannoLio;

import elroDex.Ambient;

/**
 * Subclass constructors fill theKey and theCryExp. This constructor leaves both null.
 */
abstract public class AbstractDecrypt extends Exp {
    protected Exp theKey; //eval expression for key!
    protected String theCryExp; //expr: a variable (data) or exp
    public AbstractDecrypt(String expr) {
	super(expr);
    }
    public Exp getKey(){ return theKey; }
    public String getCryExp(){ return theCryExp; }
    abstract public String evalAndCheckKey(
	Ambient local_ambient,Ambient new_ambient,String name);
}
