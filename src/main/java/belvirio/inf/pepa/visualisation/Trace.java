/*
 * Static trace log, silent until traceon is set. Messages of type USER (0) get a running line
 * number, and any other type is printed indented under them.
 */
package belvirio.inf.pepa.visualisation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

public class Trace 
{
		public static final int STATE = 0;
		public static final int STATS = 1;
		
		/**
		 * STATE shares value 0 with USER, so state messages are numbered and SIM messages are
		 * indented.
		 */
		public static final int USER = 0;
		public static final int SIM = 1;
		
		private static PrintStream out = System.out;
		private static File file = null;
		private static long lineNo = 0;
		
		
		
		public static boolean traceon = false;
		public static boolean tracestate = false;
		public static boolean tracestats = false;
		
			
		private static int incrementer = USER;

    public static void setOutput(File f) throws FileNotFoundException
    {
    	PrintStream p = new PrintStream(f);
    	// The new file is opened before the old one is closed, so a FileNotFoundException leaves
    	// the previous output in use. A caller's stream is never closed here.
    	if (file != null) out.close();
    	file = f;
    	out = p;
    	lineNo = 0;
    }

    public static void setOutput(PrintStream p)
    {
    	if (file != null) out.close();
    	out = p;
    	file = null;
    	lineNo = 0;
    }

    public static void write(int type, String msg)
    {
    	if(!traceon)
    		return;
    	if(type == incrementer)
    	{
    		out.println(lineNo+" : "+msg);
    		lineNo++;
    	}
    	else
   			out.println("    -> "+msg);
    }

}
