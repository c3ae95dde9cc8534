package belvirio.inf.nbmodules.pepa.net.actions;

import belvirio.inf.nbmodules.pepa.settings.LnbcgSettings;
import belvirio.inf.pepa.net.MatrixSolver;
import belvirio.inf.pepa.pepa.Peparoni;

import java.util.Vector;

import org.openide.options.SystemOption;
import org.openide.util.NbBundle;

/**
 * Action allows the user to solve the model by the LNBCG steady state method.
 */

public class LnbcgSolveMatrixAction extends SolveMatrixAction {

    protected void invokeSolver(MatrixSolver ms) {
        LnbcgSettings ls = SystemOption.findObject(LnbcgSettings.class, true);
        // Keep this order: itol, max iterations, tolerance, GMRES flag. The SOR list uses a
        // different order.
        Vector vector = new Vector(4);
        vector.addElement(new Integer(ls.getItol()));
        vector.addElement(new Integer(ls.getMaxiters()));
        vector.addElement(new Double(ls.getTolerance()));
        vector.addElement(new Boolean(ls.isGmres()));
        // Set before solving so the call below runs with the current LNBCG settings.
        Peparoni.setSolParam(vector);
        
        ms.solveLNBCG();
    }
    
    /**
     * The action that allows the user to solve the model using LNBCG method.
     * @return the name of the action
     */
    public String getName() {
        return NbBundle.getMessage(LnbcgSolveMatrixAction.class, "LnbcgSolveMatrix_Action");
    }
}
