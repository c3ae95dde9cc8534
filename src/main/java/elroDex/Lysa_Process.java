package elroDex;

import attacks.StandardAttack2;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import zalvaRo.P;

import util.Trace;

public class Lysa_Process {
	// Takes a file name to process.
	// Note we assume no recursive methods/operations in model and only 1 component with 1
	// interface.
	// Operates with XMI coming from Poseidon.
	 public Lysa_Process() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Entry point: parses the XMI file, fills the static fields of Model, and writes a .lysa file
	 * next to the input. It returns only on success, because a write failure ends the JVM.
	 */
	public static File lysa_Process(String file_name) {
		Trace.p("Starting extractor on file "+ file_name);
		// Load XMI file and start extraction of Class Diagram information and Sequence
		// Diagram (in fact, Collaboration Diagram, which should be used extremely carefully
		// in Poseidon !)
		File f = new File(file_name);

		Lysa_Extractor ly = new Lysa_Extractor(f);

		Trace.pp("File loaded");

		ly.parse(f);

		// Initialize model data, used later to evaluate
		// guards during exploration.
		
		Model.data_list 
			= new DataList(ly);
		
		Trace.p("Data List Built\n");
		
		// Initialize Principal List: this sets up all principals and their
		// parameters
		Vector names = new Vector();
		// The principals are fixed to A, B and S. generateLysa and the output array rely on this
		// order through indexes 0, 1 and 2.
		names.addElement("A");
		names.addElement("B");
		names.addElement("S");
		
		
		PrincipalList principal_list = new PrincipalList(ly,names);
		Model.principal_list = principal_list;
		
		Trace.p("Principal List Built\n");
		
		MessageList message_list = new MessageList(ly,
		        principal_list);
		
		Trace.p("Message List Built\n");

		// We need to build the correspondence Principal name -> Principal type
		Model.princType = ly.princ_name_type_XDE();
		Trace.pp("Model.princType ", Model.princType);
		
		Hashtable princ_type_name_table = ly.princ_type_name_XDE();
	   
			  // The Model key tables are assigned here, before the sequence is evaluated and
			  // before processes are generated.
			  Model.keyType = principal_list.correct_get_keys_types();
			  Trace.pp("Model.keyType ", Model.keyType);

			  // Now, it remains to initialize also the model.keyOwner field
			  Model.keyOwner = principal_list.get_keys_owners(princ_type_name_table);
			  Trace.pp("Model.keyOwner ", Model.keyOwner);

		Vector ambients = message_list.evaluate_sequence(princ_type_name_table);
		
		  Trace.pp("Ambient list\n");
		  
		  for(int i = 0; i< ambients.size(); i++)
		  {
			  String s = ambients.get(i).toString();
			  Trace.pp(s+"\n");
		  }
			
		  Trace.p("Sequence diagram evaluation done\n");

		ArrayList processes = generateLysa(message_list, ambients);

		// The output name drops the extension of the file name, so "/m/proto.xmi" becomes
		// "/m/proto"; a name without one, as "/m.d/proto", is kept whole.
		String file_name_out = f.getAbsolutePath();
		if (f.getName().lastIndexOf(".") >= 0)
			file_name_out = file_name_out.substring(0, file_name_out.lastIndexOf("."));

		try {
			FileWriter writer = new FileWriter(file_name_out + ".lysa");

			String timestamp = new Date().toString();
			// The header always names a ".xmi" file, whatever extension the input actually had.
			String origin = "/* From " + file_name_out + ".xmi" +
			"        on date " + timestamp + "   */\n\n";
			writer.write(origin);
			Trace.pp(origin);

			// Exactly three processes are expected, in A, B, S order.
			P[] process = new P[3];
			process[0] = (P) processes.get(0);
			process[1] = (P) processes.get(1);
			process[2] = (P) processes.get(2);
			
			String asciiResult = StandardAttack2.setPrettyASCIIContext(process, true);

			Trace.pp(asciiResult);
			writer.write(asciiResult);

			writer.flush();
			writer.close();
			Trace.p("ASCII stored in" + file_name_out + ".lysa");

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}

		Trace.p("Done!");
		return new File(file_name_out + ".lysa");
	}


	/**
	 * A single crypt2Var table is shared by the A, B and S calls, in that order. generateLysa
	 * expects ambients to hold the three queues in A, B, S order.
	 */
	private static ArrayList generateLysa(MessageList message_list, Vector ambients) {

		// Generating pi-calculus processes from messages

		Hashtable crypt2Var = new Hashtable();

		// ambients.elementAt(0) is the queue for A, as built by evaluate_sequence.
		P v_A = message_list.toP("A", (LinkedList) ambients.elementAt(0), crypt2Var);
		Trace.pp("v_A = " + v_A.toPrettyASCII() +"\r\n");
		P v_B = message_list.toP("B", (LinkedList) ambients.elementAt(1), crypt2Var);
		Trace.pp("v_B = " + v_B.toPrettyASCII() +"\r\n");
		P v_S = message_list.toP("S", (LinkedList) ambients.elementAt(2), crypt2Var);
		Trace.pp("v_S = " + v_S.toPrettyASCII() +"\r\n");

		ArrayList processes = new ArrayList(3);
		processes.add(v_A);
		processes.add(v_B);
		processes.add(v_S);

		return processes;
	}

	private void jbInit() throws Exception {
	}

}
