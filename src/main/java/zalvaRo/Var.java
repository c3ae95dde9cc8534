/*
 * A variable with an optional index list, printed as x_{i1,...,ik}, or as bare x when there are no
 * indexes.
 */
package zalvaRo;

import java.util.Enumeration;
import java.util.Hashtable;

import util.Trace;

public class Var extends Expr
{
  public String x;
  public IndexList l_index;
  /**
   * The index count is fixed at construction, so toASCII ignores elements added to l_index later.
   */
  private int nOfIndexes;
  
  public Var(String var, IndexList v)
  {
    x = var;
    l_index = v;
    nOfIndexes = l_index.size();
    Trace.pp("Var",this.toASCII());
  }
  
  /**
   * Uses the same role lookup as the matching Name constructor: the last principal enumerated for
   * role A, then for role B, with "" when a role is absent. For example, {S1=A, S2=B} prints
   * x_{S1,S2}.
   */
  public Var(String name, Hashtable princType)
  {
    Enumeration keys = princType.keys();
    
    String name_a = "";
    String name_b = "";
    
    while(keys.hasMoreElements()){
     String key = (String)keys.nextElement();
     if ( ((String)princType.get(key)).equals("A") )
        name_a = key;
     
     if ( ((String)princType.get(key)).equals("B") )
        name_b = key;    
    }
    
    l_index = new IndexList();
    l_index.addElement(name_a);
    l_index.addElement(name_b);
    
    nOfIndexes = l_index.size();
    x = name;
 
    Trace.pp("Var",this.toASCII());
  }  
    
  public String toASCII()
  {
    String ind = x;
    if(nOfIndexes ==0) return ind; 
    
    ind += "_{"+(String)l_index.elementAt(0);
    for(int i=1;i<nOfIndexes;i++)
      ind +=","+(String)l_index.elementAt(i);
    return(ind+"}");
  }

  public String toString(){
      return toASCII();
  }
}
