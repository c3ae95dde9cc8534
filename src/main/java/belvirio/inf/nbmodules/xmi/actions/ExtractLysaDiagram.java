/*
 * Runs the Lysa extraction from a single selected sequence-diagram node. The node's UmlDiagramNode
 * gives the DataObject of the model that holds the diagram, and performExtraction in
 * ExtractLysaAction then sets up the XMI Output window, runs Lysa_Output on that model file,
 * refreshes the file system and opens the resulting Lysa file in an editor.
 */
package belvirio.inf.nbmodules.xmi.actions;

import belvirio.inf.nbmodules.xmi.cookies.SequenceCookie;
import belvirio.inf.nbmodules.xmi.loaders.UmlDiagramNode;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

public class ExtractLysaDiagram extends ExtractLysaAction {
    
    private String diagramName;
    
    /**
     * Returns the list of supported cookies. The UmlDiagramNode nodes
     * of sequence diagrams supply a Sequence cookie.
     * @return An array holding the supported cookie classes.
     */
    protected Class[] cookieClasses() {
        return new Class[] {
            SequenceCookie.class
        };
    }

    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    protected void performAction(Node[] nodes) {
        // MODE_EXACTLY_ONE means nodes holds one element here; if the node supplies no
        // UmlDiagramNode cookie, n is null and the next line throws a NullPointerException.
        UmlDiagramNode n = nodes[0].getCookie(UmlDiagramNode.class);
        DataObject dataObject = n.getDataObject();
        diagramName = n.getDiagramName();
        super.performExtraction(dataObject);
    }
    
    public String getName() {
        return NbBundle.getMessage(ExtractLysaDiagram.class,
                                   "ExtractLysaDiagram");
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
