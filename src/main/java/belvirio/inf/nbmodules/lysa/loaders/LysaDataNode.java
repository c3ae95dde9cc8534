/*
 * Tree node for a LysaDataObject with the LySa icon; its children start as a leaf or a given list,
 * and the data object swaps in a rebuilt list through updateChildren when its files change.
 */
package belvirio.inf.nbmodules.lysa.loaders;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;

public class LysaDataNode extends DataNode {

	public LysaDataNode(LysaDataObject obj) {
		this(obj, Children.LEAF);
	}

	public LysaDataNode(LysaDataObject obj, Children ch) {
		super(obj, ch);
		setIconBase("belvirio/inf/nbmodules/lysa/loaders/LysaDataIcon");
	}

	protected LysaDataObject getMyDataObject() {
		return (LysaDataObject)getDataObject();
	}

	/**
	 * To be called from LysaDataObject aka getMyDataObject()
	 */
	public void updateChildren(Children children) {
		setChildren(children);
	}
}
