/*
 * Backs the text editor of a PEPA net's primary file and keeps the data object's modified flag and
 * SaveCookie in step with the document. The first edit sets the flag and adds a Save cookie,
 * reverting to unmodified removes both, and Save writes the document and clears the flag.
 * PepaNetEnv ties the editor to the primary file and its lock.
 */
package belvirio.inf.nbmodules.pepa.net.editor;

import belvirio.inf.nbmodules.pepa.net.loader.PepaNetDataObject;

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

/**
 * Edits the primary .pepanet file of a PEPA net data object, with the MIME type of PepaNetKit.
 */
public class PepaNetEditorSupport extends DataEditorSupport
    implements EditorCookie, OpenCookie, CloseCookie, PrintCookie {

  public PepaNetEditorSupport(PepaNetDataObject obj) {
    super(obj, new PepaNetEnv(obj));
    // The same string that PepaNetKit returns as its content type.
    setMIMEType("text/x-pepanet");
  }

  protected boolean notifyModified () {
    // A false from the parent vetoes the change, and no cookie is added.
    if (!super.notifyModified ())
      return false;

    PepaNetDataObject obj = (PepaNetDataObject)getDataObject ();
    // Only the first edit adds a cookie; later edits find one present and leave it, so cookies
    // never stack.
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
    // No cookie means the object is already unmodified, so the flag is left alone.
    if (save != null) {
      obj.removeSaveCookie (save);
      obj.setModified (false);
    }
    super.notifyUnmodified ();
  }

  private class Save implements SaveCookie {
    public void save() throws IOException {
      // Writes the document through the environment's file and lock, then clears the object's
      // modified flag.
      saveDocument();
      getDataObject().setModified(false);
    }
  }

  /**
   * The file and the lock are those of the data object's primary entry.
   */
  private static class PepaNetEnv extends DataEditorSupport.Env {

    private static final long serialVersionUID = 1l;

    public PepaNetEnv(PepaNetDataObject obj) {
      super(obj);
    }

    protected FileObject getFile () {
      return getDataObject().getPrimaryFile();
    }

    protected FileLock takeLock () throws IOException {
      // The lock is taken from the primary entry, so saving competes with other users of that
      // entry's lock.
      return ((PepaNetDataObject)getDataObject()).getPrimaryEntry().takeLock();
    }

    public CloneableOpenSupport findCloneableOpenSupport () {
      // Finds this support again by looking it up as a cookie of the data object.
      return
      getDataObject().getCookie(PepaNetEditorSupport.class);
    }
  }

}
