package belvirio.inf.nbmodules.pepa.loader;

import belvirio.inf.nbmodules.pepa.cookies.ReflectionCookie;
import belvirio.inf.nbmodules.pepa.editor.PepaEditorSupport;
import belvirio.inf.pepa.pepa.Peparoni;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;

/**
 * A .pepa file with its secondary files. It holds the editor support, the reflection cookie, the
 * workbench driver that the actions run, and the dialog windows opened on it. It listens to its own
 * property changes, so the child nodes of the secondary files are rebuilt when the file set changes.
 */
public class PepaDataObject extends MultiDataObject implements PropertyChangeListener {

    private Peparoni peparoni;
    private ReflectionCookie reflectionCookie;
    private List dialogs = new ArrayList();

    public PepaDataObject(FileObject pf, PepaDataLoader loader) throws DataObjectExistsException {
        super(pf, loader);
        addPropertyChangeListener(this);
        getCookieSet().add(new PepaEditorSupport(this));
        reflectionCookie = new ReflectionCookie(new ArrayList(), this);
        getCookieSet().add(reflectionCookie);
    }

    /** Builds one child node per secondary file; .xml files open as XML, the others as text. */
    private Children synchronizeChildren() {
        List nodes = new ArrayList();
        Iterator i = secondaryEntries().iterator();
        while (i.hasNext()) {
            MultiDataObject.Entry entry = (MultiDataObject.Entry) i.next();
            nodes.add(new PepaSecondaryNode(entry,
                entry.getFile().hasExt("xml") ? "text/xml" : "text/plain"));
        }
        Children children = new Children.Array();
        children.add((Node[]) nodes.toArray(new Node[nodes.size()]));
        return children;
    }

    /** The workbench driver of this model, created on first use. */
    public synchronized Peparoni getPeparoni() {
        if (peparoni == null) {
            peparoni = new Peparoni();
        }
        return peparoni;
    }

    /**
     * Whether sibling .xmi/.zuml files can take this model's results. The reflection cookie that an
     * edit removed is added again, not yet reflectable.
     */
    public boolean reflectionTarget() {
        if (getCookie(ReflectionCookie.class) == null) {
            reflectionCookie.setReflectable(false);
            addCookie(reflectionCookie);
        }
        reflectionCookie.synchronizeTargets();
        return !reflectionCookie.getTargets().isEmpty();
    }

    /** Keeps a dialog window opened on this model, so that a new syntax check closes it. */
    public void addDialog(TopComponent dialog) {
        dialogs.add(dialog);
    }

    public void clearAllDialogs() {
        Iterator i = dialogs.iterator();
        while (i.hasNext()) {
            ((TopComponent) i.next()).close();
        }
        dialogs.clear();
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected Node createNodeDelegate() {
        return new PepaDataNode(this, synchronizeChildren());
    }

    public final void addSaveCookie(SaveCookie save) {
        getCookieSet().add(save);
    }

    public final void removeSaveCookie(SaveCookie save) {
        getCookieSet().remove(save);
    }

    public final void addCookie(Node.Cookie cookie) {
        getCookieSet().add(cookie);
    }

    public final void removeCookie(Node.Cookie cookie) {
        getCookieSet().remove(cookie);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (PROP_FILES.equals(evt.getPropertyName())) {
            ((PepaDataNode) getNodeDelegate()).updateChildren(synchronizeChildren());
        }
    }
}
