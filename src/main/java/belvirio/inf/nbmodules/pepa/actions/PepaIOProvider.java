package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.pepa.workbench.Reporter;

import java.io.IOException;

import org.openide.ErrorManager;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

/** This class is responsible for acquiring and providing the output writer
  * for the PEPA module. It only provides an output writer, it does not deal 
  * with sending any output to it.
  */
public class PepaIOProvider {
    
    /**
     * A single PEPA output tab is shared by every caller. It is obtained once, when the class
     * loads.
     */
    private static InputOutput io = IOProvider.getDefault().getIO("PEPA", false);
 
    static { Reporter.get().setExternalMode(true); }

    /**
     * Called whenever an IOWriter is required. Provides the PEPA output panel,
     * after resetting its contents and bringing it to the foreground.
     *@return the output writer.
     */ 
    
    public static OutputWriter getOutputWriter() {
	// The Reporter is pointed at the tab on every call, so its messages land in the same tab as
	// the returned writer.
	Reporter.get().setPrintWriter(io.getOut());
        io.setFocusTaken(true);
	io.select();
	
	try {
	    // Clears earlier output. If the reset fails, the error is reported but the writer is still
	    // returned.
	    io.getOut().reset();
	} catch (IOException ioe) {
	    ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
	}
	return io.getOut(); 
    }
}
