/*
 * An inactive process rendered as "0", shared as one instance obtained through zero().
 */
package zalvaRo;

import util.Trace;

public class Zero extends P
{
  /**
   * Created eagerly when the class loads, so the constructor's trace runs once.
   */
  private static Zero theSingleton = new Zero();
  
  public static Zero zero(){
    return theSingleton;
  }
  
  private Zero(){
    Trace.pp("Zero",this.toASCII());
  }
  
  public String toASCII(){
    return ("0");
  }
  
  public String toPrettyAus(Prefix p){
    return this.toASCII();
  }
}
