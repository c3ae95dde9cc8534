/*
 * Editor support for a secondary file of a PEPA data object, reached through its secondary node.
 * Its environment takes the file and its lock from the node's entry, so reads and saves go to that
 * file rather than the primary one. Unsaved changes put a Save cookie on the shared data object
 * and mark the whole object modified. Unlike the primary editor, it parses nothing and removes no
 * model cookies. The content type is given by the caller.
 */
package belvirio.inf.nbmodules.pepa.editor;

import belvirio.inf.nbmodules.pepa.loader.PepaDataObject;
import belvirio.inf.nbmodules.pepa.loader.PepaSecondaryNode;

import org.openide.cookies.SaveCookie;
import org.openide.text.DataEditorSupport;

/**
 * Support for editing secondary file representing PEPA model file
 */
public class PepaSecondaryEditor extends DataEditorSupport 
        implements org.openide.cookies.EditorCookie, org.openide.cookies.OpenCookie, 
        org.openide.cookies.CloseCookie, org.openide.cookies.PrintCookie {

    private PepaSecondaryNode psn;
    
    public PepaSecondaryEditor(PepaDataObject obj, PepaSecondaryNode psn, String mimeType) {
        super(obj, new SecondaryEnv(obj, psn));
        this.psn = psn;
        setMIMEType( mimeType );        
    }
    
    protected boolean notifyModified () { 
        if (!super.notifyModified ()) return false; 
        PepaDataObject obj = (PepaDataObject) getDataObject ();
        if (obj.getCookie (SaveCookie.class) == null) { 
            obj.setModified (true);
            obj.addSaveCookie (new Save ());
        }
        return true;
    }
    
    protected void notifyUnmodified () {
        PepaDataObject obj = (PepaDataObject) getDataObject ();
        SaveCookie save = obj.getCookie (SaveCookie.class);
        if (save!= null) {
            obj.removeSaveCookie (save);
            obj.setModified(false);
        }
        super.notifyUnmodified ();
    }
    
    protected String messageName() {
        // An invalid data object gives an empty title instead of looking up the entry's file.
        if (!super.getDataObject().isValid()) return "";
        // Titles the editor with the secondary file's name and extension.
        return psn.getEntry().getFile().getNameExt();
    }
    
    private class Save implements SaveCookie {
        public void save() throws java.io.IOException {
            saveDocument();
            getDataObject ().setModified (false);
        }
        
    }
    
    private static class SecondaryEnv extends Env {

        private static final long serialVersionUID = 1L;
        private PepaSecondaryNode psn;
        
        public SecondaryEnv(PepaDataObject obj, PepaSecondaryNode psn) {
            super( obj );
            this.psn = psn;
        }

        protected org.openide.filesystems.FileObject getFile() {
            return psn.getEntry().getFile();
        }

        protected org.openide.filesystems.FileLock takeLock() throws java.io.IOException {
            return psn.getEntry().takeLock();
        }

        public org.openide.windows.CloneableOpenSupport findCloneableOpenSupport() {
            // The editor support is found as a cookie of the secondary node, not of the data
            // object.
            return psn.getCookie(PepaSecondaryEditor.class);
        }
    }
    
}
