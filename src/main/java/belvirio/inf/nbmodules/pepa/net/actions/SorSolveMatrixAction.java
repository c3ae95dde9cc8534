package belvirio.inf.nbmodules.pepa.net.actions;

import belvirio.inf.nbmodules.pepa.settings.SorSettings;
import belvirio.inf.pepa.net.MatrixSolver;
import belvirio.inf.pepa.pepa.Peparoni;

import java.util.Vector;

import org.openide.options.SystemOption;
import org.openide.util.NbBundle;

/**
 * Action allows the user to solve the model by the SOR steady state method.
 */

public class SorSolveMatrixAction extends SolveMatrixAction {

    protected void invokeSolver(MatrixSolver ms) {
        SorSettings ss = SystemOption.findObject(SorSettings.class, true);
        // Keep this order: omega, max iterations, tolerance, norm. It differs from the LNBCG list.
        Vector vector = new Vector(4);
        vector.addElement(new Double(ss.getOmega()));
        vector.addElement(new Integer(ss.getMaxiters()));
        vector.addElement(new Double(ss.getTolerance()));
        vector.addElement(new Integer(ss.getNorm()));
        // Set before solving so solveSOR runs with the current SOR settings.
        Peparoni.setSorParam(vector);
        
        ms.solveSOR();
    }
  
    /**
     * The action that allows the user to solve the model using SOR method.
     * @return  name of the action
     */
    public String getName() {
        return NbBundle.getMessage(SorSolveMatrixAction.class, "SorSolveMatrix_Action");
    }
}
