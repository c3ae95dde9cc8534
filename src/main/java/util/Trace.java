/*
 * Static tracing shared by all callers: p prints a site label and value, pp prints only in debug
 * mode, and fatal prints then throws.
 */
package util;

import java.io.PrintWriter;

public class Trace {
	
	private static boolean external = false;
    private static boolean debugMode = false;
    private static PrintWriter writer;
    
    public static void setExternal(boolean ext) {
        external = ext;
    }
    
    public static void setDebugMode(boolean debug) {
       debugMode = debug; 
    }

    public static void setPrintWriter(PrintWriter printWriter) {
        writer = printWriter;
    }
    
    /**
     * Main print method
     * @param site
     * @param s
     */
    public static void p(String site, Object s) {
        // With external set, output goes to writer, so setPrintWriter must be called first, since
        // writer starts null.
        if (external)
            writer.println(site + " " + s + "\n");
        else System.out.println(site + " " + s + "\n");
    }

    public static void p(String site) {
        p(site, "");
    }
    
    public static void pp(String site, Object s) {
        if (debugMode)
            p(site, s);
    }

    public static void pp(String site) {
        pp(site, "");
    }
    
    public static void fatal(String site, Object s) {
    	p("FATAL ERROR: " + site, s);
    	// The thrown message holds only the site; the value s is printed but not carried in the
    	// exception.
    	throw new LysaException("FATAL ERROR: " + site);
    }



}
