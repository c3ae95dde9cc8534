/*
 * Restriction that binds a new name over a continuation. Names known to the model as keys get
 * key-style indexing through mkKeyName; any other name is indexed by the A and B principals.
 */
package zalvaRo;

import elroDex.Model;

import util.Trace;

public class Restriction extends Action
{
  public Name n;
  
  public Restriction(String name, P c)
  {  
      if (elroDex.Model.isKey(name)){
          n = Name.mkKeyName(name);
      }else
          n = new Name(name,Model.princType);
      
      theTail = c;
      // The trace renders the tail as well, so c must be non-null when this constructor runs.
      Trace.pp("Restriction", this.toPrettyAus(new Prefix()));
  }
  
  public String toASCII()
  {
    return ("( new "+n.toASCII()+" ) ")+theTail.toASCII();
  }
  
  public String toPrettyAus(Prefix p)
  {
    Prefix p1 = p.indent(1);
    return("(( new "+n.toASCII()+" ) " + p1 + theTail.toPrettyAus( p1 ) + p + ")");              
  }
}
