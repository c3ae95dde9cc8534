/*
 * Opens the PEPA State Finder dialog for a solved model, docked as a window through the generic
 * launch steps of InvokeDialogAction.
 */
package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.cookies.SolvedCookie;
import belvirio.inf.pepa.gui.PsfDialog;
import belvirio.inf.pepa.pepa.Peparoni;

import javax.swing.JDialog;

import org.openide.util.NbBundle;

 public class PepaStateFinderAction extends InvokeDialogAction {
    
    
    protected Class[] cookieClasses() {
        // Needing SolvedCookie keeps the action disabled until a solve has succeeded.
        return new Class[] { SolvedCookie.class };
    }
    
    
    public String getName() {
	return NbBundle.getMessage(PepaStateFinderAction.class, "PepaStateFinderAction");
    }
    

    protected JDialog getDialog(Peparoni p) {
	return new PsfDialog(null, p, null);
    }
    
    protected String getLabel() {
	return "PEPA State Finder";
    }

}
