package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.cookies.SolvedCookie;
import belvirio.inf.pepa.gui.VisualSingleStepDebuggerDialog;
import belvirio.inf.pepa.pepa.Peparoni;

import javax.swing.JDialog;

import org.openide.util.NbBundle;

public class VisualSingleStepDebuggerAction extends InvokeDialogAction {
    
    /**
     * Enabled only on solved models.
     */
    protected Class[] cookieClasses() {
        return new Class[] { SolvedCookie.class };
    }

    public String getName() {
        // The key is looked up through PepaStateFinderAction's class, so it comes from this
        // package's bundle.
        return NbBundle.getMessage(PepaStateFinderAction.class, "VisualSingleStepDebuggerAction");
    }
    
    protected JDialog getDialog(Peparoni p) {
        // A null owner gives the dialog no parent frame.
        return new VisualSingleStepDebuggerDialog(null, p);
    }
    
    protected String getLabel() {
        return "Visual Single Step Debugger for: ";
    }
}
