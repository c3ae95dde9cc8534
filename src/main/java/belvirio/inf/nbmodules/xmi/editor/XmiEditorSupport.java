/*
 * Provides the XML editor for an xmi data object's primary file and ties the object's modified
 * state to the document. The first edit sets the flag and adds a Save cookie, a return to
 * unmodified removes both, and saving writes the document and clears the flag. XmiEnv supplies the
 * file, its lock and the support that reopens it.
 */
package belvirio.inf.nbmodules.xmi.editor;

import belvirio.inf.nbmodules.xmi.loaders.XmiDataObject;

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
 * Support for the XML editor of the primary file of an xmi data object.
 */
public class XmiEditorSupport extends DataEditorSupport implements EditorCookie, OpenCookie, CloseCookie, PrintCookie {

    public XmiEditorSupport(XmiDataObject obj) {
        super(obj, new XmiEnv(obj));
        // Documents of this editor carry the text/xml MIME type.
        setMIMEType("text/xml");
    }

    /**
     * Adds a Save cookie only when none is present, so repeated edits never stack several.
     */
    protected boolean notifyModified() {
        // A false from the parent means the modification was refused, so neither the flag nor a
        // cookie changes.
        if (!super.notifyModified())
            return false;
        XmiDataObject obj = (XmiDataObject) getDataObject();
        if (obj.getCookie(SaveCookie.class) == null) {
            obj.setModified(true);
            obj.addSaveCookie(new Save());
        }
        return true;
    }

    protected void notifyUnmodified() {
        XmiDataObject obj = (XmiDataObject) getDataObject();
        SaveCookie save = obj.getCookie(SaveCookie.class);
        // With no cookie present the object is already unmodified, so only the parent is told.
        if (save != null) {
            obj.removeSaveCookie(save);
            obj.setModified(false);
        }
        super.notifyUnmodified();
    }

    private class Save implements SaveCookie {

        public void save() throws IOException {
            // Qualified with the outer instance because Save is an inner class; saveDocument
            // writes through XmiEnv's file and lock.
            XmiEditorSupport.this.saveDocument();
            XmiEditorSupport.this.getDataObject().setModified(false);
        }
    }

    /**
     * Both the file and the lock come from the data object's primary entry.
     */
    private static class XmiEnv extends DataEditorSupport.Env {

        private static final long serialVersionUID = 1L;

        public XmiEnv(XmiDataObject obj) {
            super(obj);
        }

        protected FileObject getFile() {
            return getDataObject().getPrimaryFile();
        }

        protected FileLock takeLock() throws IOException {
            // The cast holds because the constructor only accepts an XmiDataObject.
            return ((XmiDataObject) getDataObject()).getPrimaryEntry().takeLock();
        }

        public CloneableOpenSupport findCloneableOpenSupport() {
            // Returns the support that the data object registered as a cookie, looked up by class.
            return getDataObject().getCookie(XmiEditorSupport.class);
        }
    }
}
