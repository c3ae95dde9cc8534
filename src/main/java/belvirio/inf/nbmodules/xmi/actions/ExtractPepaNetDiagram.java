/*
 * Extracts a PEPA net from the single activity diagram selected in the explorer. performAction
 * stores the diagram's name and runs the inherited performExtraction. That method gets the
 * PEPANet_Extractor, calls the overridden extract with the model file, and opens the file it
 * returns in an editor. Because extract reads the field, the name must be stored before
 * performExtraction runs.
 */
package belvirio.inf.nbmodules.xmi.actions;

import belvirio.inf.nbmodules.xmi.cookies.ActivityCookie;
import belvirio.inf.nbmodules.xmi.loaders.UmlDiagramNode;
import belvirio.inf.pepa.net.extractor.PEPANet_Extractor;

import java.io.File;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

public class ExtractPepaNetDiagram extends ExtractPepaNetAction {

    /**
     * Holds the name of the diagram last picked; it is set in performAction and read in extract
     * during the same run.
     */
    private String diagramName;

    /**
     * Returns the list of supported cookies. The UmlDiagramNode nodes
     * underneath the ActivityExplorerView all supply an Activity cookie.
     * @return An array holding the supported cookie classes.
     */
    protected Class[] cookieClasses() {
        return new Class[]{
                    ActivityCookie.class
                };
    }

    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    protected void performAction(Node[] nodes) {
        UmlDiagramNode n = nodes[0].getCookie(UmlDiagramNode.class);
        DataObject dataObject = n.getDataObject();
        diagramName = n.getDiagramName();
        performExtraction(dataObject);
    }
    
    protected File extract(PEPANet_Extractor e, File umlFile) {
        // Passes the diagram name so that only that activity diagram is turned into a PEPA net,
        // unlike the whole-file extractPepaNet in the parent.
        return e.extractPepaNetDiagram(umlFile, diagramName);
    }

    public String getName() {
        return NbBundle.getMessage(ExtractPepaAction.class,
                "ExtractPepaNetDiagram");
    }

    protected String iconResource() {
        return null;
    }

    protected boolean asynchronous() {
        return true;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
