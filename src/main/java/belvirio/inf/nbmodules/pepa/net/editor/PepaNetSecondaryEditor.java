/*
 * Text editor support for one secondary file of a PEPA net data object. Its environment reads and
 * locks the secondary entry's file instead of the primary file. Edits are reflected on the shared
 * data object by marking it modified and adding a save cookie, which is removed again once the
 * document becomes unmodified.
 */
package belvirio.inf.nbmodules.pepa.net.editor;

import belvirio.inf.nbmodules.pepa.net.loader.PepaNetDataObject;
import belvirio.inf.nbmodules.pepa.net.loader.PepaNetSecondaryNode;

import java.io.IOException;

import org.openide.cookies.CloseCookie;
import org.openide.cookies.EditorCookie;
import org.openide.cookies.OpenCookie;
import org.openide.cookies.PrintCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.text.DataEditorSupport;
import org.openide.windows.CloneableOpenSupport;

public class PepaNetSecondaryEditor extends DataEditorSupport
    implements EditorCookie, OpenCookie, CloseCookie, PrintCookie {
  
  
  private PepaNetSecondaryNode pnsn;
  
  public PepaNetSecondaryEditor(PepaNetDataObject obj,
      PepaNetSecondaryNode pnsn,String mimeType) {
    super(obj,new SecondaryEnv(obj,pnsn));
    this.pnsn=pnsn;
    setMIMEType(mimeType);
  }
  
  protected boolean notifyModified () {
    // A false result from the superclass vetoes the modification, so the data object is left
    // untouched.
    if (!super.notifyModified ())
      return false;

    PepaNetDataObject obj = (PepaNetDataObject)getDataObject ();
    // Checking for an existing save cookie keeps at most one on the data object, even when several
    // modifications are reported.
    if (obj.getCookie (SaveCookie.class) == null) {
      obj.setModified (true);        
      obj.addSaveCookie (new Save ());
    }
    return true;
  }

  protected void notifyUnmodified () {  
    PepaNetDataObject obj = (PepaNetDataObject)getDataObject ();

    SaveCookie save =
      obj.getCookie (SaveCookie.class);
    // The flag and cookie are cleared only when a save cookie is present, but the superclass is
    // notified in every case.
    if (save != null) {
      obj.removeSaveCookie (save);
      obj.setModified (false);        
    }   
    super.notifyUnmodified ();
  }
  
  
  
  protected String messageName() {
    // An invalid data object yields an empty name rather than reading its entry's file.
    if (! getDataObject().isValid()) return "";
    return pnsn.getEntry().getFile().getNameExt();
  }
  
  private class Save implements SaveCookie {
    public void save() throws IOException {
      saveDocument();
      // After the document is written, the whole data object is marked unmodified.
      getDataObject().setModified(false);
    }
  }
  
  private static class SecondaryEnv extends DataEditorSupport.Env {

    private static final long serialVersionUID = 1l;
    
    private PepaNetSecondaryNode pnsn;
    
    public SecondaryEnv(PepaNetDataObject obj,
        PepaNetSecondaryNode pnsn) {
      super(obj);
      this.pnsn=pnsn;
    }
    
    protected FileObject getFile () {
      return pnsn.getEntry().getFile();
    }

    protected FileLock takeLock () throws IOException {
      return pnsn.getEntry().takeLock();
    }

    public CloneableOpenSupport findCloneableOpenSupport () {
      // Returns the editor that the secondary node put in its own cookie set, so opening the node
      // again reuses that same instance.
      return
      pnsn.getCookie(PepaNetSecondaryEditor.class);
    }
    
  }

}
