/*
 * Builds an output prefix from a message's postconditions. In a first pass, each condition from
 * first_assignment on adds a term, either an ambient value (source, sink, payload) or crypted-term
 * info (crypted payload contents). A second pass turns strings into principal pairs or indexed
 * Names. A third pass turns raw crypted-term vectors into CryptedTerm or ACryptedTerm objects.
 * toASCII and toPrettyAus render "< terms >." before the tail.
 */
package zalvaRo;

import java.util.Vector;

import elroDex.Ambient;
import elroDex.Message;
import elroDex.Model;

import lannoLio.ACryptExp;
import lannoLio.Condition;
import lannoLio.CryptExp;
import lannoLio.Exp;
import lannoLio.PostConditions;

import util.Trace;

public class Output extends Action
{
  /**
   * Holds raw ambient values during construction; the later passes replace strings and
   * crypted-term vectors in place, at the same index.
   */
  private LysaList outlist;
  
  public Output(Message msg, P c, Ambient ambient)
  {
    String msgID = msg.number+":"+msg.name;
    theTail = c;
    generatingMsg = msg;

    PostConditions postconditions = msg.postconditions;
    
    outlist = new LysaList();
    // Conditions before first_assignment are skipped; ide_root is passed to getNormalizedIde to
    // form the ambient key.
    int first_assignment = postconditions.first_assignment;
    String ide_root =  postconditions.ide_root;

    for(int i=first_assignment; i<postconditions.size(); i++) {
      Condition cond = postconditions.theElementAt(i); 
      
      String ideInCond = cond.getIde();
      Trace.pp( "Output: outlist ", ideInCond);
       
      String normalizedIde = cond.getNormalizedIde(ide_root);

      Trace.pp( "Output: outlist ", normalizedIde);
      
      // A missing ambient value for source, sink or a payload field is fatal.
      if ( ideInCond.equals("source") || ideInCond.equals("sink") || 
        ideInCond.startsWith("thePayload"))
      { 
         Object temp = ambient.get(normalizedIde);
         if (temp == null)
           Trace.fatal("undefined value in building Output ",
                         normalizedIde);
         outlist.addElement(temp);
      }   
      else
        if ( ideInCond.startsWith("theCryptedPayload") && 
             ideInCond.endsWith("contents") )
        {
   		   Exp encKind = cond.getSpecLExp();
           
           Object el = ambient.getCryptedTermInfo(encKind,normalizedIde);

           outlist.addElement(el); 
           // With the loop increment this consumes three conditions for one crypted term, skipping
           // the two that follow the contents entry.
           i += 2;
         }
   }
   
   // Strings naming a principal become a name/type pair; every other string becomes a Name indexed
   // by the A and B principals.
   for(int j=0; j<outlist.size(); j++){
       Object currEl = outlist.elementAt(j);
       if (currEl instanceof String){
          if (Model.princType.containsKey(currEl)){
             String princ_name = (String)currEl;
             String princ_type = (String)Model.princType.get(princ_name);
             
             outlist.setElementAt(new ExprList(princ_name,princ_type),j);    
          }
          else{
             Name var = new Name((String)currEl,Model.princType);
             outlist.setElementAt(var,j);
          }
          continue;             
       }       
   }   
   
   //here i have finished 1 cycle, now i have to finalize crypted terms
   for(int j=0; j<outlist.size(); j++){
    // A raw crypted term is a Vector laid out as: the expression, the key name, the content
    // strings, the destination point and finally the origin point. For example, size 6 gives
    // contents at 2 and 3, destination at 4 and origin at 5.
    if(!(outlist.elementAt(j) instanceof java.util.Vector)){ continue; }
    Vector elAt_j = (java.util.Vector)outlist.elementAt(j);
    if (!(elAt_j.elementAt(0) instanceof Exp)){ continue; }
    Exp cryptedExp = (Exp)elAt_j.elementAt(0);
    if (cryptedExp instanceof CryptExp || cryptedExp instanceof ACryptExp){
        String key_val = (String)elAt_j.elementAt(1);
        Expr theKey = Name.mkKeyName(key_val);
        LysaList exprs = new LysaList();
        int destIndex = elAt_j.size()-2;
    	for(int i=2; i<destIndex; i++){
	   String elAt_ji = (String)elAt_j.elementAt(i);
           
           // Nested crypted strings are built by AbstractCryptedTerm.mk; other strings go through
           // Name.mk, so principals expand to pairs.
           if(elAt_ji.startsWith("acrypt") || elAt_ji.startsWith("crypt")){
             Expr cryptExp = AbstractCryptedTerm.mk(elAt_ji,msg);
             exprs.add(cryptExp);
    	   }	
           else{
    	     Object name = (Name.mk(elAt_ji,msg));
    	     exprs.add(name);
           }
    	}
        
        //annotations are not always present, missing ones are null.
        
        Cryptopoint orig = null;
    	Cryptopoint dest = null;
        String atCryptoPoint = (String)elAt_j.elementAt(destIndex+1);
        
        // The origin point in the last slot gates reading the destination; any point that is
        // absent stays null, and a warning is traced.
        if (atCryptoPoint != null){
            orig = new Cryptopoint(atCryptoPoint,(String)null);
            
            String destCryptoPoint = (String)elAt_j.elementAt(destIndex);
	    if (destCryptoPoint != null){
	       dest = new Cryptopoint(destCryptoPoint,(String)null);
            }
	    else{
        	Trace.p("WARNING: no orig annotation in",msgID);
            }
        }
        else{
            Trace.p("WARNING: no annotations in",msgID);
        }
        
    	// A CryptExp gives a CryptedTerm and an ACryptExp gives an ACryptedTerm.
    	if(cryptedExp instanceof CryptExp){
    	   CryptedTerm ct = new CryptedTerm(exprs,theKey,orig,dest); 
    	   outlist.setElementAt(ct,j);
    	}else{
    	   ACryptedTerm ct = new ACryptedTerm(exprs,theKey,orig,dest); 
           outlist.setElementAt(ct,j);
    	}
    }         
  }
   
   Trace.pp("Output",this.toASCII());
  }

