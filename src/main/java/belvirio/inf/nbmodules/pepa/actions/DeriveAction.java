/*
 * Runs PEPA state-space derivation for exactly one syntax-checked model and then marks it as
 * derived. Subclasses supply the output option and the name. performAction sets that option on the
 * shared Peparoni settings, calls derive, and adds a StateSpaceCookie, the cookie that SolveAction
 * requires.
 */
package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.cookies.StateSpaceCookie;
import belvirio.inf.nbmodules.pepa.cookies.SyntaxCheckedCookie;
import belvirio.inf.nbmodules.pepa.loader.PepaDataObject;
import belvirio.inf.pepa.gui.guiException;
import belvirio.inf.pepa.pepa.Peparoni;

import java.io.IOException;

import org.openide.ErrorManager;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** This class provides functionality shared by all of the derive actions. 
  * Derivation requires a <tt>SyntaxCheckedCookie</tt>. It will add a 
  * <tt>StateSpaceCookie</tt> to indicate that the derivation has been carried
  * out.
  */

public abstract class DeriveAction extends CookieAction {
    
    
    protected Class[] cookieClasses() {
	return new Class[] { SyntaxCheckedCookie.class };
    }
    
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    protected void performAction(Node[] nodes) {
	PepaDataObject obj = nodes[0].getCookie(PepaDataObject.class);
	
	try {
	    Peparoni driver = obj.getPeparoni();
	    // The output option is set through a static method, so it must be set just before derive()
	    // for this subclass's value to apply.
	    Peparoni.setoutoption(outputOption());
	    driver.derive();
	    // Only reached when derive() returns normally, so a failed derivation never marks the
	    // model as ready to solve.
	    obj.addCookie( new StateSpaceCookie() );
            obj.getPrimaryFile().getFileSystem().refresh(true);
	} catch (FileStateInvalidException fsie) {
	    ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, fsie);
	} catch (IOException ioe) {
	    ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
	} catch (guiException ge) {
	    ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ge);
	}	    
    }
    
    protected abstract int outputOption();

    public abstract String getName();
    
    protected String iconResource() {
	return "belvirio/inf/nbmodules/pepa/actions/icons/DeriveIcon.gif";
    }
    
    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }
    
    protected boolean asynchronous() {
	return true;
    }
}
