/*
 * Indexed parallel composition of a body over a named index, rendered as "|_{name=low}" followed
 * by the body.
 */
package zalvaRo;

import util.Trace;

public class Par extends P
{
  private String low;
  private String high;
  private String name; 
  private P body;

  public Par(String low,String high,String name,P body){
  	this.low = low;
  	this.high = high;
  	this.name = name;
  	this.body = body;
        Trace.pp("Par",this.toASCII());
  }
  
  public String toASCII()
  {
    return  ("|_{"+this.name+"="+this.low+"} "+this.body.toASCII());
  }
  
  public String toPrettyAus(Prefix p)
  {
    Prefix p1 = p.indent(1);
    // The body sits one level deeper, and the closing parenthesis returns to the caller's
    // indentation on a new line.
    return("(|_{ "+this.name+"="+this.low+" } " + p1 + this.body.toPrettyAus(p1) + p + ")");            
  }
}
