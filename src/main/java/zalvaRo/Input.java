/*
 * Builds an input prefix from a protocol message: a list of terms the receiver must match, then a
 * list of variables the input binds, then the continuation process. The constructor takes the
 * matched terms from the message conditions through Name.mk. It takes the variables from
 * postconditions that define in.thePayload entries and from ambient keys ending in
 * .contents.data.fields. For each such key it records a table entry in crypt2Var that maps the
 * key's prefix to its variable. toASCII and toPrettyAus render the terms and variables before the
 * tail.
 */
package zalvaRo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import elroDex.Ambient;
import elroDex.Message;
import elroDex.Model;

import lannoLio.Condition;
import lannoLio.Exp;

import util.StringPair;
import util.Trace;

public class Input extends Action
{
  /**
   * One term per message condition, built by Name.mk, so an element may be a Name or an ExprList
   * pair.
   */
  private LysaList prefix1;	// what has to be checked
  /**
   * Filled in order: payload variables, each possibly followed by its "Type" companion, then one
   * variable per crypted data field.
   */
  private VarList prefix2;	// what is new
  
  public Input() { }
  
  /**
   * nomeSender and mess_number only feed generated variable names; crypt2Var is a table that this
   * constructor fills for the caller.
   */
  public Input(Message msg, P c, Hashtable ambient, String nomeSender,
	       int mess_number, Hashtable crypt2Var)
  {
      theTail = c;
      generatingMsg = msg;

      String msgOwner = msg.o_receiver;
      // For example, number 3 and name "req" give "3:req", which is used as context in Condition
      // and in fatal messages.
      String msgID = msg.number+":"+msg.name;
      
      Vector conditions = msg.conditions;
      prefix1 = new LysaList();
      for(int i=0;i<conditions.size();i++){
        Condition cond = new Condition( (String)conditions.elementAt(i),
        	                            msgID );
        String expr = cond.getExpr();
        util.Trace.pp("Input: expr ",expr);
        util.Trace.pp("Input: Ambient ",ambient);
        util.Trace.pp("Input: princType ",elroDex.Model.princType);
        prefix1.addElement(Name.mk(expr,msg));
      }
      
      prefix2 = new VarList();
      Vector definedVar = new Vector();
      
      // Without postconditions definedVar stays empty, so no payload variables are added and every
      // crypted field gets a generated name.
      if(msg.postconditions != null)
      {
          definedVar = msg.postconditions.orderedDefinedVars(msg.number);
      }
      
      for(int i=0;i<definedVar.size();i++)
        {
      	  StringPair p = (StringPair)definedVar.elementAt(i);
      	  String var = p.getKey();
      	  // Each pair maps a defined expression (key) to its chosen variable name (value); only
      	  // payload definitions become variables here.
      	  if(var.startsWith("in.thePayload"))
      	  {
      	      String var_name = p.getVal();
      	      Var v = new Var(var_name,elroDex.Model.princType);
      	      prefix2.addElement(v);
      	      
      	      Exp val = new Exp(var);
      	      // The payload expression is evaluated against the ambient; if the result is a
      	      // principal in Model.princType, a companion var_name+"Type" is bound right after it,
      	      // mirroring the pair Name.mk emits for principals.
      	      String val2 = val.evalExpr(new Ambient(),ambient);
      	      
      	      Object type = elroDex.Model.princType.get(val2);
      	      
      	      Trace.pp("Input.Input() isPrincipal = ",type);
      	      
      	      boolean isPrincipal = (type!=null);
      	      
      	      if( isPrincipal )
      	      {
      	          v = new Var( (var_name+"Type"), elroDex.Model.princType);
      	          
      	          Trace.pp("Input.Input() key = "+v);
      	          
      	          prefix2.addElement(v);
      	      }
      	  }
        }

      // Keys come from a Hashtable, so the order of these variables and their generated index
      // numbers follow the table's enumeration order.
      Enumeration keys = ambient.keys();
      Hashtable definedVarTable = StringPair.convert(definedVar);

      int index = 1;
      while(keys.hasMoreElements()){
        String key = (String)keys.nextElement();
        if (key.startsWith("in.") &&
            key.endsWith(".contents.data.fields")){

            // A postcondition may name this field's variable; that name must be an attribute of
            // the receiver, or the run aborts through Trace.fatal.
            Object var_ = definedVarTable.get(key);
            if (var_ != null){
               if (!Model.isAttribute((String)var_,msgOwner))
                  Trace.fatal("Unknown name ",var_+" in "+msgID);
            }
            else{
               // Otherwise a name is generated; for example, sender "A", message 2 and the third
               // matching field give "vA23", because index counts only matching keys and starts at
               // 1.
               var_ = "v"+nomeSender+mess_number+index;
            }
            Var v = new Var((String)var_,elroDex.Model.princType);
           
            Trace.pp("Input.Input() key = "+key);
 
            prefix2.addElement(v);
                      
            // Strips the 12-character ".data.fields", so "in.x.contents.data.fields" registers
            // "in.x.contents" under this variable.
            crypt2Var.put(key.substring(0,key.length()-12), v);
            
            index++;
          }
        }
      
      Trace.pp("Input",this.toASCII());
  }
  
  public String toASCII()
  {
    String termStar = prefix1.toASCII();
    String varStar = prefix2.toASCII();
    String proc = theTail.toASCII();
    
    // The tail's text follows the closing "." directly, with no separator.
    return("( "+termStar+" ; "+varStar+").")+proc;
  }
  
  public String toPrettyAus(Prefix p)
  {
    String termStar = prefix1.toASCII();
    String varStar = prefix2.toASCII();
    String proc = p.indent(1)+ theTail.toPrettyAus( p.indent(1) );
    
    // Places the message number, name, comment, invariant and postcondition in a block comment
    // between the prefix and the indented tail.
    String comment = "\n/* "+generatingMsg.number+" "+generatingMsg.name
                     +generatingMsg.comment+"\n"
                     +elroDex.Narration.generateInvariant(generatingMsg)
                     +"\n"
                     +elroDex.Narration.generatePostcondition(generatingMsg)
                     +"\n"+"*/ \n";
    
    String lysa = ("( "+termStar+" ; "+varStar+").") + comment + proc;
   
    return lysa;
  }
}
