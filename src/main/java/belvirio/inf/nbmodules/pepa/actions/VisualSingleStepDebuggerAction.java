package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.pepa.gui.VisualSingleStepDebuggerDialog;
import belvirio.inf.pepa.pepa.Peparoni;

import javax.swing.JDialog;

import org.openide.util.NbBundle;

public class VisualSingleStepDebuggerAction extends InvokeDialogAction {
    
    /**
     * Enabled only on solved models. The SolvedCookie class is loaded by name once and cached in
     * the static field. A missing class surfaces as NoClassDefFoundError.
     */
    protected Class[] cookieClasses() { try { return new Class[] {
        solvedCookieClass == null 
            ? (solvedCookieClass = Class.forName("belvirio.inf.nbmodules.pepa.cookies.SolvedCookie"))
            : solvedCookieClass };
    } catch (ClassNotFoundException e) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }} static Class solvedCookieClass;

    public String getName() { try {
        // The key is looked up through PepaStateFinderAction's class, cached the same way, so it
        // comes from this package's bundle.
        return NbBundle.getMessage(
            pepaStateFinderActionClass == null 
                ? (pepaStateFinderActionClass = Class.forName("belvirio.inf.nbmodules.pepa.actions.PepaStateFinderAction"))
                : pepaStateFinderActionClass,
            "VisualSingleStepDebuggerAction");
    } catch (ClassNotFoundException e) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }} static Class pepaStateFinderActionClass;
    
    protected JDialog getDialog(Peparoni p) {
        // A null owner gives the dialog no parent frame.
        return new VisualSingleStepDebuggerDialog(null, p);
    }
    
    protected String getLabel() {
        return "Visual Single Step Debugger for: ";
    }
}
