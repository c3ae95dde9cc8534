/*
 * Opens the throughput dialog for a model's Peparoni driver. It is available only on models that
 * carry a SyntaxCheckedCookie, which the syntax check adds and any edit removes.
 */
package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.cookies.SyntaxCheckedCookie;
import belvirio.inf.pepa.gui.ThroughputDialog;
import belvirio.inf.pepa.pepa.Peparoni;

import javax.swing.JDialog;

import org.openide.util.NbBundle;

public class ThroughputDialogAction extends InvokeDialogAction {
    
    protected Class[] cookieClasses() {
        return new Class[] { SyntaxCheckedCookie.class };
    }
    
    public String getName() {
        return NbBundle.getMessage(ThroughputDialogAction.class, "ThroughputDialogAction");
    }
    
    
    protected JDialog getDialog(Peparoni p) {
        // The dialog is created without an owner frame.
        return new ThroughputDialog(null, p);
    }
    
    protected String getLabel() {
        return "Throuput for: ";
    }
}
