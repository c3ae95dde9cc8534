package belvirio.inf.nbmodules.pepa.net.loader;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;

/** This class represents a node in the repository explorer.
 */
public class PepaNetDataNode extends DataNode {
    
    /**
     * @param obj the data object this node should represent
     */
    public PepaNetDataNode (final PepaNetDataObject obj) {
        // With no children given, the node is a leaf.
        this(obj, Children.LEAF);
    }

    /** Initializes the node
    *
    * @param obj the data object to represent
    * @param ch the children for the node
    */
    public PepaNetDataNode (final PepaNetDataObject obj, final Children ch) {
        super (obj, ch);
        // The icon base is given without an extension.
        setIconBase("belvirio/inf/nbmodules/pepa/net/resources/PepaNetDataIcon");
    }
    
    /**
     *@return the data object associated with this node
     */
    protected PepaNetDataObject getMyDataObject() {
      return (PepaNetDataObject) getDataObject();
    }
    
    /**
     *@param children set new children for this node
     */
    public void updateChildren(Children children) {
      // Lets the data object swap in a rebuilt child list whenever its set of files changes.
      setChildren(children);
    }
}
