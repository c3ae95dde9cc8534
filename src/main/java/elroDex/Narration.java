/*
 * Turns a parsed model file into a narration text file. GenerateNarration runs the extractor on
 * the input, builds the data, principal and message lists, and stores the first two in the shared
 * Model fields. It then writes a header and one block per message to a ".nrt" file beside the
 * input. Each block comes from generateMsgNarration, which adds precondition, invariant and
 * postcondition lines through the other format helpers.
 */
package elroDex;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Vector;

import lannoLio.PostConditions;

import util.Trace;

public  class Narration {
	private static final String extension = ".nrt";	

	/**
	 * Joins the elements' toString values with the divisor padded by spaces, so [a, b, c] with "&"
	 * gives "a & b & c". An empty vector yields a single space, not an empty string.
	 */
	public static String formatMessage(Vector v,String divisor)
	//format lists
	{ if (v.size()<=0) return " "; 
		String result =""; 
		result += v.get(0).toString() ;
		for (int i = 1; i < v.size(); i++)
		{
			result+= " "+divisor+" "+v.get(i).toString();
		}
		return result;
	} 

	/**
	 * Requires at least two elements when non-empty, because get(1) is read without a size check.
	 * For [X, Id, Y] the result is "with X:Msg Id & Y".
	 */
	public static String formatPreMessage(PostConditions p)
	//formsts message where there are ":" e.g. Xa with A:Id
	{ if (p.size()<=0) return " "; 
		String result ="with ";
		result +=p.get(0).toString() ;
		result += ":Msg ";		
		result +=p.get(1).toString() ;

		for (int i = 2; i < p.size(); i++)
		{
			result+=" & "+p.get(i).toString();
		}
		return result;
	} 
	public static  String generatePrecondition(Message msg) {
		String pre="";
		if (msg.constraints!=null) pre=msg.constraints.toString();
		return "<precondition>: "+pre;
	}

	public static  String generateInvariant(Message msg) {
		return "<invariant>: "+formatMessage(msg.conditions,",");
	}

	public static  String generatePostcondition(Message msg) {
		// A name beginning with "premsg" switches to the "with X:Msg ..." layout; any other
		// message joins its postconditions with "&".
		if (msg.name.startsWith("premsg"))
			return "<postcondition>: "+formatPreMessage(msg.postconditions);
		return "<postcondition>: "+formatMessage(msg.postconditions,"&");
	}

	public static  String generateMsgNarration(Message msg) {
		String ret="";
		String args="";

		if (msg.arguments.size() > 0) {
			for (int j=0;j<msg.arguments.size()-1;j++) {
				args +=msg.arguments.elementAt(j).toString()+",";
			}
			args+=msg.arguments.lastElement().toString();
		}

		// This changes the message itself, so each further call on the same Message appends
		// another "$$" to its comment.
		if (msg.comment.length()>0) msg.comment=msg.comment+"$$";
		// Gives a header such as "3:m(x,y)" followed by two tabs and the comment; an empty
		// argument list gives "3:m()".
		ret+=msg.number.toString()+":"+msg.name+"("+args+")"+"\t\t"+msg.comment+" \n";
		if (msg.constraints !=null) ret+=generatePrecondition(msg)+"\n";

		if (msg.conditions !=null && msg.conditions.size()>0 ) ret+=generateInvariant(msg)+"\n";

		if (msg.postconditions !=null &&msg.postconditions.size() > 0) ret+=generatePostcondition(msg)+"\n";
		ret +="\n";

		return ret;
	}

	public static File GenerateNarration(String filename) {

		Trace.pp("Starting extractor on file " + filename);
		File f=new File(filename);
		Lysa_Extractor ly = new Lysa_Extractor(f);
		Trace.pp("File loaded");

		////// DATALIST 
		ly.parse(f);
		{  DataList data_list= new DataList(ly);
		Model.data_list = data_list;
		Trace.pp("Data List Built\n");
		}

		////// PRINCIPAL LIST
		{ Vector names = new Vector();
		names.addElement("A");
		names.addElement("B");
		names.addElement("S");
		PrincipalList principal_list = new PrincipalList(ly, names);
		Model.principal_list = principal_list;
		Trace.pp("Principal List Built\n");
		}

		//// MESSAGE LIST
		{ PrincipalList p=Model.principal_list;
		MessageList message_list= new MessageList(ly,p);
		Trace.pp("Message List Built\n");
		
		File nrt_file;
		
		// Narration file
		{String file_name = f.getAbsolutePath();
		// The last dot in the file name is also the last dot in the absolute path, so
		// "/p/proto.xmi" becomes "/p/proto" and the output is "/p/proto.nrt".
		if (f.getName().lastIndexOf(".") >= 0)
			file_name = file_name.substring(0, file_name.lastIndexOf("."));
		try (FileWriter writer = new FileWriter(file_name +extension))
			{
			String timestamp = (new Date()).toString();
			String origin = "/* From "+file_name+".xmi        on date "+timestamp+"   */\n\n";
			writer.write(origin);
			{
				int totmsg = message_list.size();
				for (int i = 0; i < totmsg; i++)
				{ 
					Message msg = (Message) message_list.elementAt(i);
					writer.write(generateMsgNarration(msg));
				}}
			writer.flush();
			writer.close();
			Trace.pp("Narration successfully built\r");
			} 
		catch ( Exception e ) {
			// A failure is fatal, so the File below is returned only when it was written.
			Trace.fatal("Narration not written: ", e.getMessage());}
		// Rebuilds the File from the same name used by the writer.
		nrt_file = new File(file_name+extension);
		return nrt_file;
		}
	}
}
}
