package belvirio.inf.nbmodules.xmi.loaders;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;

/**
 * Nodes for zuml object. Use default sheet.
 *
 */
public class ZumlDataNode extends DataNode {
    /**
     * Create zuml node
     * @param obj object to create for
     */
    public ZumlDataNode(ZumlDataObject obj) {
        this(obj, Children.LEAF);
    }

    /**
     * Create a node for zuml object with children.
     * @param obj object to create for
     * @param ch children of the node
     */
    public ZumlDataNode(ZumlDataObject obj, Children ch) {
        super(obj, ch);
        setIconBase("belvirio/inf/nbmodules/xmi/resources/ZumlDataIcon");
    }

    /**
     * Get DataObject associated with this node.
     * @return ZumlDataObject for this node.
     */
    protected ZumlDataObject getZumlDataObject() {
        // The cast holds because both constructors accept only a ZumlDataObject.
        return (ZumlDataObject) getDataObject();
    }
    
    /**
     * Update children of this node.
     * @param c children to be set.
     */
    public void updateChildren(Children c) {
	// setChildren is protected, so ZumlDataObject swaps in rebuilt children through this method.
	setChildren(c);
    }
    
}
