package elroDex;

import java.util.StringTokenizer;
import java.util.Vector;

import lannoLio.AbstractDecrypt;
import lannoLio.AbstractEncrypt;
import lannoLio.Condition;
import lannoLio.Exp;
import lannoLio.PostConditions;
import lannoLio.Precondition;

import util.Trace;
import util.UtilFunctions;

// A message exchanged between principals
public class Message {

	public String xmiid;
	public String name;
	public Float number;
	public String o_sender;
	public String c_sender;
	public String o_receiver;
	public String c_receiver;
	public Vector parameters;
	public Vector arguments;

      // The UML:Constraints associated with the Link containing
      // the current message
      public Precondition constraints;
      public Vector conditions;
      public PostConditions postconditions;
      public String comment;

	public String toString() {
		String m = "xmiid " + xmiid + "\n" + "name "
		+ name + "\n" + "number "
		+ number + "\n" + "o_sender "
		+ o_sender + "\n" + "c_sender "
		+ c_sender + "\n" + "o_receiver "
		+ o_receiver + "\n" + "c_receiver "
		+ c_receiver + "\n" + "parameters "
		+ parameters + "\n" + "arguments "
		+ arguments + "\n" + "constraints "
		+ constraints + "\n" + "conditions "
		+ conditions + "\n" + "postconditions "
		+ postconditions + "\n" + "comment "
		+ comment;
		return m;
	}


	public Message(String mess_id, String op_name,
			String o_send, String c_send,
			String o_rec, String c_rec,
			Vector pars,Vector args, 
			String conds, String preconds, String postconds,
			float msgnumber, String comment) {
		xmiid = mess_id;
		name = op_name;
		o_sender = o_send;
		c_sender = c_send;
		o_receiver = o_rec;
		c_receiver = c_rec;
		arguments = args;
		parameters = pars;
           // Float.toString gives e.g. "3.0", so msgID looks like "3.0:premsg".
           number = new Float(msgnumber);
           String msgID = number + ":" + name;
           this.comment = comment;
		// Parsing the textual representation of constraints
          conditions = new Vector();
          // It is important to normalize now, in order to account for built-in Lysa functions with several arguments and attributes
          // coded like x.y
          conds = UtilFunctions.normalize(conds, msgID);
          
		// Each comma-separated token of the normalized text becomes one condition string.
		StringTokenizer st = new StringTokenizer(conds,",");
	    while(st.hasMoreTokens()) {
			conditions.add(st.nextToken());
		}
		// An empty precondition text leaves constraints null. getCryptedDataType and
		// getNumbOfFields then report a fatal error.
		constraints = (preconds.length() > 0) ? new Precondition(preconds) : null;
           postconditions = new PostConditions(postconds, name);

		Trace.pp("Message", this);
	}


	// Evaluation of message originated from ambient_sender and destined to
	// ambient_receiver
	// The result is an Ambient, whose values are the one from the input
	// ambient_receiver in the nominee attributes and fields, but within
	// the attributes that appear in this message, the value
	// is the evaluation of the RHS wrt. ambient_sender
	//
	public Ambient evaluate_message(Ambient ambient_sender,
			Ambient ambient_receiver) {
		
		// Returns the clone of ambient_receiver with this message's postconditions applied;
		// ambient_receiver itself is not modified here.
		String msgID =  number + "" + ":" + name;
		//Create new ambient, the image of the input ambient_receiver 
          // after receiving the msg
          Ambient new_ambient = (Ambient) ambient_receiver.clone();

 		// With no postconditions the clone is returned as is, and nothing under ide_root is
 		// removed.
 		if (postconditions.size()==0) return new_ambient;
          
          Ambient local_ambient = Ambient.newLocalAmbient(parameters, arguments, ambient_sender); 

          // We can remove the capabilities that were in the previous association
          new_ambient.removeAll(postconditions.ide_root);

          // Entries before first_assignment are not applied as assignments.
          for(int i= postconditions.first_assignment; 
              i< postconditions.size(); i++) {
        
        	  Condition pc = postconditions.theElementAt(i);
  
        	  // Getting the key for the original Ide (pc.IdeExp ranked "i")
        	  String normalized_Ide = pc.getNormalizedIde(postconditions.ide_root);
			
        	  // Earlier values under this identifier are removed first, so they cannot survive
        	  // alongside the new value.
        	  new_ambient.removeAll(normalized_Ide);
        	  
			Exp theExp = pc.getSpecLExp();

        	 // In case of encryption, data about the structure and origin of EncField must
        	 // be placed within the derived ambient, in the positions given by normalized_Ide
        	 if (theExp instanceof AbstractEncrypt) {
        		 ((AbstractEncrypt) theExp).putCryptExp(new_ambient, 
        				 local_ambient, 
        				 normalized_Ide, msgID);
        	 }
        	 
            // In case of decryption, data about couples (key,coded expression) must
        	 // be placed within the new_ambient;
        	 // basically we simulate an assignment normalized_Ide<- AbstractDecrypt(theExp)
        	 // providing that the new_ambient contains all needed keys
        	 
			else if (theExp instanceof AbstractDecrypt) {
				AbstractDecrypt theDecryExp = (AbstractDecrypt) theExp;
				
				String key = theDecryExp.evalAndCheckKey(local_ambient, 
     					new_ambient, 
     					msgID);

				// The key is stored under the identifier plus ".key", e.g. "x" gives "x.key".
				new_ambient.put(normalized_Ide+".key", key);
								
        		 new_ambient.putDecryptExp(normalized_Ide, theDecryExp, msgID);
        	  } else {
         	 // Positioned according to the
         	 //  occurring xxxxx.fields (eventually, nested as xxxxx.fields.fields...)
        		 boolean foundIde = new_ambient.putFields(normalized_Ide, theExp,
                     local_ambient);

         		// Fallback order: fields resolved with the local ambient, then without it, and
         		// finally a plain assignment of the evaluated expression.
         		if (!foundIde) {
         			foundIde = new_ambient.putFields(normalized_Ide, theExp, null);

        		 if (!foundIde) {
					new_ambient.put(normalized_Ide,theExp.evalExpr(
   						local_ambient, new_ambient));
					}
         		}
        		  }
		}
		Trace.pp("Evaluate_message: "+msgID+" ", new_ambient);

	  return new_ambient;
	}

	public String getDecryptedData() {
		return postconditions.getDecryptedData();
	}

	public String getCryptedDataType (String msgID) {
     		 Precondition pre = constraints;

     		 // Requires a precondition on this message.
     		 if (pre == null) 
      			{Trace.fatal("Non null precondition expected :", msgID);
     			}
			String dataType = pre.getCryptedDataType (o_sender, msgID);

			return dataType;
		
	}

	public int getNumbOfFields() {
		String msgID =  number + "" + ":" + name;

     		 Precondition pre = constraints;
     		 if (pre == null) 
      			{Trace.fatal("Non null precondition expected :", msgID);
     			}
			int n = pre.getNumbOfFields (o_sender, msgID);

			return n;
	}

       public String getCryptoPoint(String kind) {
           if (postconditions == null) return null;
            return postconditions.getCryptoPoint(kind);
       }

       public String getDecryptionKey() {
           return postconditions.getDecryptionKey();
       }

       /**
        * Any other operation name yields "". MessageList treats that as fatal before a
        * checkdecrypt.
        */
       public String decryptionKind() {
           if (name.equals("aDecrypt")) return "Asym";
           if (name.equals("decrypt")) return "Sym";
           return "";
       }

}
