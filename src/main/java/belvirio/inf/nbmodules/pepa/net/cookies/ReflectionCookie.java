package belvirio.inf.nbmodules.pepa.net.cookies;

import belvirio.inf.nbmodules.pepa.net.loader.PepaNetDataObject;

import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileChangeListener;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileRenameEvent;
import org.openide.nodes.Node;

/**
 * Collects sibling .xmi and .zuml files whose names start with the primary file's base name, and
 * keeps the list current from folder events.
 */
public class ReflectionCookie extends FileChangeAdapter 
    implements Node.Cookie, FileChangeListener{

    private List targets;
    private PepaNetDataObject pndo;
    private String start;

    public ReflectionCookie(PepaNetDataObject pdo){
        this.pndo=pdo;
        this.targets=new ArrayList();
        // Listening on the parent folder is what delivers create, delete and rename events for the
        // siblings.
        pdo.getPrimaryFile().getParent().addFileChangeListener(this);
        String file=pdo.getPrimaryFile().getNameExt();
        // The base name is the text before the first dot, so "model.pepanet" gives "model". The
        // primary file always has an extension, so a dot is present.
        this.start=file.substring(0,file.indexOf('.'));
        synchronizeTargets();
    }

    public void synchronizeTargets(){
        FileObject[] otherObjects=pndo.getPrimaryFile().getParent().getChildren();
        for(int i=0;i<otherObjects.length;i++){
            String current=otherObjects[i].getNameExt();
            if(current.startsWith(start) && 
                    (current.endsWith(".xmi") || current.endsWith(".zuml"))){
                // The contains check stops repeated rescans from adding duplicates.
                if(!targets.contains(otherObjects[i]))
                    targets.add(otherObjects[i]);
            }
        }
    }
    
    // FileChangeListener interface implementation
   /**
    * Fired when a file is created.
    * @param fileEvent the event describing context where action has taken place
    *
    */
    public void fileDataCreated(FileEvent fileEvent) {
        FileObject newFileObject = fileEvent.getFile();
        if (!newFileObject.isFolder()) {
            String newFile = newFileObject.getNameExt();
            if(newFile.startsWith(start)){
                if(newFile.endsWith(".xmi") || newFile.endsWith(".zuml"))
                    targets.add(newFileObject);
            }
        }
    }

   /**
    * Fired when a file is deleted.
    * @param fileEvent the event describing context where action has taken place
    *
    */
    public void fileDeleted(FileEvent fileEvent) {
        FileObject deletedFileObject = fileEvent.getFile();
        targets.remove(deletedFileObject);
    }
 
    /** Fired when the file is renamed.
     * @param fileRenameEvent the event describing context where action has taken place
    *
    */
    public void fileRenamed(FileRenameEvent fileRenameEvent) {
        // Remove, then rescan, so a renamed file stays only if its new name still matches.
        FileObject renamedFileObject = fileRenameEvent.getFile();
        if (!renamedFileObject.isFolder())
            targets.remove(renamedFileObject);
        synchronizeTargets();
    }
    
    public boolean isReflectable(){
        return targets.size()>=1;
    }
    
    public List getTargets(){
        return this.targets;
    }
    
}