  /**
   * An empty list or a first term that is neither a name pair, a CryptedTerm, an ACryptedTerm nor
   * a Name exits. Name pairs are assumed to hold exactly two names.
   */
  private String contents()
  {
    String ind = "";
    try {
      
      // On an empty outlist, elementAt(0) throws ArrayIndexOutOfBoundsException, which is caught
      // below.
      Object t = outlist.elementAt(0);
      
      if (t instanceof ExprList){
        ExprList tv = ((ExprList)t);
        ind += ((Name)(tv.elementAt(0))).toASCII()+","
                +((Name)(tv.elementAt(1))).toASCII();
      }else
        if (t instanceof CryptedTerm){
          ind += ((CryptedTerm)t).toASCII();
        }else
        if (t instanceof ACryptedTerm){
          ind += ((ACryptedTerm)t).toASCII();
        }else
        if (t instanceof Name){
          ind += ((Name)t).toASCII();
        }else{
          Trace.pp("Wrong Output term",t);
          Trace.pp("Wrong Output term 1",t.getClass());
          System.exit(1);
        }                
    }
    catch(ArrayIndexOutOfBoundsException e)
      {
        Trace.pp("Empty Output with tail",theTail.toASCII());
        System.exit(1);
      }
    // Later terms cover the same cases, but anything unrecognised is cast to Name, so a term of
    // another type throws ClassCastException instead of exiting.
    for(int i=1; i<outlist.size(); i++)
      {
        Object t = outlist.elementAt(i);
        
        if (t instanceof ExprList){
          ExprList tv = ((ExprList)t);
          ind += ","+((Name)(tv.elementAt(0))).toASCII()+","
                     +((Name)(tv.elementAt(1))).toASCII();
        }else
          if (t instanceof CryptedTerm){
            ind +=","+((CryptedTerm)t).toASCII();
          }
          else if (t instanceof ACryptedTerm) {
            ind +=","+((ACryptedTerm)t).toASCII();
          }
        else{
          Trace.pp("Warning: used to be wrong Output term",t);
          Trace.pp("of class",t.getClass());            
          ind += ","+((Name)t).toASCII();
        }
      }        
    return(ind);
  }

  public String toASCII()
  {
    return("< "+contents()+" >.")+theTail.toASCII();
  }
 
  public String toPrettyAus(Prefix p)
  {
    // Unlike Input, the block comment carries the precondition instead of the invariant.
    String comment = "\n/* "+generatingMsg.number+" "+generatingMsg.name
                      +" "+generatingMsg.comment+"\n"
                      +elroDex.Narration.generatePrecondition(generatingMsg)
                      +"\n"
                      +elroDex.Narration.generatePostcondition(generatingMsg)
                      +"\n"+"*/ \n";
    String proc = p.indent(1) + theTail.toPrettyAus(p.indent(1));
    // Zero renders as a bare "0", so no trailing line break and indent follow it; every other tail
    // gets one.
    if (!(theTail instanceof Zero))
    {
      proc = proc + p.indent(1);
    }  
    
    String lysa = ("< "+contents()+" >.") + comment + proc;
    return lysa;      
  }
}
