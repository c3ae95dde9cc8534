/*
 * Opens the single step debugger dialog for a solved model, docked as a window through
 * InvokeDialogAction's launch steps.
 */
package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.cookies.SolvedCookie;
import belvirio.inf.pepa.gui.SingleStepDebuggerDialog;
import belvirio.inf.pepa.pepa.Peparoni;

import javax.swing.JDialog;

import org.openide.util.NbBundle;

 public class SingleStepDebuggerAction extends InvokeDialogAction {
    
    
    protected Class[] cookieClasses() {
        return new Class[] { SolvedCookie.class };
    }
    
    
    public String getName() {
	return NbBundle.getMessage(PepaStateFinderAction.class, "SingleStepDebuggerAction");
    }
    

    protected JDialog getDialog(Peparoni p) {
	return new SingleStepDebuggerDialog(null, p);
    }
    
    protected String getLabel() {
	// JDialogContainer names the window with this label, followed by a space and then the model's
	// name.
	return "Single Step Debugger for: ";
    }

}
