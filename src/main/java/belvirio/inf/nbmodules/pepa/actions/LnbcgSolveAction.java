/*
 * Solves a derived model with PEPA's solve() after passing it the current LNBCG settings;
 * SolveAction handles the cookies around this call.
 */
package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.settings.LnbcgSettings;
import belvirio.inf.pepa.pepa.Peparoni;

import java.util.Vector;

import org.openide.ErrorManager;
import org.openide.options.SystemOption;
import org.openide.util.NbBundle;

/** The action which solves the model using the LNBCG solver settings. */

public class LnbcgSolveAction extends SolveAction {
    
    protected boolean executeSolver(Peparoni driver) {
	try {

	    LnbcgSettings ls = SystemOption.findObject(LnbcgSettings.class, true);
	    
	    // Element positions are fixed: itol, maximum iterations, tolerance, then the gmres flag.
	    // The parameters are set statically before solve() runs.
	    Vector vector = new Vector(4);
	    vector.addElement(new Integer(ls.getItol()));
	    vector.addElement(new Integer(ls.getMaxiters()));
	    vector.addElement(new Double(ls.getTolerance()));
	    vector.addElement(new Boolean(ls.isGmres()));
	    Peparoni.setSolParam(vector);
	    
	    driver.solve();
	    return true;
	} catch (Exception e) { 
	    ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, e);
	    return false;
	}
    }
    
    public String getName() {
	return NbBundle.getMessage(LnbcgSolveAction.class, "LnbcgSolve_Action");
    }
    
    protected String iconResource() {
	return "belvirio/inf/nbmodules/pepa/actions/icons/LnbcgActionIcon.gif";
    }
}
