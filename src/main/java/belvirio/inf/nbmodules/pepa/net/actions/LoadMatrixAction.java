package belvirio.inf.nbmodules.pepa.net.actions;

import belvirio.inf.nbmodules.pepa.net.cookies.MatrixLoadedCookie;
import belvirio.inf.nbmodules.pepa.net.loader.PepaNetDataObject;
import belvirio.inf.pepa.net.MatrixLoader;

import java.io.File;

import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

/**
 * An action that allows the user to load a parsed model into the memory from within NetBeans.
 */

public class LoadMatrixAction extends CookieAction {

    // cookies this action deals with
    protected Class[] cookieClasses() {
        return new Class[] {PepaNetDataObject.class};
    }

    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    protected void performAction(Node[] activatedNodes) {

        final PepaNetDataObject pndo = activatedNodes[0].getCookie(PepaNetDataObject.class);
        // Called only for its side effects: it points both reporters at the PEPA Net tab, focuses
        // the tab and clears it before parsing prints anything.
        PepaNetIOProvider.getOutputWriter();
        File matrix = FileUtil.toFile(pndo.getXmlMatrix());
        File rates = FileUtil.toFile(pndo.getXmlRates());

        MatrixLoader ml = new MatrixLoader();
        // Only a successful parse stores the loader and adds MatrixLoadedCookie, which enables the
        // solve actions. On failure the data object is left as it was.
        if ( ml.Parse( rates, matrix ) ) {
            // set the matrix to the dataobject
            pndo.setMatrixLoader(ml);
            // set the cookie
            pndo.addCookie(new MatrixLoadedCookie());
        }
    }

    /**
     * The action that allows the user to load the generator matrix from a .pepanet file.
     * @return the name of the action
     */
    public String getName() {
        return NbBundle.getMessage(LoadMatrixAction.class, "LoadMatrix_Action");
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

    /**
     * Enabled only for a selected PepaNetDataObject that reports both an XML matrix and an XML
     * rates file.
     */
    protected boolean enable( Node[] nodes ) {
            if ( nodes.length == 0 )
                return false;
            PepaNetDataObject pndo = nodes[0].getCookie(PepaNetDataObject.class);
            if ( pndo == null )
                return false;
            return ( pndo.hasXmlMatrix() && pndo.hasXmlRates() );
    }
}
