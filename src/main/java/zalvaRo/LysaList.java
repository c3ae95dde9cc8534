/*
 * A Vector of process terms that renders as a comma-separated list; each element is converted
 * through its own toASCII, or used as is when it is a String.
 */
package zalvaRo;

import java.util.Vector;

import util.Trace;

public class LysaList extends Vector
{
  public LysaList()
  { super(); }
  
  /**
   * Copies the elements from low up to but excluding high, so low equal to high gives an empty
   * list.
   */
  public LysaList(Vector el, int low, int high)
  {
    super();
    for(int i=low;i<high;i++)
      this.add(el.elementAt(i));
  }
  
  /**
   * Any other element type raises ClassCastException naming its class, after tracing the element.
   */
  private String checkAndConvert(Object el)
    throws ClassCastException
  {
    if(el instanceof LysaList) return((LysaList)el).toASCII();
    if(el instanceof ExprList) return((ExprList)el).toASCII();
    if(el instanceof Expr) return((Expr)el).toASCII();
    if(el instanceof Name) return((Name)el).toASCII();
    if (el instanceof String) return((String)el);
    else{
      //class cast exception
      Trace.pp("checkAndConvert",el);
      throw new ClassCastException(el.getClass().toString());
    }
  } 
  
  public String toASCII()
  {
    String res = "";
    
    int n = this.size();
    // An empty list renders as the empty string.
    if (n==0) return(res);
    
    res = checkAndConvert(this.elementAt(0));
    
    for(int i=1;i<n;i++)
      res += (","+checkAndConvert(this.elementAt(i)));
    
    return(res);
  }
}
