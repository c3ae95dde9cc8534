/*
 * Solves a loaded generator matrix and writes its steady state. performAction wraps the loader
 * stored on the data object in a MatrixSolver and lets the subclass set parameters and run its
 * method. It then prints the result to a .results file beside the model, adds a ReflectionCookie
 * and refreshes the file system.
 */
package belvirio.inf.nbmodules.pepa.net.actions;

import belvirio.inf.nbmodules.pepa.net.cookies.MatrixLoadedCookie;
import belvirio.inf.nbmodules.pepa.net.cookies.ReflectionCookie;
import belvirio.inf.nbmodules.pepa.net.loader.PepaNetDataObject;
import belvirio.inf.pepa.net.MatrixSolver;

import java.io.File;

import org.openide.ErrorManager;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/**
 * Abstract ancestor for LNBCG solve action and SOR solve action.
 */

public abstract class SolveMatrixAction extends CookieAction {

    // cookies this action deals with
    protected Class[] cookieClasses() {
        // LoadMatrixAction adds this cookie only after parsing succeeds and it has stored the
        // loader, so solving needs a prior load.
        return new Class[] {MatrixLoadedCookie.class};
    }

    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    protected void performAction(Node[] activatedNodes) {
	PepaNetDataObject pndo = activatedNodes[0].getCookie(PepaNetDataObject.class);
        PepaNetIOProvider.getOutputWriter();
        MatrixSolver ms = new MatrixSolver(pndo.getMatrixLoader());
        // The subclass solve runs first so the steady state exists when it is printed.
        invokeSolver(ms);
        ms.printSteadyState(getResultsFile(pndo));
        // Added after the results are written; it is what enables ReflectAction.
        pndo.addCookie(new ReflectionCookie(pndo));
        try {
          pndo.getPrimaryFile().getFileSystem().refresh(true);
        } catch(FileStateInvalidException fsie) {
          ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, fsie);
        }
    }
    
    protected abstract void invokeSolver(MatrixSolver ms);
    
    /**
     * The $ anchors the pattern, so only a trailing pepanet changes: pepanet.pepanet becomes
     * pepanet.results.
     */
    private final File getResultsFile(PepaNetDataObject pndo) {
      File f = FileUtil.toFile(pndo.getPrimaryFile());
      // Replaces the extension only, e.g. /a/net.pepanet becomes /a/net.results.
      return new File(f.getParentFile(), f.getName().replaceAll("pepanet$", "results"));
    }

    protected String iconResource() {
        return null;
    }

    /**
     * Help context where to find more about the action.
     * @return the help context for this action
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected boolean asynchronous() {
        return true;
    }
    
}
