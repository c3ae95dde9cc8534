/*
 * Leaf node for one companion file of a LySa group, such as its .errors file, offering open and
 * delete. The open action is served by a LysaSecondaryEditor cookie tied to the owning
 * LysaDataObject, and destroying the node deletes the underlying file.
 */
package belvirio.inf.nbmodules.lysa.loaders;

import belvirio.inf.nbmodules.lysa.editor.LysaSecondaryEditor;

import java.io.IOException;

import javax.swing.Action;

import org.openide.actions.DeleteAction;
import org.openide.actions.OpenAction;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

public class LysaSecondaryNode extends AbstractNode {

	private MultiDataObject.Entry entry;

	public LysaSecondaryNode(MultiDataObject.Entry entry) {
		super(Children.LEAF);
		this.entry = entry;
		// The node name is the extension alone, while the display name is the full file name, e.g.
		// foo.errors.
		setName(entry.getFile().getExt());
		setDisplayName(entry.getFile().getNameExt());
		getCookieSet().add(new LysaSecondaryEditor((LysaDataObject)entry.getDataObject(), this));
	}

	public MultiDataObject.Entry getEntry() {
		return this.entry;
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public Action[] getActions(boolean context) {
		return new SystemAction[] {
				SystemAction.get(OpenAction.class),
				null,
				SystemAction.get(DeleteAction.class),
		};
	}

	@Override
	public Action getPreferredAction() {
		return SystemAction.get(OpenAction.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canDestroy() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void destroy() throws IOException {
		// Only the file is deleted here.
		entry.getFile().delete();
	}
}
