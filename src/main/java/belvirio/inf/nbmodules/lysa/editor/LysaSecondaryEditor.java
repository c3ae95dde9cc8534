/*
 * Plain-text editor for a secondary file entry of a LySa data object. SecondaryEnv directs
 * loading, saving and locking to the entry held by the LysaSecondaryNode rather than to the
 * primary file. The edit state is mirrored on the data object: a Save cookie is added on the first
 * change and removed again when the document becomes unmodified.
 */
package belvirio.inf.nbmodules.lysa.editor;

import belvirio.inf.nbmodules.lysa.loaders.LysaDataObject;
import belvirio.inf.nbmodules.lysa.loaders.LysaSecondaryNode;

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

public class LysaSecondaryEditor extends DataEditorSupport implements EditorCookie, OpenCookie, CloseCookie, PrintCookie {

    private LysaSecondaryNode lsn;
    
    public LysaSecondaryEditor(LysaDataObject obj, LysaSecondaryNode lsn) {
        super(obj, new SecondaryEnv(obj, lsn));
        this.lsn = lsn;
        setMIMEType("text/plain");
    }

    /**
     * If super vetoes the change, no cookie is added. A Save is attached only when none exists, so
     * repeated edits never stack cookies.
     */
    protected boolean notifyModified() {
        if(!super.notifyModified())
            return false;
        LysaDataObject obj = (LysaDataObject)getDataObject();
        if(obj.getCookie(SaveCookie.class) == null) {
            obj.setModified(true);
            obj.addSaveCookie(new Save());
        }
        return true;
    }

    /**
     * The cookie is removed before super runs, so the data object is already unmodified when the
     * base class reacts.
     */
    protected void notifyUnmodified() {
        LysaDataObject obj = (LysaDataObject)getDataObject();
        SaveCookie save = obj.getCookie(SaveCookie.class);
        if(save != null) {
            obj.removeSaveCookie(save);
            obj.setModified(false);
        }
        super.notifyUnmodified();
    }

    /**
     * An invalid data object gets an empty title. Otherwise the tab shows the secondary file's
     * name, not the primary file's name.
     */
    protected String messageName() {
        if(!getDataObject().isValid())
            return "";
        return lsn.getEntry().getFile().getNameExt();
    }

    private class Save implements SaveCookie {

        /**
         * The document is saved first, and only then is the object marked unmodified.
         */
        public void save() throws IOException {
            LysaSecondaryEditor.this.saveDocument();
            LysaSecondaryEditor.this.getDataObject().setModified(false);
        }
    }

    private static class SecondaryEnv extends DataEditorSupport.Env {

        private static final long serialVersionUID = 1;
        private LysaSecondaryNode lsn;

        public SecondaryEnv(LysaDataObject obj, LysaSecondaryNode lsn) {
            super(obj);
            this.lsn = lsn;
        }

        protected FileObject getFile() {
            return lsn.getEntry().getFile();
        }

        protected FileLock takeLock() throws IOException {
            return lsn.getEntry().takeLock();
        }

        /**
         * The editor is found through the secondary node's cookies, so open and close act on this
         * entry's editor.
         */
        public CloneableOpenSupport findCloneableOpenSupport() {
            return lsn.getCookie(LysaSecondaryEditor.class);
        }
    }
}
