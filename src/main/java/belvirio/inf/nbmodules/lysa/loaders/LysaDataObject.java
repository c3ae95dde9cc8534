package belvirio.inf.nbmodules.lysa.loaders;

import belvirio.inf.nbmodules.lysa.editor.LysaEditorSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Children;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class LysaDataObject extends MultiDataObject implements PropertyChangeListener {

	public LysaDataObject(FileObject lysaFile, LysaDataLoader loader) throws DataObjectExistsException {
		super(lysaFile, loader);
		init();
	}

	private void init() {
		CookieSet cookies = getCookieSet();
		cookies.add(new LysaEditorSupport(this));
		// Listens to itself so that child nodes are rebuilt when the secondary files change.
		addPropertyChangeListener(this);
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	/**
	 * Check if errors are present (=messages present and length > 0)
	 * @return Whether errors are present, cleared or absent
	 */
	public int hasErrors() {
		for (Iterator it = secondaryEntries().iterator(); it.hasNext();) {
			MultiDataObject.Entry currentEntry = (MultiDataObject.Entry)it.next();
			if (currentEntry.getFile().hasExt(LysaDataLoader.LYSA_ERROR_EXTENSION)) {
				if (currentEntry.getFile().getSize() == 0) {
					return 0;
				}
				return 1;
			}
		}
		return 2;
	}

	/**
	 * Locates the error FileObject, if it exists
	 * @return The error FileObject or null
	 */
	public FileObject getErrors() {
		for (Iterator it = secondaryEntries().iterator(); it.hasNext();) {
			MultiDataObject.Entry currentEntry = (MultiDataObject.Entry)it.next();
			// An empty .errors file counts as no errors, so this returns null for it.
			if (currentEntry.getFile().hasExt(LysaDataLoader.LYSA_ERROR_EXTENSION) && currentEntry.getFile().getSize() > 0) {
				return currentEntry.getFile();
			}
		}
		return null;
	}

	/**
	 * Resets the LysaDataObject's error state
	 */
	public void clearErrors() {
		for (Iterator it = secondaryEntries().iterator(); it.hasNext();) {
			MultiDataObject.Entry currentEntry = (MultiDataObject.Entry)it.next();
			// Deletes the .errors file itself, so afterwards hasErrors() returns 2 rather than 0.
			if (currentEntry.getFile().hasExt(LysaDataLoader.LYSA_ERROR_EXTENSION)) {
				try {
					currentEntry.delete();
				}
				catch (IOException ioe) {
					ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
				}
			}
		}
	}

	/**
	 * Inspects the associated MultiDataObject's secondaryEntries and creates nodes for them.
	 * @return A Children object containing the secondary LysaSecondaryNodes.
	 */
	private Children synchronizeChildren() {
		// Builds one LysaSecondaryNode per secondary entry, e.g. x.errors and x.sml give two
		// children. It is rebuilt from scratch on every call.
		Node[] nodes = new Node[secondaryEntries().size()];
		Entry[] entries = new Entry[secondaryEntries().size()];
		entries = secondaryEntries().toArray(entries);
		for (int i = 0; i < entries.length; i++) {
			nodes[i] = new LysaSecondaryNode(entries[i]);
		}
		Children children = new Children.Array();
		children.add(nodes);
		return children;
	}

	/**
	 * Creates the LysaDataNode for the Dataobject.
	 */
	@Override
	protected Node createNodeDelegate() {
		// Children are taken at node creation; propertyChange keeps them in step with later file
		// changes.
		return new LysaDataNode(this, synchronizeChildren());
	}

	/**
	 * Make sure that the editor will notify us when file is
	 * saved, so that we can fire property change for the cookie.
	 */
	public final void addSaveCookie(SaveCookie save) {
		getCookieSet().add(save);
	}

	public final void removeSaveCookie(SaveCookie save) {
		getCookieSet().remove(save);
	}

	/**
	 * The editor may get custom cookies of its own;
	 * make sure that it will be able to pass them to this node's children.
	 */
	public final void addCookie(Node.Cookie cookie) {
		getCookieSet().add(cookie);
	}
	public final void removeCookie(Node.Cookie cookie) {
		getCookieSet().remove(cookie);
	}

	/**
	 * {@inheritDoc}
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Rebuilds the delegate's children whenever the set of files in this object changes.
		if (evt.getPropertyName() == "files") {
			((LysaDataNode)getNodeDelegate()).updateChildren(synchronizeChildren());
		}
	}
}
