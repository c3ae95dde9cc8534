/*
 * Solves one derived model and records the outcome through cookies. Subclasses supply
 * executeSolver. performAction prepares shared static results and reflection state, then runs the
 * solver. On success it marks any ReflectionCookie reflectable, which enables ReflectAction, and
 * adds a SolvedCookie, which the dialog actions for solved models require.
 */
package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.cookies.ReflectionCookie;
import belvirio.inf.nbmodules.pepa.cookies.SolvedCookie;
import belvirio.inf.nbmodules.pepa.cookies.StateSpaceCookie;
import belvirio.inf.nbmodules.pepa.loader.PepaDataObject;
import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.reflector.Reflector;
import belvirio.inf.pepa.workbench.XMLresults;

import org.openide.ErrorManager;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

/** This action is responsible for solving the state space.
  * Input is a <tt>StateSpaceCookie</tt> and once the derivation graph has been
  * solved, the <tt>SolvedCookie</tt> is added.
  */

public abstract class SolveAction extends CookieAction {
    
    protected Class[] cookieClasses() {
	return new Class[] { StateSpaceCookie.class };
    }
    
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    protected void performAction(Node[] nodes) {
	PepaDataObject obj = nodes[0].getCookie(PepaDataObject.class);
	
	// For models that are reflection targets, XML results are requested, since reflection later
	// takes an XML results file.
	if (obj.reflectionTarget()) {
	    XMLresults.resultsWanted(true);
	}
	
	// Clears any original file left in the static Reflector state by an earlier reflection.
	Reflector.setOriginal(null);
	
	if (executeSolver(obj.getPeparoni())) {
	    ReflectionCookie rc;
	    if ((rc = obj.getCookie(ReflectionCookie.class)) != null) {
		rc.setReflectable(true);
	    }
	    obj.addCookie( new SolvedCookie() );
	}
        // The refresh runs whether or not the solver succeeded, so any output it wrote becomes
        // visible either way.
        try{
            obj.getPrimaryFile().getFileSystem().refresh(true);
	} catch (FileStateInvalidException fsie) { 
	    ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, fsie);
	}
    }
    
    protected abstract boolean executeSolver(Peparoni driver);
    
    public String getName() {
	return NbBundle.getMessage(SolveAction.class, "Solve_Action");
    }
    
    protected String iconResource() {
	return "belvirio/inf/nbmodules/pepa/actions/SolveActionIcon.gif";
    }
    
    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }
    
    protected boolean asynchronous() {
	return true;
    }

}
