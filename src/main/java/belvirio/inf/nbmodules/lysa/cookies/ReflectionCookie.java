/*
 * Keeps the list of reflection targets for a LySa file. A target is a file in the same folder
 * whose name starts with the source's name up to its first dot and ends with ".xmi" or ".zuml".
 * The list is filled when the cookie is built. After that, a listener on the folder adds created
 * files, drops deleted ones and rescans after renames.
 */
package belvirio.inf.nbmodules.lysa.cookies;

import belvirio.inf.nbmodules.lysa.loaders.LysaDataObject;

import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileChangeListener;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileRenameEvent;
import org.openide.nodes.Node;

public class ReflectionCookie extends FileChangeAdapter implements Node.Cookie, FileChangeListener {

    private List targets;
    private LysaDataObject ldo;
    /**
     * The name up to the first dot: "proto.lysa" and "proto.v2.lysa" both give "proto", so
     * "proto.xmi" and "protocol.zuml" both match.
     */
    private String start;

    public ReflectionCookie(LysaDataObject ldo) {
        this.ldo = ldo;
        // Listening on the parent folder delivers creation, deletion and rename events for its
        // children.
        ldo.getPrimaryFile().getParent().addFileChangeListener(this);
        targets = new ArrayList();

        String file = ldo.getPrimaryFile().getNameExt();
        start = file.substring(0, file.indexOf('.'));
        synchronizeTargets();
    }

    /**
     * The contains check keeps rescans from adding duplicates. Entries whose files no longer match
     * are not removed here.
     */
    public void synchronizeTargets() {
        FileObject[] otherObjects = ldo.getPrimaryFile().getParent().getChildren();
        for(int index = 0; index < otherObjects.length; index++) {
            String current = otherObjects[index].getNameExt();
            if(current.startsWith(start) && (current.endsWith(".xmi") || current.endsWith(".zuml")))
                if(!targets.contains(otherObjects[index])) {
                    targets.add(otherObjects[index]);
                }
        }
    }

    public void fileDataCreated(FileEvent fileEvent) {
        FileObject newFileObject = fileEvent.getFile();
        if(!newFileObject.isFolder()) {
            String newFile = newFileObject.getNameExt();
            if(newFile.startsWith(start) && (newFile.endsWith(".xmi") || newFile.endsWith(".zuml")))
                targets.add(newFileObject);
        }
    }

    public void fileDeleted(FileEvent fileEvent) {
        FileObject deletedFileObject = fileEvent.getFile();
        targets.remove(deletedFileObject);
    }

    /**
     * The renamed file is removed first, and the rescan puts it back only if its new name still
     * matches.
     */
    public void fileRenamed(FileRenameEvent fileRenameEvent) {
        FileObject renamedFileObject = fileRenameEvent.getFile();
        if(!renamedFileObject.isFolder())
            targets.remove(renamedFileObject);
        synchronizeTargets();
    }

    /**
     * Returns the live list itself, so callers see later folder changes.
     */
    public List getTargets() {
        return targets;
    }
}
