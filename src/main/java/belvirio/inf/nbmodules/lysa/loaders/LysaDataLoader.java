/*
 * Recognizes LySa sources and groups each .lysa file with the same-named .errors, .sml and .nrt
 * files in its folder into one LysaDataObject. findPrimaryFile maps each candidate file to its
 * .lysa file. createMultiObject then builds the data object, and the primary and secondary entry
 * methods wrap the grouped files. defaultActions supplies the context menu shown for the group.
 */
package belvirio.inf.nbmodules.lysa.loaders;

import belvirio.inf.nbmodules.lysa.actions.InvokeLysaAction;
import belvirio.inf.nbmodules.lysa.actions.ReflectAction;

import java.io.IOException;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.OpenAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class LysaDataLoader extends MultiFileLoader {

	private static final long serialVersionUID = 1L;

	private static final String LYSA_EXTENSION = "lysa";
	/**
	 * These suffixes are package-visible, unlike LYSA_EXTENSION; LysaDataObject uses the errors
	 * suffix to find its error file.
	 */
	static final String LYSA_ERROR_EXTENSION = "errors";
	static final String LYSA_SML_EXTENSION = "sml";
	static final String LYSA_NARRATION = "nrt";

	public LysaDataLoader() {
		// Names the same class that createMultiObject instantiates.
		this("belvirio.inf.nbmodules.lysa.loaders.LysaDataObject");
	}

	protected LysaDataLoader(String recognizedObjectClass) {
		super(recognizedObjectClass);
	}

	@Override
	protected String defaultDisplayName() {
		return NbBundle.getMessage(LysaDataLoader.class, "LBL_loaderName");
	}

	@Override
	protected void initialize() {
		super.initialize();
	}

	@Override
	protected SystemAction[] defaultActions() {
		// Each null entry becomes a menu separator, splitting open and clipboard actions, the two
		// LySa actions, delete and rename, and properties.
		return new SystemAction[] {
				SystemAction.get(OpenAction.class),
				SystemAction.get(CutAction.class),
				SystemAction.get(CopyAction.class),
				null,
				SystemAction.get(InvokeLysaAction.class),
				SystemAction.get(ReflectAction.class),
				null,
				SystemAction.get(DeleteAction.class),
				SystemAction.get(RenameAction.class),
				null,
				SystemAction.get(PropertiesAction.class),
		};
	}

	@Override
	protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
		return new LysaDataObject(primaryFile, this);
	}

	/**
	 * Creates a main entry for multi-composite files.
	 */
	@Override
	protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject multiDataObject, FileObject primaryFileObject) {
		primaryFileObject.setImportant(true);
		return new FileEntry(multiDataObject, primaryFileObject);
	}

	/**
	 * Creates secondary entries for multi-composite files.
	 */
	@Override
	protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject multiDataObject, FileObject secondaryFileObject) {
		secondaryFileObject.setImportant(true);
		return new FileEntry.Numb(multiDataObject, secondaryFileObject);
	}

	/**
	 * Searches for the primary file for the provided fileObject
	 */
	@Override
	protected FileObject findPrimaryFile(FileObject fileObject) {
		// Folders never belong to a LySa group.
		if (fileObject.isFolder()) {
			return null;
		}
		if (fileObject.getExt().equals(LYSA_EXTENSION)) {
			return fileObject; 
		}
		if (fileObject.getExt().equals(LYSA_ERROR_EXTENSION) || fileObject.getExt().equals(LYSA_SML_EXTENSION) || fileObject.getExt().equals(LYSA_NARRATION)) {
			// A companion maps to the .lysa file with the same base name in the same folder, so
			// foo.errors joins foo.lysa; if no such file exists the result is null and this loader
			// does not claim the companion.
			return FileUtil.findBrother(fileObject, LYSA_EXTENSION);
		}

		// Files with any other extension are left for other loaders.
		return null;
	}


}
