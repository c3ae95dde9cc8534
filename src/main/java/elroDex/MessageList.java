package elroDex;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import zalvaRo.AbstractDecryptedTerm;
import zalvaRo.Action;
import zalvaRo.Input;
import zalvaRo.Output;
import zalvaRo.P;
import zalvaRo.Restriction;
import zalvaRo.Zero;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import util.Trace;

/**
 * Holds Message objects in ascending message-number order. Slots with no stimulus are left out.
 */
public class MessageList extends Vector
{

  public MessageList()
  {
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


// UML:Messages are linked to EACH ITS UML:Stimulus with an association link
// via an UML:Link.
public MessageList(Lysa_Extractor ly, PrincipalList pl)
{

	   // Constraints are split into invariant, precondition and postcondition lists. Each message
	   // later looks its own constraints up in these lists.
	   NodeList constraints_list = ly.dom_doc.getDocumentElement().
	   getElementsByTagName("UML:Constraint");
	   Vector cond_list = new Vector();
	   Vector pre_list = new Vector();
	   Vector post_list = new Vector();
	   ConstraintTypeMap constraintType = new ConstraintTypeMap(ly);

	   int nOfConstraints = constraints_list.getLength();
	   Trace.pp("Number of constraints: ", new Integer(nOfConstraints));

	   for (int i = 0; i < nOfConstraints; i++)
	   {
	     NodeList nl = ((Element) constraints_list.item(i)).getElementsByTagName(
	         "UML:BooleanExpression");
	     // A constraint without a BooleanExpression is skipped; the scan goes on with the next one.
	     if (nl == null || nl.item(0) == null)
	     	{continue;}

	     Element e = (Element) constraints_list.item(i);
	     Trace.pp("Lysa_Process - constraints: ", e.getAttribute("xmi.id"));

	     String constraint_type = constraintType.get(e);

	     // Constraints whose type isn't found are skipped
	     if (constraint_type != null)
	     {
	       if (constraint_type.equals("invariant"))
	       {
	         cond_list.addElement(e);
	       }
	       else if (constraint_type.equals("precondition"))
	       {
	         pre_list.addElement(e);
	       }
	       else if (constraint_type.equals("postcondition"))
	       {
	         post_list.addElement(e);
	       }
	       else {
	         Trace.pp("Warning: Illegal constraint type in "
	             + e.getAttribute("xmi.id"), constraint_type);
	       }
	     }
	   }

	   Trace.pp("cond_list size: ", new Integer(cond_list.size()));
	   Trace.pp("pre_list size: ", new Integer(pre_list.size()));
	   Trace.pp("post_list size: ", new Integer(post_list.size()));

//		It is important to sort the messages, since no order can be taken for granted
		NodeList messageList = ly.dom_doc.getDocumentElement().getElementsByTagName(
				"UML:Message");

		Vector stimuliList = new Vector();
		// The list is presized so stimuli can be stored by position. Slots that nothing fills stay
		// null.
		stimuliList.setSize(messageList.getLength());
		
		int msgIndex = 0;
		int totMsg = 0;
		
		for(int i = 0; i < messageList.getLength(); i++) {
			Element e= (Element)messageList.item(i);
			Trace.pp("Poseidon_Name : ", e.getAttribute("name"));
			String msgID = e.getAttribute("xmi.id");
			Trace.pp("MsgID = ", msgID);
			Element stimulus = (Element) e.getElementsByTagName("UML:Stimulus").item(
						  0);
			if (stimulus != null) 
			{
				stimulus = ly.getElement(stimulus.getAttribute("xmi.idref"));
				String comment = "";
				// Comment extraction is best effort. Any missing element leaves comment at its
				// last assigned value.
				try {
					Element elComment = 
						(Element) stimulus.getElementsByTagName("UML:Stimulus.communicationLink")
						.item(0);
					elComment = 
						(Element) elComment.getElementsByTagName("UML:Link")
						.item(0);
					elComment = ly.getElement(elComment.getAttribute("xmi.idref"));
					elComment = 
						(Element) elComment.getElementsByTagName("UML:ModelElement.taggedValue")
						.item(0);
					elComment = 
						(Element) elComment.getElementsByTagName("UML:TaggedValue.dataValue")
						.item(0);
					comment = elComment.getFirstChild().toString();

                // The stylized form of the postconditions is
                // $$stylized_postcondition$$, i.e., delimited by $$s
                 comment = comment.substring(comment.indexOf("$$"));
                 // The leading "$$" is kept and the trailing one is dropped: "a$$x$$b" becomes
                 // "$$x".
                 comment = comment.substring(0, comment.lastIndexOf("$$"));
   // Replacing the escaped &gt; with >
                 comment = comment.replaceAll("&gt;", ">");
				} catch (Exception ex) {
				}
				String stName =  stimulus.getAttribute("name");
				Trace.pp("Name : ", stName);
				try {
					// A numeric stimulus name gives the 1-based slot. A non-numeric name takes the
					// slot after the previous index: "2" then "x" gives slot 3. A duplicate number
					// overwrites the earlier entry. A number of 0, or one beyond the count of
					// UML:Message elements, throws on setElementAt. totMsg is the highest slot used.
					msgIndex = Integer.parseInt(stName);
				} catch (Exception ex) {
					msgIndex++;
				}
				if (msgIndex > totMsg) {
					totMsg = msgIndex;
				}
				Vector stim = new Vector();
				stim.add(msgID);
				stim.add(stimulus);
				stim.add(comment);

				// Placing by index solves the problem with the order in which messages
				// are taken from SD
				stimuliList.setElementAt(stim,msgIndex-1);
			}
		}

		int msgNumber = 1;
		// The slot position becomes Message.number, whatever the stimulus was named.
		for(msgNumber = 1; msgNumber<=totMsg; msgNumber++) {
			Vector stim = (Vector )stimuliList.get(msgNumber-1);
			if(stim != null) {
				Element e = (Element)stim.get(1); 
				String op_name = ly.getOperationFromMessage(e);

				Vector sender_info = ly.getMessageSenderInfo(e);

				String o_sender = (String) sender_info.elementAt(0);
				String c_sender = (String) sender_info.elementAt(1);

				Vector receiver_info = ly.getMessageReceiverInfo(e);

				String o_receiver = (String) receiver_info.elementAt(0);
				String c_receiver = (String) receiver_info.elementAt(1);

				Vector pars = ly.getOperationParameters(e);

				Vector args = ly.getArguments(e);

                String mess_id = (String) stim.get(0);
                
		  	    String conditions = ly.getConstraint(cond_list, e);
		  	    String preconditions = ly.getConstraint(pre_list, e);
		  	    String postconditions = ly.getConstraint(post_list, e);

		  	    String comment = (String) stim.get(2);
                
		          Message msg = new Message(mess_id, op_name, o_sender, c_sender,
		            o_receiver, c_receiver, pars, args, conditions, preconditions, 
		             postconditions, msgNumber, comment);
				addElement(msg);
			}
		}
	}

	  


  // Note that during scanning of MessageList, the ambients are
  // consumed in order
  public P toP(String currentPrincipal, LinkedList ambients, Hashtable crypt2Var)
  {
    Vector v_P = new Vector();

    for (int i = 0; i < size(); i++)
    {
      Message msg = ( (Message) elementAt(i));
      String msg_sender = msg.c_sender;
      String msg_name = msg.name;
      String nomeReceiver = msg.c_receiver;

      if (msg_name.equals("msg"))
      {

          if (currentPrincipal.equals(nomeReceiver)) {
			ambients.removeFirst();
          }

      } else {

    	  if (msg_sender.equals(currentPrincipal)) {

      Ambient amb = (Ambient) ambients.getFirst();
      ambients.removeFirst();

      // A premsg yields one restriction per restricted name, followed by the output.
      if (msg_name.startsWith("premsg")) {
    	  // First output prefixed by a restriction for each crypted data
          if (msg.constraints != null) {
    		   Vector restrSpecList = msg.constraints.getRestrList();
    		   int l = restrSpecList.size();
    		   for(int ii = 0; ii < l; ii++) {
    			   Restriction r = new Restriction((String) restrSpecList.elementAt(ii), Zero.zero());
    			   v_P.add(r);
    		   }

          }
     	  Output o1 = new Output(msg, Zero.zero(), amb);
          v_P.add(o1);
      } 

      else {
          // A consumed ambient adds no action unless the name is checkmsg or starts with
          // checkdecrypt.
          if (msg_name.equals("checkmsg")) {
         	  Input in = new Input(msg, Zero.zero(), amb, currentPrincipal, i+1, crypt2Var); 
        	  v_P.add(in);
          }

          if (msg_name.startsWith("checkdecrypt")) {
        	  // The message just before a checkdecrypt must be aDecrypt or decrypt. When i is 0,
        	  // elementAt(-1) throws.
        	  Message preMsg = (Message) elementAt(i-1);
        	  String kind = preMsg.decryptionKind();
        	  if (kind.length() == 0){
        		  Trace.fatal("MessageList: decryption expected in message: ", preMsg.number+" "+preMsg.name);
        	  }

        	  AbstractDecryptedTerm dec = AbstractDecryptedTerm.mk(kind, msg, preMsg, i+1, currentPrincipal); 
        	  
        	  v_P.add(dec);
          }

		}

    	  }
	}
  }

    // Links each action to the next one, replacing the Zero tail it was built with. For example,
    // [r, o, in] becomes r.o.in. The last action keeps its Zero tail.
    for(int i = 0; i<v_P.size()-1; i++) {   
      ((Action)v_P.elementAt(i)).settail((P)v_P.elementAt(i+1));
    }

    // A principal with no actions becomes the inert process.
    if (v_P.size() == 0) return Zero.zero();
    else return (P) (v_P.elementAt(0));
  }

  public Vector generateMsgList()
  {
    return null;
  }

  // Evaluate sequence:
  // Construct the elaboration of the queue of Ambients
  //
  
    public Vector evaluate_sequence(Hashtable princName) {

    // We need a queue of ambients for each principal
    LinkedList ambients_queue_A = new LinkedList();

    // Each queue is seeded with the initial ambient for the principal name mapped from its class
    // A, B or S.
    ambients_queue_A.addLast(new Ambient( (String)princName.get("A")));

    LinkedList ambients_queue_B = new LinkedList();

    ambients_queue_B.addLast(new Ambient( (String)princName.get("B")));

    LinkedList ambients_queue_S = new LinkedList();

    ambients_queue_S.addLast(new Ambient( (String)princName.get("S")));

    // Each message is evaluated incrementally starting from ambients queues:
    // the result is the enqueueing of a new ambient
    for (int i = 0; i < size(); i++)
    {
      Message msg = ( (Message) elementAt(i));
      LinkedList list;
      if (msg.c_receiver.equals("A")) {
        list = ambients_queue_A;
      }
      else if (msg.c_receiver.equals("B")) {
        list = ambients_queue_B;
      }
      else if (msg.c_receiver.equals("S")) {
        list = ambients_queue_S;
      }
      else {
        // Only classes A, B and S are accepted as sender or receiver.
        throw new RuntimeException("Invalid Principal Class");
      }

      Ambient last;
      if (msg.c_sender.equals("A")) {
        last = (Ambient) ambients_queue_A.getLast();
      }
      else if (msg.c_sender.equals("B")) {
        last = (Ambient) ambients_queue_B.getLast();
      }
      else if (msg.c_sender.equals("S")) {
        last = (Ambient) ambients_queue_S.getLast();
      }
      else {
        throw new RuntimeException("Invalid Principal Class");
      }

      // The receiver's new ambient is computed from the latest ambients of sender and receiver.
      // For a message a principal sends to itself, these are the same ambient.
      list.addLast(msg.evaluate_message(last,(Ambient) list.getLast()));
    }

    // We analyze the ambient_receiver after the 1st (i.e. excluding case 0) message
    // received by the related principal
    Vector ambients = new Vector();
    // The seed ambients are dropped. Each queue then holds one ambient per message received, and
    // the result is ordered A, B, S.
    ambients_queue_A.removeFirst();
    ambients.addElement(ambients_queue_A);

    ambients_queue_B.removeFirst();
    ambients.addElement(ambients_queue_B);

    ambients_queue_S.removeFirst();
    ambients.addElement(ambients_queue_S);

    Trace.pp("Lysa_Process.evaluate_message ", ambients);

    return ambients;
  }



  private void jbInit() throws Exception
  {
  }
  
}
