package zalvaRo;

/**
 * Immutable newline-plus-spaces prefix; indent returns a new one, e.g. indent(3) on a fresh prefix
 * gives "\n   ".
 */
public class Prefix
{
  private String pref = "\n";
  
  public Prefix indent(int n)
  {
    //n is the size of extra sub-prefix
    String postfix = "";
    for(int i=0;i<n;i++)
      postfix += " ";
    
    Prefix newPref = new Prefix();
    newPref.pref = pref+postfix;
    return newPref;
  }
  
  public String toString(){
    return pref;
  }
}
