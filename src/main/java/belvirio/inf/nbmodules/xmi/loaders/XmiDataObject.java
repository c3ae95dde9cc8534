package belvirio.inf.nbmodules.xmi.loaders;

import belvirio.inf.nbmodules.xmi.editor.XmiEditorSupport;
import belvirio.inf.pepa.extractor.PEPA_Extractor2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Children;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * Represents a xmi object in the Repository.
 * Provides capability to edit and print the xmi.
 *
 */
public class XmiDataObject extends MultiDataObject {
    /**
     * Create xmi object from file.
     * @param pf primary file object
     * @param loader loader creating this object
     */
    public XmiDataObject(FileObject pf, XmiDataLoader loader)
    throws DataObjectExistsException {
        super(pf, loader);
        init();
    }

    /**
     * Common init steps for all cases.
     */
    private void init() {
        this.getCookieSet();

        CookieSet set = getCookieSet();
        // One editor support is registered per data object, at construction.
        set.add(new XmiEditorSupport(this));
    }

    /**
     * Provide help to this object.
     * @return help context
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Create delegating node.
     * @return xmi node
     */
    protected Node createNodeDelegate() {
        // The file is parsed each time the delegate is created.
        return new XmiDataNode(this, getChildren());
    }

    /**
     * Add a <code>SaveCookie</code> to this instance.
     * @param save the cookie to add
     */
    public final void addSaveCookie(SaveCookie save) {
        getCookieSet().add(save);
    }

    /**
     * Remove a <code>SaveCookie</code> from the cookie set.
     * @param save the cookie to remove
     */
    public final void removeSaveCookie(SaveCookie save) {
        getCookieSet().remove(save);
    }
    
    /**
     * We provide children DataNodes for diagrams 
     */
    protected Children getChildren(){
       
       Children children = new Children.Array();
       ArrayList nodes = new ArrayList();
       
       PEPA_Extractor2 p = new PEPA_Extractor2();
       
      
       // If parsing fails, the node gets no children at all.
       if(p.parse(FileUtil.toFile(this.getPrimaryFile()))){
	       
	 // collaboration diagrams
	 
	 List collaborationDiagrams = p.getAllDiagramsStrings(Arrays.asList(new String[]{"CollaborationDiagram"}));
	 
	 // Children appear in this order: collaboration, then sequence, then activity diagrams. Within
	 // each kind they follow the extractor's order.
	 Iterator collaborationIterator = collaborationDiagrams.iterator();
	 while(collaborationIterator.hasNext()){
	    // The type string must match the constants in UmlDiagramNode, or the node gets no type
	    // cookie.
	    nodes.add(new UmlDiagramNode(this,
					 (String)collaborationIterator.next(),
					 "CollaborationDiagram"));
	 }

	 // Sequence diagrams
	 
	 List sequenceDiagrams = p.getAllDiagramsStrings(Arrays.asList(new String[]{"SequenceDiagram"}));
	 
	 Iterator sequenceIterator = sequenceDiagrams.iterator();
	 while(sequenceIterator.hasNext()){
	    nodes.add(new UmlDiagramNode(this,
					 (String)sequenceIterator.next(),
					 "SequenceDiagram"));
	 }
	 
	 // Activity diagrams
	 
	 List activityDiagrams = p.getAllDiagramsStrings(Arrays.asList(new String[]{"ActivityDiagram"}));
	 
	 Iterator activityIterator = activityDiagrams.iterator();
	 while(activityIterator.hasNext()){
	    nodes.add(new UmlDiagramNode(this,
					 (String)activityIterator.next(),
					 "ActivityDiagram"));
	 }
	 
       }
       
       
       // If no diagram is found, an empty array is added.
       Node[] nodeArray = new Node[nodes.size()];
       children.add((Node[]) nodes.toArray(nodeArray));
       return children;
    }
    
    
    
}
