/*
 * Shows one derived file of a PEPA model as a leaf under the model's node, with its own editor
 * opened from the preferred action and a Delete action that removes the file. PepaDataObject
 * builds one of these per secondary entry, passing text/xml for .xml files and text/plain for the
 * rest.
 */
package belvirio.inf.nbmodules.pepa.loader;

import belvirio.inf.nbmodules.pepa.editor.PepaSecondaryEditor;

import java.io.IOException;

import javax.swing.Action;

import org.openide.actions.DeleteAction;
import org.openide.actions.OpenAction;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/**
 * Leaf node for one secondary file of a .pepa file, with its own editor. Its name is the file
 * extension and its display name the full file name.
 */
public class PepaSecondaryNode extends AbstractNode {

    private MultiDataObject.Entry entry;

    public PepaSecondaryNode(MultiDataObject.Entry entry, String mimeType) {
        super(Children.LEAF);
        this.entry = entry;
        // For net.statespace the node name is statespace and the display name net.statespace.
        setName(entry.getFile().getExt());
        setDisplayName(entry.getFile().getNameExt());
        // The cast requires the entry to belong to a PepaDataObject; an entry of any other data
        // object throws ClassCastException here.
        getCookieSet().add(new PepaSecondaryEditor(
            (PepaDataObject) entry.getDataObject(), this, mimeType));
    }

    public MultiDataObject.Entry getEntry() {
        return entry;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Double-clicking the node opens the file in the editor added above.
     */
    public Action getPreferredAction() {
        return SystemAction.get(OpenAction.class);
    }

    public Action[] getActions(boolean context) {
        return new Action[] {
            SystemAction.get(OpenAction.class),
            null,
            SystemAction.get(DeleteAction.class),
        };
    }

    public boolean canDestroy() {
        return true;
    }

    public void destroy() throws IOException {
        // Deletes the underlying file directly rather than through the entry; a locked or
        // undeletable file surfaces as the IOException.
        entry.getFile().delete();
    }
}
