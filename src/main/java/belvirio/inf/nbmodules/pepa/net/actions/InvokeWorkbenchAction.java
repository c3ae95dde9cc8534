package belvirio.inf.nbmodules.pepa.net.actions;

import belvirio.inf.nbmodules.pepa.net.loader.PepaNetDataObject;
import belvirio.inf.nbmodules.pepa.net.settings.PepaNetSettings;
import belvirio.inf.nbmodules.sml.actions.InvokeSmlAction;

import java.io.File;

import org.openide.filesystems.FileObject;
import org.openide.nodes.Node;
import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.windows.InputOutput;

/**
 * A cookie action that allows the user to load the Workbench from his NetBeans environment.
 */

public class InvokeWorkbenchAction extends InvokeSmlAction {

    // cookies that this action uses
    protected Class[] cookieClasses() {
        return new Class[] {PepaNetDataObject.class};
    }

    /**
     * Enabled only for exactly one PepaNetDataObject, so activatedNodes[0] is always the selected
     * file.
     */
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    /**
     * Looks up the selected file and the pepa heap, then hands over to
     * invoke, which starts the Workbench.
     *
     * @param activatedNodes  the noudes for which this action is enabled
     */
    protected void performAction(Node[] activatedNodes) {

        // The selected PepaNetDataObject
        final PepaNetDataObject pndo = activatedNodes[0].getCookie(PepaNetDataObject.class);
        final FileObject fo = pndo.getPrimaryFile();
        
        // Workbench is called if the pepa heap is set correctly:
        final PepaNetSettings pns = SystemOption.findObject(PepaNetSettings.class, true);
        // A null heap stops the action before the output tab is touched or anything is run.
        final File pepa = pns.getPepanetheapChecked();
        if ( pepa == null )
            return;

        // getting the output tab:
        InputOutput tab = PepaNetIOProvider.getOutputTab();
        // Pass the configured commands on to invoke, which subclasses may override.
        invoke(tab, pepa, pns.getCommands(), fo);
    }

    /**
     * Subclasses override this to change the options; by default the configured commands go
     * straight to InvokeSml.
     */
    protected void invoke(InputOutput tab, File heap, String[] command, FileObject o) {
        InvokeSml(tab, heap, command, o);
    }
    
    /**
     * The action that invokes the workbench on a .pepanet file.
     * @return the name of the action
     */
    public String getName() {
        return NbBundle.getMessage(InvokeWorkbenchAction.class, "InvokeWorkbench_Action");
    }

    protected String iconResource() {
        return null;
    }

    /**
     * Help context where to find more about the action.
     * @return the help context for this action
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * performAction runs off the AWT event thread, so a long Workbench run does not block the IDE.
     */
    protected boolean asynchronous() {
        return true;
    }
}
