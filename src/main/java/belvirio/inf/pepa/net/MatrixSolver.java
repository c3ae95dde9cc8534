package belvirio.inf.pepa.net;

import belvirio.inf.pepa.pepa.GeneratorMatrix;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Solves a loaded generator matrix for its steady state with the workbench's solvers, with the
 * parameters last set by Peparoni.setSolParam (LNBCG) or Peparoni.setSorParam (SOR).
 */
public class MatrixSolver {

    private GeneratorMatrix matrix;
    private double[] steadyState;

    public MatrixSolver(MatrixLoader ml) {
        matrix = ml.getMatrix();
    }

    public void solveLNBCG() {
        steadyState = matrix.solveLNBCG();
        reportSolution("Linear Biconjugate Gradient");
    }

    public void solveSOR() {
        steadyState = matrix.solveSOR();
        reportSolution("Successive Over-Relaxation");
    }

    private void reportSolution(String method) {
        Main.Reporter.report(method + (matrix.converged ? " converged after " : " did not converge within ")
                             + matrix.iterations + " iterations.");
    }

    /**
     * Writes one line per state, "number probability", as the reflector reads it.
     */
    public void printSteadyState(File results) {
        if (steadyState == null) {
            Main.Reporter.report("The matrix has not been solved.");
            return;
        }
        try {
            PrintWriter out = new PrintWriter(new FileWriter(results));
            for (int i = 0; i < steadyState.length; i++)
                out.println((i + 1) + " " + steadyState[i]);
            out.close();
        } catch (IOException ioe) {
            Main.Reporter.report("Could not write " + results + ": " + ioe.getMessage());
            return;
        }
        Main.Reporter.report("Steady state written to " + results + ".");
    }
}
