/*
 * Solves a derived model with PEPA's SORsolve() after passing it the current SOR settings;
 * SolveAction handles the cookies around this call.
 */
package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.settings.SorSettings;
import belvirio.inf.pepa.pepa.Peparoni;

import java.util.Vector;

import org.openide.ErrorManager;
import org.openide.options.SystemOption;
import org.openide.util.NbBundle;

/** The action which solves the model using the SOR solver settings. */

public class SorSolveAction extends SolveAction {
    
    protected boolean executeSolver(Peparoni driver) {
	try {

	    SorSettings ss = SystemOption.findObject(SorSettings.class, true);
	    
	    // Element positions are fixed: omega, maximum iterations, tolerance, then the norm. The
	    // parameters are set statically before SORsolve() runs.
	    Vector vector = new Vector(4);
	    vector.addElement(new Double(ss.getOmega()));
	    vector.addElement(new Integer(ss.getMaxiters()));
	    vector.addElement(new Double(ss.getTolerance()));
	    vector.addElement(new Integer(ss.getNorm()));
	    Peparoni.setSorParam(vector);
	    
	    driver.SORsolve();

	    return true;
	} catch (Exception e) { 
	    ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, e);
	    return false;
	}
    }
    
    public String getName() {
	return NbBundle.getMessage(SorSolveAction.class, "SorSolve_Action");
    }
    
    protected String iconResource() {
	return "belvirio/inf/nbmodules/pepa/actions/icons/SorActionIcon.gif";
    }
}
