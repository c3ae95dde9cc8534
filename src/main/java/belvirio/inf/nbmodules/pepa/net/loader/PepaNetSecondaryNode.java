/*
 * Leaf node standing for one secondary file of a PEPA net data object, named by the file's
 * extension and displayed by its full file name. It carries an editor for that file in its cookie
 * set and opens it as its preferred action. It can always be deleted, and deleting removes the
 * file itself.
 */
package belvirio.inf.nbmodules.pepa.net.loader;

import belvirio.inf.nbmodules.pepa.net.editor.PepaNetSecondaryEditor;

import java.io.IOException;

import javax.swing.Action;

import org.openide.actions.DeleteAction;
import org.openide.actions.OpenAction;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

public class PepaNetSecondaryNode extends AbstractNode {
  
  private MultiDataObject.Entry entry;
  public PepaNetSecondaryNode(MultiDataObject.Entry entry,String mimeType) {
    super(Children.LEAF);
    this.entry=entry;
    setName(entry.getFile().getExt());
    setDisplayName(entry.getFile().getNameExt());
    // The editor is given this node so that its environment can reach the entry's file and find
    // this same editor again.
    getCookieSet().add(new PepaNetSecondaryEditor(
        (PepaNetDataObject)entry.getDataObject(),this,mimeType));
  }
  
  public MultiDataObject.Entry getEntry() {
    return entry;
  }
  
  @Override
  public org.openide.util.HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }
  
  @Override
  public Action getPreferredAction() {
    return SystemAction.get(OpenAction.class);
  }
  
  @Override
  public Action[] getActions(boolean b) {
    return new Action[] { SystemAction.get(OpenAction.class),
    null,
    SystemAction.get(DeleteAction.class), };
  }
  
  /**
   * @return <CODE>true</CODE> if the node can be destroyed
   */  
  @Override
  public boolean canDestroy() {
    return true;
  }
  /**
   * Deletes the file of this node's entry.
   * @exception IOException if something fails
   */  
  @Override
  public void destroy() throws IOException {
    // Only the entry's file is deleted; the superclass destroy is not called.
    entry.getFile().delete();
  }
  
}
