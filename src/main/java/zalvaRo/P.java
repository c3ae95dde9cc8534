/*
 * Base of process terms; each renders flat through toASCII and indented through toPrettyAus from a
 * given Prefix.
 */
package zalvaRo;

public abstract class P
{
  public abstract String toASCII();
  
  public String toPrettyASCII()
  {
    String res = "";
    
    // Pretty output begins on a new line with three spaces of indentation.
    res += toPrettyAus(new zalvaRo.Prefix().indent(3));
    return(res);
  }
  
  public abstract String toPrettyAus(Prefix p);
}
