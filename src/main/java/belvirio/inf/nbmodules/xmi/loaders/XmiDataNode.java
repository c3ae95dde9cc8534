package belvirio.inf.nbmodules.xmi.loaders;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;

/**
 * Nodes for xmi object. Use default sheet.
 *
 */
public class XmiDataNode extends DataNode {
    /**
     * Create xmi node
     * @param obj object to create for
     */
    public XmiDataNode(XmiDataObject obj) {
        // Without children, the node is a leaf.
        this(obj, Children.LEAF);
    }

    /**
     * Create a node for xmi object with children.
     * @param obj object to create for
     * @param ch children of the node
     */
    public XmiDataNode(XmiDataObject obj, Children ch) {
        super(obj, ch);
        setIconBase("belvirio/inf/nbmodules/xmi/resources/XmiDataIcon");
    }

    /**
     * Get DataObject associated with this node.
     * @return XmiDataObject for this node.
     */
    protected XmiDataObject getXmiDataObject() {
        // The cast holds because both constructors accept only an XmiDataObject.
        return (XmiDataObject) getDataObject();
    }
}
