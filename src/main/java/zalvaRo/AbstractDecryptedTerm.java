/*
 * Builds and prints a decryption prefix of a process term from two protocol messages. The
 * preceding decrypt or aDecrypt message names the key and the ciphertext variable. The generating
 * check message supplies conditions and postconditions that fix the expected payload fields. The
 * static factory picks the concrete subclass, whose constructor sets OP and CP, then calls
 * initialize2 to fill the key, the variable, the cryptopoints and the two pattern lists. Both
 * printers read these fields together with theTail, which starts as Zero and can later be replaced
 * through settail.
 */
package zalvaRo;

import java.util.Vector;

import elroDex.LocalAmbient;
import elroDex.LocalAmbientChecker;
import elroDex.Message;
import elroDex.Model;
import elroDex.Narration;

import lannoLio.Condition;
import lannoLio.PostConditions;

import util.Trace;

public abstract class AbstractDecryptedTerm extends Action {
    private Cryptopoint orig;
    private Cryptopoint at;
    private Expr var;
    private Expr key;
    /**
     * Values matched against the leading payload fields, one per condition of the generating
     * message.
     */
    private LysaList prefix1 ;
    /**
     * Binders for the remaining payload fields: postcondition names first, then fresh input
     * variables.
     */
    private LysaList prefix2;
    protected String OP; //alternative markers for symmetric / asymmetric encryption
    protected String CP;

    protected Message decryptingMsg;


    public AbstractDecryptedTerm() {
    }



    /**
     * preMsg must be named decrypt or aDecrypt; if it is not, the failure is reported with the id
     * of msg, not of preMsg. kind "Sym" yields DecryptedTerm and "Asym" yields ADecryptedTerm.
     */
    public static AbstractDecryptedTerm mk(String kind, Message msg, Message preMsg, int msgNumber, String currentPrincipal){
        AbstractDecryptedTerm theTerm = null;
        if (kind.equals("Sym")) theTerm = new DecryptedTerm(); 
        if (kind.equals("Asym")) theTerm = new ADecryptedTerm(); 

        String preMsgName = preMsg.name;
		if(!(preMsgName.equals("decrypt") || preMsgName.equals("aDecrypt"))){
			String msgID = msg.number + ":" + msg.name;
			Trace.fatal("checkdecrypt must be precedeed by [a]decrypt: ", msgID);
		}
        theTerm.initialize2(msg, preMsg, msgNumber, currentPrincipal);
        return theTerm;
    }


    /**
     * Argument checker handed to LocalAmbient.mk. It demands exactly two arguments, with p1 a key
     * and p2 a payload reference. It then swaps p2 for its normalized form, resolved against the
     * receiver recorded by setSpecificInfo.
     */
    private class CheckDecryptArgs extends LocalAmbientChecker {
        String msgOwner;
        CheckDecryptArgs(){
        }
        public void setSpecificInfo(Message msg){
            msgOwner = msg.o_receiver;
        }
        public void checkAndNormalizeArgs(){
			if(newAmb.argN != 2) Trace.fatal("Too few/many arguments :", newAmb.msgID);
			String arg1 = newAmb.applyTo("p1");
			if (!Model.isKey(arg1))
            Trace.fatal("First arg should be a <<key>> :", arg1 + " in " + newAmb.msgID);
			String arg2 = newAmb.applyTo("p2");
			String payload = Model.checkAndNormalizePayload(arg2, msgOwner);
			if (payload == null)  {
				Trace.fatal("Second arg should be <<cryptedPayload>>.contents: ", arg2 + " in " + newAmb.msgID);
            }
            newAmb.remove("p2");
            newAmb.put("p2",payload);
        }
    }


