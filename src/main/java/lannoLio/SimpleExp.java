/*
 * Exp subtype adding no state or behaviour; the expression string goes straight to Exp.
 */
package lannoLio;

public class SimpleExp extends Exp {


	public SimpleExp(String expr) {
		super(expr);
	}
	
}
