/*
 * Opens the primary file of a LySa data object in an editor under the text/x-lysa MIME type, and
 * keeps the data object's modified flag and Save cookie in step with the document. The first edit
 * marks the object modified and attaches a Save cookie; going back to unmodified removes the
 * cookie and clears the flag. Saving writes the document and clears the flag. LysaEnv supplies the
 * file and its lock from the primary entry, and finds its way back to this support by looking it
 * up as a cookie on the same data object.
 */
package belvirio.inf.nbmodules.lysa.editor;

import belvirio.inf.nbmodules.lysa.loaders.LysaDataObject;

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
 * Support for the <code>lysa</code> editor of the primary file of a LySa data object.
 */
public class LysaEditorSupport extends DataEditorSupport implements EditorCookie, OpenCookie, CloseCookie, PrintCookie {

    public LysaEditorSupport(LysaDataObject obj) {
        // The environment wraps the same data object, so the file, lock and open support it
        // reports all come from that object.
        super(obj, new LysaEnv(obj));
        setMIMEType("text/x-lysa");
    }

    /**
     * Adds a Save cookie only when none is present, so repeated edits never stack several.
     */
    protected boolean notifyModified() {
        // A false result from the superclass vetoes the change, so the data object is left
        // untouched and the veto is passed on.
        if(!super.notifyModified())
            return false;
        LysaDataObject obj = (LysaDataObject)getDataObject();
        if(obj.getCookie(SaveCookie.class) == null) {
            obj.setModified(true);
            obj.addSaveCookie(new Save());
        }
        return true;
    }

    protected void notifyUnmodified() {
        LysaDataObject obj = (LysaDataObject)getDataObject();
        SaveCookie save = obj.getCookie(SaveCookie.class);
        // Acts only while a Save cookie is attached, so a second unmodified notice changes
        // nothing.
        if(save != null) {
            obj.removeSaveCookie(save);
            obj.setModified(false);
        }
        super.notifyUnmodified();
    }

    private class Save implements SaveCookie {

        public void save() throws IOException {
            // The flag is cleared only after the write returns; if saveDocument throws, the object
            // stays modified.
            LysaEditorSupport.this.saveDocument();
            LysaEditorSupport.this.getDataObject().setModified(false);
        }
    }

    /**
     * Both the file and the lock come from the data object's primary entry.
     */
    private static class LysaEnv extends DataEditorSupport.Env {

        private static final long serialVersionUID = 1L;

        public LysaEnv(LysaDataObject obj) {
            super(obj);
        }

        protected FileObject getFile() {
            return getDataObject().getPrimaryFile();
        }

        protected FileLock takeLock() throws IOException {
            return ((LysaDataObject)getDataObject()).getPrimaryEntry().takeLock();
        }

        public CloneableOpenSupport findCloneableOpenSupport() {
            // Gives null when the data object carries no LysaEditorSupport cookie.
            return getDataObject().getCookie(LysaEditorSupport.class);
        }
    }
}
