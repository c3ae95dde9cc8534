package belvirio.inf.pepa.workbench;

import belvirio.inf.pepa.gui.jpwb;

import java.io.PrintWriter;

/**
 * This class handles the output of messages
 * if not in a GUI context, messages will go to
 * console (or to the external print writer), alternatively they go to the console
 * pane in the GUI
 *  
 */
public class Reporter {

    /**
     * When several modes are set, GUI mode wins over external mode, which wins over the console.
     */
    private boolean guiMode = false;
    private boolean verbose = false;
    private boolean external = false;
    private PrintWriter printWriter;

    /**
     * This single instance is created eagerly and shared by every caller through get().
     */
    private static Reporter INSTANCE = new Reporter();

    private Reporter() {}
    
    public static Reporter get() {
        return INSTANCE;
    }

    public void setGuiMode(boolean guiMode) {
        this.guiMode = guiMode;
    }
    
    public void setExternalMode(boolean external) {
	this.external = external;
    }
    
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
    
    public void setPrintWriter(PrintWriter pw) {
	this.printWriter = pw;
    }

    public void reportWarning(String warning) {
        if (this.guiMode) {
            // The warning prefix differs by destination: "Warning: " in the GUI, "Warning " for
            // the external writer, and none on the console.
            jpwb.printToConsole("Warning: " + warning);
        } else {
	    if (this.external)
		this.printWriter.println("Warning " + warning);
	    else
		System.out.println(warning);
        }
    }

    public void reportMessage(String message) {
        if (this.guiMode) {
            jpwb.printToConsole(message);
        } else {
	    // External mode needs setPrintWriter to have been called first; otherwise printWriter is
	    // null here.
	    if (this.external)
		this.printWriter.println(message);
	    else		
		System.out.println(message);
        }
    }

    public void reportVerboseMessage(String verboseMessage) {
        // Verbose messages are dropped entirely unless setVerbose(true) was called, whatever the
        // output mode.
        if (this.verbose) {
            if(this.guiMode) {
                jpwb.printToConsole(verboseMessage);
            } else {
		if (this.external)
		    this.printWriter.println(verboseMessage);
		else
		    System.out.println(verboseMessage);
            }
        }
    }
}
