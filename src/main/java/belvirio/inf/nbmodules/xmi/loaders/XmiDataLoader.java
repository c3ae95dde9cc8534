/*
 * Makes each .xmi UML model in the IDE an XmiDataObject on its own. The platform calls
 * findPrimaryFile for every file. When an .xmi file is claimed, createMultiObject builds the
 * object, and createPrimaryEntry wraps the file as a plain FileEntry marked important.
 * defaultActions gives the object's context menu, with the PEPA, PEPA net and LySa extraction
 * actions and narration generation in the middle group, between the clipboard and delete/rename
 * groups.
 */
package belvirio.inf.nbmodules.xmi.loaders;

import belvirio.inf.nbmodules.xmi.actions.ExtractLysaAction;
import belvirio.inf.nbmodules.xmi.actions.ExtractPepaAction;
import belvirio.inf.nbmodules.xmi.actions.ExtractPepaNetAction;
import belvirio.inf.nbmodules.xmi.actions.GenerateNarrationAction;

import java.io.IOException;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.OpenAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Recognises a .xmi UML model as one XmiDataObject, with the .xmi file as the primary and no
 * secondary files.
 */
public class XmiDataLoader extends MultiFileLoader {

	/**
	 * Fixed so that serialized loader state stays readable as the class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Bare extension without a dot, the form that getExt returns.
	 */
	static final String XMI_EXTENSION = "xmi";

	public XmiDataLoader() {
		// The recognized DataObject class is passed by name.
		this("belvirio.inf.nbmodules.xmi.loaders.XmiDataObject");
	}

	protected XmiDataLoader(String recognizedObjectClass) {
		super(recognizedObjectClass);
	}

	@Override
	protected String defaultDisplayName() {
		// The key Xmi_loaderName must exist in the package's resource bundle; otherwise getMessage
		// throws.
		return NbBundle.getMessage(XmiDataLoader.class, "Xmi_loaderName");
	}

	@Override
	protected SystemAction[] defaultActions() {
		// Null entries show as separators in the context menu.
		return new SystemAction[] {
				SystemAction.get(OpenAction.class),
				SystemAction.get(CutAction.class),
				SystemAction.get(CopyAction.class),
				null,
				SystemAction.get(ExtractPepaAction.class),
				SystemAction.get(ExtractPepaNetAction.class),
				SystemAction.get(ExtractLysaAction.class),
				SystemAction.get(GenerateNarrationAction.class),
				null,
				SystemAction.get(DeleteAction.class),
				SystemAction.get(RenameAction.class),
				null,
				SystemAction.get(PropertiesAction.class),
		};
	}

	@Override
	protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
		// Must create the class named in the no-argument constructor.
		return new XmiDataObject(primaryFile, this);
	}

	@Override
	protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject multiDataObject, FileObject primaryFileObject) {
		// Marks the model as important to its filesystem, so it is counted as one of the user's
		// files.
		primaryFileObject.setImportant(true);
		return new FileEntry(multiDataObject, primaryFileObject);
	}

	@Override
	protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject multiDataObject, FileObject secondaryFileObject) {
		secondaryFileObject.setImportant(true);
		// A Numb entry stays behind when the object is copied, moved or created from a template.
		return new FileEntry.Numb(multiDataObject, secondaryFileObject);
	}

	/**
	 * Only .xmi files are claimed, each as its own primary file.
	 */
	@Override
	protected FileObject findPrimaryFile(FileObject fileObject) {
		// A folder is never an xmi model, even one whose name ends in .xmi.
		if (fileObject.isFolder()) {
			return null;
		}
		// The equals check is case-sensitive, so model.XMI returns null and is left to other
		// loaders.
		return fileObject.getExt().equals(XMI_EXTENSION) ? fileObject : null;
	}
}
