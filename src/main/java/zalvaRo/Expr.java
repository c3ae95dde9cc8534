/*
 * Root of printable terms; subclasses supply their ASCII rendering.
 */
package zalvaRo;

public abstract class Expr {
    public Expr () {
    }
    public abstract String toASCII();
}
