/*
 * Edits one entry of a zuml archive as XML text, either the xmi entry or the proj entry, as chosen
 * by the mode. ZumlEnv sends the editor's reads and writes to the ZumlDataObject's in-memory
 * streams for that entry instead of the primary file. A change marks that entry modified on the
 * data object and adds a single Save cookie. Saving first writes the text into the entry's buffer,
 * and then the data object rewrites the whole archive.
 */
package belvirio.inf.nbmodules.xmi.editor;

import belvirio.inf.nbmodules.xmi.loaders.ZumlDataObject;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.openide.cookies.CloseCookie;
import org.openide.cookies.EditorCookie;
import org.openide.cookies.OpenCookie;
import org.openide.cookies.PrintCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataNode;
import org.openide.text.CloneableEditor;
import org.openide.text.DataEditorSupport;
import org.openide.windows.CloneableOpenSupport;

public class ZumlEditorSupport extends DataEditorSupport implements EditorCookie, OpenCookie, CloseCookie, PrintCookie {
    
    public static final int XMI_MODE  = 1;
    public static final int PROJ_MODE = 2;
    /**
     * XMI_MODE selects the xmi entry, and any other value is handled as the proj entry.
     */
    int mode;
    
    private Image icon;

    public ZumlEditorSupport(ZumlDataObject obj, int mode, Image icon) {
        super(obj, new ZumlEnv(obj, mode));
        setMIMEType("text/xml");
	this.mode = mode;
	this.icon = icon;
    }

    @Override
    public boolean notifyModified () {
        // If the superclass refuses the change, no flag is set and false is passed back.
        if (!super.notifyModified ()) return false;

	ZumlDataObject obj = (ZumlDataObject) getDataObject ();
        
	if(mode == XMI_MODE) {
	    obj.setXmiModified(true);
	} else {
	    obj.setProjModified(true);
	}

        /** Need save cookie only once.
         */
        if (obj.getCookie(SaveCookie.class) == null) {
            // Only the first change since the last save adds Save; later changes in either editor
            // only set their own entry flag.
            obj.setModified(true);
            obj.addCookie(new Save());
        }
        
        return true;
    }

    @Override
    public void notifyUnmodified () {
        ZumlDataObject obj = (ZumlDataObject) getDataObject ();
        SaveCookie save = obj.getCookie(SaveCookie.class);
        // The entry flag is cleared only while a SaveCookie is still present, so serializeArchive
        // calls this before it removes that cookie.
        if (save != null) {
	    if(mode == XMI_MODE) {
		obj.setXmiModified(false);
	    } else {
		obj.setProjModified(false);
	    }
        }
        super.notifyUnmodified();
    }

    @Override
    protected void initializeCloneableEditor (CloneableEditor editor) {
        super.initializeCloneableEditor(editor);
        // The icon comes from the constructor, so every clone of this editor shows the same icon.
        editor.setIcon(icon);
    }

    /**
     * For example, a primary file named "model" opened in PROJ_MODE shows "model.proj" when
     * extensions are shown, and "model" otherwise.
     */
    protected String messageName () {
	String name;
	if (DataNode.getShowFileExtensions ()) {
	    name = getDataObject ().getPrimaryFile ().getName ()+(mode == XMI_MODE ? ".xmi" : ".proj" );
	} else {
	    name = getDataObject ().getPrimaryFile ().getName ();
	}
        return name;
    }

    @Override
    public void saveDocument () throws IOException {
        // The superclass writes through ZumlEnv.outputStream into the entry buffer.
        // serializeArchive calls back into this method for each modified entry, and its sync flag
        // stops that re-entry from rewriting the archive again.
        super.saveDocument ();
	((ZumlDataObject) getDataObject ()).serializeArchive();
    }

    
    /**
     * Delegates to the enclosing saveDocument, so saving also rewrites the archive.
     */
    private class Save implements SaveCookie {
        public void save () throws IOException {
	  ZumlEditorSupport.this.saveDocument ();
        }
    }

    /**
     * Redirects the editor's I/O from the primary file to the data object's buffers for one entry.
     */
    private static class ZumlEnv extends DataEditorSupport.Env {

        private static final long serialVersionUID = 1L;

	private ZumlDataObject zumlDataObject;
	private int mode;

        public ZumlEnv(ZumlDataObject obj, int mode) {
            super(obj);
	    zumlDataObject = obj;
	    this.mode = mode;
        }

        protected FileObject getFile () {
            return getDataObject ().getPrimaryFile ();
        }
	
	public InputStream inputStream () throws IOException {
	    // Returns a fresh stream over the bytes buffered at the last archive read.
	    if(mode == XMI_MODE) {
		return zumlDataObject.getXmiInputStream();
	    } else {
		return zumlDataObject.getProjInputStream();
	    }
	}
	
	public OutputStream outputStream () throws IOException {
	    // Each call gives the data object a new empty buffer for this entry, which replaces any
	    // earlier one.
	    if(mode == XMI_MODE) {
		return zumlDataObject.getXmiOutputStream();
	    } else {
		return zumlDataObject.getProjOutputStream();
	    }
	}
	
        protected FileLock takeLock () throws IOException {
            // The lock covers the whole archive file, so the xmi and proj editors share it.
            return ((ZumlDataObject) getDataObject ()).getPrimaryEntry ().takeLock ();
        }

        public CloneableOpenSupport findCloneableOpenSupport () {
            return getDataObject ().getCookie (ZumlEditorSupport.class);
        }

    }

}
