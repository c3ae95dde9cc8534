package belvirio.inf.nbmodules.pepa.loader;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;

/** Node of a .pepa file; its children are the secondary files. */
public class PepaDataNode extends DataNode {

    public PepaDataNode(PepaDataObject obj) {
        this(obj, Children.LEAF);
    }

    public PepaDataNode(PepaDataObject obj, Children ch) {
        super(obj, ch);
        setIconBase("belvirio/inf/nbmodules/pepa/resources/PepaDataIcon");
    }

    public void updateChildren(Children children) {
        setChildren(children);
    }
}
