package belvirio.inf.nbmodules.pepa.net.actions;

import belvirio.inf.pepa.net.Main;
import belvirio.inf.pepa.workbench.Reporter;

import java.io.IOException;

import org.openide.ErrorManager;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

/**
 * This class makes accesing and controlling the IO window in the NetBeans IDE.
 */

public class PepaNetIOProvider {

    /**
     * One tab shared by all PEPA Net actions, created once when the class loads.
     */
    static private InputOutput io;

    static {
        // 1. get the window:
        io = IOProvider.getDefault().getIO("PEPA Net", false);
        // connect this input output provider with the part of the application responsible for displaying
        // information and error messages:
        belvirio.inf.pepa.workbench.Reporter.get().setExternalMode( true );
    }

    /**
     * The main purpose of this method is to pass the OutputWriter from the InputOutput to the classes out of
     * the belvirio.inf.pepa.workbench package. Therefore it is made static.
     * The method is also used by all the action classes that require information displayed on the IO window, and
     * therefore it is mot private.
     *
     * @return   The outputWriter of the current environment.
     */
    public static OutputWriter getOutputWriter () {
        // a). set it to a report object:
        Reporter.get().setPrintWriter(io.getOut());
        // b). Pass it to the PEPANet app.:
        Main.Reporter.setPrintWriter(io.getOut());
        // c). set the focus to IO:
        io.setFocusTaken( true );
        io.select();

        try {
            // Clears earlier output so each action starts on an empty tab. A failure is reported,
            // and the writer is still returned.
            io.getOut().reset();
        }
        catch ( IOException ioe ) {
            ErrorManager.getDefault().notify( ErrorManager.EXCEPTION, ioe );
        }

        return io.getOut();
    }

    /**
     * This method allows other actions to send messages to the output tab.
     * It gets the current InputOutput object and allows the sender to do the parametrical stuff with it.
     * @return the output tab for the PEPA Net workbench
     */

    public static InputOutput getOutputTab() {
        return io;
    }
}
