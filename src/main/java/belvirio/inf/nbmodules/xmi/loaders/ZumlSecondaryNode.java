/*
 * Builds an explorer node for a Zuml data object that shows the primary file's name, registers an
 * editor support as its cookie, and offers Open as its only action.
 */
package belvirio.inf.nbmodules.xmi.loaders;

import belvirio.inf.nbmodules.xmi.editor.ZumlEditorSupport;

import java.beans.BeanInfo;

import javax.swing.Action;

import org.openide.actions.OpenAction;
import org.openide.loaders.DataNode;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

public class ZumlSecondaryNode extends AbstractNode {
    
    public ZumlSecondaryNode(ZumlDataObject zdo, String iconbase, String extension, int mode, Children children) {
	super(children);
        
        this.setIconBase(iconbase);
	// The shown name is the primary file's base name, with the extension added only while the
	// global show-extensions option is on, e.g. "model" plus ".x" gives "model.x", or just
	// "model".
	this.setDisplayName(
		zdo.getPrimaryFile().getName()
		+(DataNode.getShowFileExtensions() ? extension : "")
	);
	// Must stay after setIconBase, so that the 16x16 colour icon is taken from the base set above.
	getCookieSet().add(new ZumlEditorSupport(zdo, mode, getIcon(BeanInfo.ICON_COLOR_16x16)));
    }
    public ZumlSecondaryNode(ZumlDataObject zdo, String iconbase, String extension, int mode) {
        // Without a children argument the node is a leaf.
        this(zdo,iconbase,extension,mode,Children.LEAF);
    }
    
    @Override
    public Action[] getActions(boolean context) {
        // This is the same singleton that getPreferredAction returns, so the context menu and
        // double-click run the same Open action.
        return new Action[] { SystemAction.get(OpenAction.class) };
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    @Override
    public Action getPreferredAction() {
        return SystemAction.get(OpenAction.class);
    }
}
