/*
 * Builds index-annotated names for process terms from model expressions. mk and
 * mkNamesInLysaPattern choose the form by looking the expression up in Model tables. Principals
 * become ExprList pairs, keys go through mkKeyName, and other attributes become a Name indexed by
 * the principals in roles A and B. A Name renders as n followed by its IndexList.
 */
package zalvaRo;

import java.util.Enumeration;
import java.util.Hashtable;

import elroDex.Ambient;
import elroDex.Message;
import elroDex.Model;

import util.Trace;

public class Name extends Expr
{
  public String n;
  public IndexList l_index;
  
  
  /**
   * A principal listed in Model.princType returns at once; otherwise the expression must have an
   * attribute type for the receiver or the run aborts, and then a key, a principal-valued
   * attribute or a plain attribute decides the result.
   */
  public static Object mk(String expr,Message msg){
  
    String varOwner = msg.o_receiver;;  
    
    String princ_type = (String) elroDex.Model.princType.get(expr);
    if (princ_type != null)
       return new ExprList(expr,princ_type);    
    
    String type = elroDex.Model.getAttrType(expr,varOwner);

    if (type == null){
    	Trace.fatal("illegal name ",expr+" in "+msg.number+":"
        +msg.name);
    }
    
    if (elroDex.Model.isKey(expr)){
      return Name.mkKeyName(expr);
    }
    
    else{
      // A principal-valued attribute yields two names, the value and expr+"Type", matching the
      // companion variable that Input binds.
      if (elroDex.Model.isPrincipal(expr,varOwner)){
        ExprList names = new ExprList();
        names.add(new Name(expr,Model.princType));
        names.add(new Name(expr+"Type",Model.princType));
        return names;
      }
      else{
        return new Name(expr,Model.princType);
      }    	
    }
  } 
  
  public Name(String name)
  {
    n = name;
    l_index = new IndexList();
    Trace.pp("Name",this.toASCII());
  }

  public Name(String name, String index)
  {
    n = name;
    l_index = new IndexList();
    l_index.addElement(index);
  }

  public Name(String name, IndexList v)
  {
    n = name;
    l_index = v;
    Trace.pp("Name",this.toASCII());
  }

  /**
   * The key must be listed in Model.keyType. Session keys and asymmetric keys not three characters
   * long get principal indexes. A three-letter asymmetric key has every 'p' and 'm' turned into
   * '+' and '-', so "KAp" becomes "KA+". The second character then picks index "i" for 'A', "j"
   * for 'B', or none for 'S'; any other character exits.
   */
  public static Name mkKeyName(String key)
  {
	String type = (String) elroDex.Model.keyType.get(key);
    
	if (type.equals("SessionKey")){
      return new Name(key,Model.princType);
	}else{
      int len = key.length();
         
      if (type.endsWith("AsymKey")){
        if ( key.length() != 3 )
           return new Name(key,Model.princType);
        key = key.replace('p','+');
        key = key.replace('m','-');
      }
      String nameIndex = "";
      char princ = key.charAt(1);
      if (princ == 'A'){
        return new Name(key,"i");
      }
      else
        if (princ == 'B'){
         return new Name(key,"j");
      } 
      else
        if (princ == 'S'){
 	return new Name(key);
      } 
      Trace.pp("Invalid Key name",key);
      System.exit(1);
      throw new RuntimeException("Should be unreachable");      	
	}  
  }   

  /**
   * Tries principal, then key, then receiver attribute. If none applies, it swaps expr for its
   * ambient binding and retries principal and key. Otherwise it returns a Name of the possibly
   * swapped string.
   */
  public static Object mkNamesInLysaPattern(Ambient ambient,
                                            	   String expr,
                                                         String owner)
  {
    if (Model.princType.containsKey(expr))
      return new ExprList(expr,
                        (String)Model.princType.get(expr));

    if (Model.keyType.containsKey(expr))
      return Name.mkKeyName(expr);
      
    if (Model.isAttribute(expr,owner))
      return new Name(expr,Model.princType);

    // fall back to the value bound to expr in the ambient
    Object val = ambient.get(expr);
    if (val != null){
      expr = (String)val;
      if (Model.princType.containsKey(expr))
        return new ExprList(expr,(String)Model.princType.get(expr));

      if (Model.keyType.containsKey(expr))
         return Name.mkKeyName(expr);      
    }
    return new Name(expr,Model.princType);
  }
    
  /**
   * Always adds two indexes: the principal mapped to role "A", then the one mapped to "B". If
   * several share a role, the last one enumerated wins; a missing role leaves "". Table values
   * must be Strings.
   */
  public Name(String name, Hashtable princType)
  {
      Enumeration keys = princType.keys();
      l_index = new IndexList();
      String name_a = "";
      String name_b = "";
      while(keys.hasMoreElements()){
       String key = (String)keys.nextElement();
       if ( ((String)princType.get(key)).equals("A") )
          name_a = key;
      
       if ( ((String)princType.get(key)).equals("B") )
          name_b = key;
      } 
      
      l_index.addElement(name_a);
      l_index.addElement(name_b);
      
     n = name;
     Trace.pp("Name from hashtable ",this.toASCII());
  }
  
  public String toASCII()
  {
    // l_index is public and can be set to null from outside; then only n is printed.
    if(l_index == null) return n;
    return(n+l_index.toASCII());
  }
}
