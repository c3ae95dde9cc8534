/*
 * Replication of a process, printed with a leading "!"; the pretty form indents the body two
 * spaces and closes on a new line.
 */
package zalvaRo;

import util.Trace;

public class Replication extends P
{
  private P theProcess;
  
  public Replication(P c){
    theProcess = c;
    Trace.pp("Replication",this.toASCII());
  }  
  
  public String toASCII(){
    return ("!"+theProcess.toASCII());
  }
  
  public String toPrettyAus(Prefix p)
  {
    return("!(" + theProcess.toPrettyAus( p.indent(2) ) + p + " )");            
  }
}
