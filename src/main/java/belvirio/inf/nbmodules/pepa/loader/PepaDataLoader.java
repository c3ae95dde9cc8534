/*
 * Groups each .pepa model with the derived files beside it into one PepaDataObject. The platform
 * asks findPrimaryFile about every file it meets. A .pepa file is its own primary, a .statespace
 * or .results file maps to the .pepa brother with the same base name, and NAME_results.xml maps to
 * NAME.pepa. createMultiObject then builds the data object. The entry methods wrap the primary as
 * a plain FileEntry and each secondary as a FileEntry.Numb, and defaultActions supplies the
 * context menu, with the model tools grouped between the clipboard and delete/rename groups.
 */
package belvirio.inf.nbmodules.pepa.loader;

import belvirio.inf.nbmodules.pepa.actions.DeriveMenuAction;
import belvirio.inf.nbmodules.pepa.actions.PepaStateFinderAction;
import belvirio.inf.nbmodules.pepa.actions.ReflectAction;
import belvirio.inf.nbmodules.pepa.actions.SingleStepDebuggerAction;
import belvirio.inf.nbmodules.pepa.actions.SolveMenuAction;
import belvirio.inf.nbmodules.pepa.actions.SyntaxCheckAction;
import belvirio.inf.nbmodules.pepa.actions.ThroughputDialogAction;
import belvirio.inf.nbmodules.pepa.actions.VisualSingleStepDebuggerAction;

import java.io.IOException;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.OpenAction;
import org.openide.actions.PasteAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.actions.SaveAsTemplateAction;
import org.openide.actions.ToolsAction;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/** Loader for .pepa files, with the files the workbench writes beside them as secondary files.
 */
public class PepaDataLoader extends MultiFileLoader {

    /**
     * Fixed so that serialized loader state stays readable as the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Held without a dot because getExt returns the bare extension, and compared with equals, so
     * the match is case-sensitive: model.PEPA is not claimed.
     */
    static final String PEPA_EXTENSION = "pepa";
    /**
     * Secondary files are what the actions have the workbench write beside the model: the state
     * space (derive) and results (solve) of the .pepa file with the same base name, and its
     * NAME_results.xml (solve for reflection).
     */
    static final String[] SECONDARY_EXTENSIONS = { "statespace", "results" };
    /**
     * Removed from the end of an .xml file's base name to find the model, e.g. net_results.xml has
     * base name net_results, which minus the suffix gives net, so net.pepa is looked up.
     */
    static final String XML_RESULTS_SUFFIX = "_results";

    public PepaDataLoader() {
        // The data object class is given by name and must match the type that createMultiObject
        // returns.
        this("belvirio.inf.nbmodules.pepa.loader.PepaDataObject");
    }

    protected PepaDataLoader(String recognizedObjectClass) {
        super(recognizedObjectClass);
    }

    /**
     * Read from the package's resource bundle under the key Pepa_loaderName; if the key is
     * missing, getMessage throws.
     */
    protected String defaultDisplayName() {
        return NbBundle.getMessage(PepaDataLoader.class, "Pepa_loaderName");
    }

    protected SystemAction[] defaultActions() {
        // Each null entry shows as a separator in the context menu.
        return new SystemAction[] {
            SystemAction.get(OpenAction.class),
            SystemAction.get(CutAction.class),
            SystemAction.get(CopyAction.class),
            SystemAction.get(PasteAction.class),
            null,
            SystemAction.get(SyntaxCheckAction.class),
            SystemAction.get(DeriveMenuAction.class),
            SystemAction.get(SolveMenuAction.class),
            null,
            SystemAction.get(ThroughputDialogAction.class),
            SystemAction.get(PepaStateFinderAction.class),
            SystemAction.get(SingleStepDebuggerAction.class),
            SystemAction.get(VisualSingleStepDebuggerAction.class),
            SystemAction.get(ReflectAction.class),
            null,
            SystemAction.get(DeleteAction.class),
            SystemAction.get(RenameAction.class),
            null,
            SystemAction.get(SaveAsTemplateAction.class),
            null,
            SystemAction.get(ToolsAction.class),
            SystemAction.get(PropertiesAction.class),
        };
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile)
            throws DataObjectExistsException, IOException {
        // Called once findPrimaryFile has named the primary; the declared
        // DataObjectExistsException covers a file that already has a data object.
        return new PepaDataObject(primaryFile, this);
    }

    protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, FileObject primaryFile) {
        // Marks the model as important to its filesystem, so it is counted as one of the user's
        // files.
        primaryFile.setImportant(true);
        return new FileEntry(obj, primaryFile);
    }

    protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject obj, FileObject secondaryFile) {
        secondaryFile.setImportant(true);
        // A Numb entry is not carried along when the object is copied, moved or created from a
        // template, so the derived files stay where they were written.
        return new FileEntry.Numb(obj, secondaryFile);
    }

    protected FileObject findPrimaryFile(FileObject fileObject) {
        // Folders never belong to a model.
        if (fileObject.isFolder()) {
            return null;
        }
        if (fileObject.getExt().equals(PEPA_EXTENSION)) {
            return fileObject;
        }
        // A derived file belongs to the .pepa file with the same base name in the same folder;
        // findBrother returns null when there is none, so an orphaned net.statespace is left
        // unclaimed.
        for (int i = 0; i < SECONDARY_EXTENSIONS.length; i++) {
            if (fileObject.getExt().equals(SECONDARY_EXTENSIONS[i])) {
                return FileUtil.findBrother(fileObject, PEPA_EXTENSION);
            }
        }
        // getName gives the name without its extension, e.g. net_results for net_results.xml.
        String name = fileObject.getName();
        if (fileObject.hasExt("xml") && name.endsWith(XML_RESULTS_SUFFIX)) {
            // Drops the last eight characters (the length of _results) from the name and looks up
            // that name with the pepa extension in the same folder; getFileObject returns null if
            // no such model exists.
            return fileObject.getParent().getFileObject(
                name.substring(0, name.length() - XML_RESULTS_SUFFIX.length()), PEPA_EXTENSION);
        }
        // Any other file is left to other loaders.
        return null;
    }
}
