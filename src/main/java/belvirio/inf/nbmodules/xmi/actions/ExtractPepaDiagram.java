/*
 * Extracts a PEPA model from the single collaboration diagram selected in the explorer rather than
 * from the whole model. performAction records the diagram's name and then runs the inherited
 * performExtraction. That method calls the overridden extract, so the name must be set first, and
 * Peparoni builds the model from that diagram alone.
 */
package belvirio.inf.nbmodules.xmi.actions;

import belvirio.inf.nbmodules.xmi.cookies.CollaborationCookie;
import belvirio.inf.nbmodules.xmi.loaders.UmlDiagramNode;
import belvirio.inf.pepa.pepa.Peparoni;

import java.io.File;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class ExtractPepaDiagram extends ExtractPepaAction {
    
    /**
     * Set from the selected node on each performAction and read by extract during the same run.
     */
    private String diagramName;
    
    /**
     * Returns the list of supported cookies. The UmlDiagramNode nodes
     * underneath the CollaborationExplorerView all supply a Collaboration cookie.
     * @return An array holding the supported cookie classes.
     */
    protected Class[] cookieClasses() {
        return new Class[] {
            CollaborationCookie.class
        };
    }
    
    protected void performAction(Node[] nodes) {
        UmlDiagramNode n = nodes[0].getCookie(UmlDiagramNode.class);
        DataObject dataObject = n.getDataObject();
        diagramName = n.getDiagramName();
        // extract is called from inside this inherited method, so diagramName must already hold
        // the current node's name.
        performExtraction(dataObject);
    }
    
    protected File extract(File model) {
        return Peparoni.loadXMIModel(model, diagramName);
    }

    public String getName() {
        // The message key is looked up in ExtractPepaAction's bundle.
        return NbBundle.getMessage(ExtractPepaAction.class,
                "ExtractPepaDiagram");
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