	/**
	 * precMsg supplies the key and the ciphertext variable through its arguments, and the at/orig
	 * cryptopoints through its postcondition. msg supplies the pattern conditions. mess_number and
	 * nomeSender only shape the names of fresh variables.
	 */
	private void initialize2(Message msg,  Message precMsg, int mess_number, String nomeSender){
        decryptingMsg = precMsg;
        generatingMsg = msg;
        // The continuation stays the nil process until settail replaces it.
        theTail = Zero.zero();
		String precMsgName = precMsg.name;
        String precMsgID = "" + precMsg.number + ":" + precMsgName;
        CheckDecryptArgs checker = new CheckDecryptArgs();
        checker.setSpecificInfo(precMsg);
        LocalAmbient lAmb = LocalAmbient.mk(precMsg, checker);
        String specVar = lAmb.applyTo("p2");
		var = new Name(specVar, Model.princType);
		Trace.pp("AbstractDecryptedTerm.introduce2 - p2 ", var.toASCII() + " in " + precMsgID);
		String specKey = lAmb.applyTo("p1");
        Trace.pp("AbstractDecryptedTerm.introduce2 - p1 ", specKey + " in " + precMsgID);
        if (!Model.isKey(specKey))
            Trace.fatal("Key expected :", specKey + " in " + precMsgID);
        key = Name.mkKeyName(specKey);
        Trace.pp("Key :",key.toASCII()+" in " +precMsgID);

		String specAt = precMsg.getCryptoPoint("at");
		String specOrig = precMsg.getCryptoPoint("orig");
        // If at is present, a missing orig only warns. An orig without at is fatal. If neither is
        // present, there is a warning and both stay null, so the printers emit no bracket.
        if (specAt != null) {
            at = Cryptopoint.mk(specAt);
            if (specOrig == null)
                Trace.p("WARNING: no orig specified in postcondition",precMsgID);
            else orig = Cryptopoint.mk(specOrig);
			Trace.pp("Crytopoints :", at.toASCII() + " " +
                    (orig == null ? "":orig.toASCII()) +" in " + precMsgID);
        }
        else {
            if(specOrig != null)
                Trace.fatal("at annotation expected in postcondition",precMsgID);
            Trace.p("WARNING: no annotations in postcondition",precMsgID);
        }

        String msgOwner = msg.o_receiver;
        String msgName = msg.name;
		String msgID = "" + msg.number+ ":" + msgName;

		java.util.Vector conditions = msg.conditions;
		prefix1 = new LysaList();
        int n = conditions.size();

        int i;
        // Each condition string becomes one pattern entry. After the loop, i equals the number of
        // conditions and is reused as the field cursor.
        for(i=0;i<n;i++)
        {
			Condition cond = new Condition((String) conditions.elementAt(i), msgID);
            String aus_exp = cond.getExpr();
            Object o = Name.mk(aus_exp,msg);
            prefix1.addElement(o);
       }
       Trace.pp("Pattern entries :",prefix1.toASCII()+" in " +msgID);

       int nOfFields =  precMsg.getNumbOfFields();
       // Having more conditions than the decrypting message has fields is fatal; having fewer
       // leaves fields to bind below.
       if(i>nOfFields)
		 Trace.fatal("AbstractDecryptedTerm: too many conditions in invariant in " , msgID);


       prefix2 = new LysaList();
       // Postcondition names from first_assignment onward bind the next fields in order, and each
       // one advances i.
       if (i<nOfFields){
            PostConditions postC = msg.postconditions;
            if(postC!=null){
                int nOfNamedVars = postC.size();
                if(nOfNamedVars != 0){
                    for(int j=postC.first_assignment; j < nOfNamedVars; j++){
					    Condition cond = (Condition) postC.elementAt(j);
					    String  var = cond.getIde();
					    Object v = Name.mk(var,msg);
					    prefix2.add(v);
					    i++;
                    }
                }
            }
        }
       // remaining fields get fresh input variables
       for(;i<nOfFields;i++)
       {
	    // For example, sender A, message 3 and field index 1 give iA32.
	    String var_name = "i"+nomeSender+mess_number+(i+1);
		Var field_var = new Var(var_name, Model.princType);
		prefix2.addElement(field_var);
       }
       Trace.pp("Variables list :",prefix2.toASCII()+" in " +msgID);

    }



    /**
     * Plain form: decrypt var as OP patterns ; variables CP : key [ at ... orig {...}] in tail.
     * For example, at A with no orig prints [ at A_{i,j}].
     */
    public String toASCII(){
		String term1 = var.toASCII();
		String termStar = prefix1.toASCII();
		String varStar = prefix2.toASCII();
		String term2 = key.toASCII();

		String origin = "";

		String crypt1 = at == null ? "" : at.toASCII();
		String crypt2 = orig == null ? "" : orig.toASCII();

		if (crypt1.length()>0) {
			origin = "[ at " + crypt1;
			if (crypt2.length()>0)
				origin = origin + " orig " + "{" + crypt2 + "}";
			origin = origin + "]";
		} else if (crypt2.length()>0) {
				   Trace.p("Syntax error! 'at' missing in decrypt with 'orig'="+crypt2);
				   System.exit(-1);
			   }

		String proc = theTail.toASCII();
		return "decrypt " + term1 + " as " + OP + termStar + " ; "+ varStar + CP + " : "+ term2+" "+ origin +" in " + proc;
	}

    /**
     * Same layout as toASCII, except that the bracket follows p's text. A comment quoting both
     * messages' narration sits between the bracket and the continuation, and the continuation is
     * indented by four.
     */
    public String toPrettyAus(Prefix p){
        String term1 = var.toASCII();
        String termStar = prefix1.toASCII();
        String varStar = prefix2.toASCII();
        String term2 = key.toASCII();

        String origin = p.toString();

        if (at != null) {
            String crypt1 = at.toASCII();
            if (crypt1.length()>0) {
                origin = origin + "[ at " + crypt1;
                if (orig != null){
                    String crypt2 = orig.toASCII();
                    if (crypt2.length()>0)
                        origin = origin + " orig " + "{" + crypt2 + "}";
                }
                origin = origin + " ]";
            }
        }
        String proc = "in " + theTail.toPrettyAus(p.indent(4));
        if (!(theTail instanceof Zero))
            proc = p.indent(1) + proc;

        String comment = "\n/* " + decryptingMsg.number + " " + decryptingMsg.name +
                "\n" + Narration.generatePostcondition(decryptingMsg) +
                "\n" + generatingMsg.number + " "  + generatingMsg.name +
                "\n" +  Narration.generateInvariant(generatingMsg) + "\n" +
                Narration.generatePostcondition(generatingMsg) + "\n" + "*/ \n";

        String lysa = "decrypt " + term1 + " as " + OP + termStar + " ; "+ varStar + CP + " : "+ term2 + origin + comment + proc;

        return lysa ;

    }





}
