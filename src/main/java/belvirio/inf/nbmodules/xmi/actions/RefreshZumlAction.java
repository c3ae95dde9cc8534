package belvirio.inf.nbmodules.xmi.actions;

import belvirio.inf.nbmodules.xmi.loaders.ZumlDataObject;

import java.io.IOException;

import org.openide.ErrorManager;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

/**
 * Action that resets the zip stream of one selected ZUML data object and reports this in the
 * Output window.
 */
public class RefreshZumlAction extends CookieAction {

    /**
     * Returns the list of supported cookies.
     * @return An array holding the supported cookie classes.
     */
    protected Class[] cookieClasses() {
        return new Class[] {
            ZumlDataObject.class
        };
    }

    /**
     * Mode to use for matching numbers of Nodes to action.
     * Defaults to Mode.EXACTLY_ONE (enable only on single selected node).
     */
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    /**
     * Performs the action on the array of Nodes describing the activated nodes.
     */
    protected void performAction(Node[] nodes) {
        ZumlDataObject zdo = nodes[0].getCookie(ZumlDataObject.class);
        // The reset runs outside the try block, so only the Output window writes are covered by
        // the IOException handler.
        zdo.resetZipStream();
        // This is the same "XMI" tab the extraction actions use, so the reset below also clears
        // their messages.
        InputOutput io = IOProvider.getDefault().getIO("XMI", false);
        io.setFocusTaken(true);
        try {
            io.getOut().reset();
            io.select();
            io.getOut().write(zdo.getPrimaryFile().getName() + " has been refreshed");
        } catch (IOException ioe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
        }
    }

    // Boilerplate code required by all actions
    public String getName() {
        // UnzipZumlAction is in the same package, so the key is looked up in the same Bundle.
        return NbBundle.getMessage(UnzipZumlAction.class,
                "RefreshZumlAction");
    }

    protected String iconResource() {
        return null;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected boolean asynchronous() {
        return true;
    }

}
