package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.loader.PepaDataObject;
import belvirio.inf.pepa.pepa.Peparoni;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/** This class provides a generic way of invoking PEPA GUI Dialogs.
  */
public abstract class InvokeDialogAction extends CookieAction {
    
    
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    protected void performAction(Node[] nodes) {
	// MODE_EXACTLY_ONE ensures exactly one node is selected, so nodes[0] is the whole selection.
	PepaDataObject obj = nodes[0].getCookie(PepaDataObject.class);
	
	// Only the dialog's content pane is used below. The JDialog itself is never shown.
	JDialog dialog = getDialog(obj.getPeparoni());
	
	TopComponent dialogContainer = new JDialogContainer(dialog.getContentPane(), getLabel(), obj.getName());
	// If no "output" mode exists, the container opens wherever the window system puts it by
	// default.
	Mode mode = WindowManager.getDefault().findMode("output");
	if (mode != null) {
	    mode.dockInto(dialogContainer);
	}
	// The container is registered with the data object before it is opened.
	obj.addDialog( dialogContainer );
	dialogContainer.open();
	dialogContainer.requestActive();
	
    }
    
    public String getName() {
	return NbBundle.getMessage(PepaStateFinderAction.class, "SingleStepDebuggerAction");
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
    
    
    /**
     * This method must be overriden to provide the dialog to be launched by the
     * action.
     *@return the dialog which the action will start.
     */
    
    protected abstract JDialog getDialog(Peparoni pep);

    /**
     * This method must be overriden to provide the label for the dialog to be 
     * launched by the action.
     *@return the label which the action will display.
     */

    protected abstract String getLabel();
    
    public static class JDialogContainer extends TopComponent {
	public JDialogContainer(Component c, String label, String filename) {
	    // The title is the label, a space, then the file name, for example "PEPA State Finder
	    // model.pepa".
	    setName(label  + " " + filename);
	    setLayout( new BorderLayout() );
	    add( c );
	}
    }
}
