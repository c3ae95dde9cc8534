/*
 * Keeps a live list of reflection targets for a PEPA file: the .xmi and .zuml files in the same
 * folder whose names begin with the PEPA file's name up to its first dot. The list is filled from
 * the folder at construction. It is then kept current by listening to that folder for created,
 * deleted and renamed files. The list object passed in is held and returned as it is, so the
 * caller sees every change. A separate flag, false at first, records whether reflection is
 * allowed.
 */
package belvirio.inf.nbmodules.pepa.cookies;

import belvirio.inf.nbmodules.pepa.loader.PepaDataObject;

import java.util.List;

import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileChangeListener;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileRenameEvent;
import org.openide.nodes.Node;

/*
 *
 * Cookie that embeds a list of the reflection targets of a pepa file
 */
public class ReflectionCookie
        extends FileChangeAdapter
        implements Node.Cookie, FileChangeListener {

    private boolean canReflect;
    private List targets;
    private PepaDataObject pdo;
    private String start;

    /** Creates a new instance of ReflectionCookie  */
    public ReflectionCookie(List targets, PepaDataObject pdo) {
        this.targets = targets;
        canReflect = false;
        this.pdo = pdo;
        // Listens on the parent folder so that files appearing next to the model are seen.
        pdo.getPrimaryFile().getParent().addFileChangeListener(this);
        String file = pdo.getPrimaryFile().getNameExt();
        // For "queue.pepa" the prefix is "queue", so "queue.xmi" and also "queue2.zuml" match; the
        // name must contain a dot.
        start = file.substring(0, file.indexOf('.'));

        synchronizeTargets();
    }

    /*
     *
     * Adds the matching .xmi and .zuml files of the directory that are not yet targets
     */
    public void synchronizeTargets() {
        FileObject[] otherObjects = pdo.getPrimaryFile().getParent().getChildren();
        for (int i = 0; i < otherObjects.length; i++) {
            String current = otherObjects[i].getNameExt();
            if (current.startsWith(start) &&
                    (current.endsWith(".xmi") || current.endsWith(".zuml"))) {
                // Skips files already listed, so repeated synchronisation adds no duplicates.
                if (!targets.contains(otherObjects[i])) {
                    targets.add(otherObjects[i]);
                }
            }
        }
    }

    public void fileDataCreated(FileEvent fileEvent) {
        FileObject newFileObject = fileEvent.getFile();
        if (!newFileObject.isFolder()) {
            String newFile = newFileObject.getNameExt();
            if (newFile.startsWith(start) && (newFile.endsWith(".xmi") || newFile.endsWith(".zuml"))) {
                targets.add(newFileObject);
            }
        }
    }

    public void fileDeleted(FileEvent fileEvent) {
        FileObject deletedFileObject = fileEvent.getFile();
        targets.remove(deletedFileObject);
    }

    public void fileRenamed(FileRenameEvent fileRenameEvent) {
        FileObject renamedFileObject = fileRenameEvent.getFile();
        if (!renamedFileObject.isFolder()) {
            // The renamed file is dropped, and the scan below adds it back only if its new name
            // still matches.
            targets.remove(renamedFileObject);
        }
        synchronizeTargets();
    }


    public void setReflectable(boolean reflectable) {
        canReflect = reflectable;
    }

    public boolean isReflectable() {
        return canReflect;
    }
    public List getTargets() {
        return targets;
    }
}
