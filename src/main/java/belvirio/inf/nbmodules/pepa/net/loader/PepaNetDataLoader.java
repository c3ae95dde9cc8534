package belvirio.inf.nbmodules.pepa.net.loader;

import belvirio.inf.nbmodules.pepa.net.actions.GenerateXmlOutputAction;
import belvirio.inf.nbmodules.pepa.net.actions.InvokeWorkbenchAction;
import belvirio.inf.nbmodules.pepa.net.actions.LoadMatrixAction;
import belvirio.inf.nbmodules.pepa.net.actions.ReflectAction;
import belvirio.inf.nbmodules.pepa.net.actions.SolveMatrixMenuAction;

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

/** Loader for .pepanet files.
 */
public class PepaNetDataLoader extends MultiFileLoader {
  
  private static final long serialVersionUID=1L;
  /**
   * The primary extension. The other constants name secondary files that belong to the .pepanet
   * file with the same base name in the same folder.
   */
  static final String PEPANET_EXTENSION="pepanet";
  static final String PEPANETHASH_EXTENSION="hash";
  static final String PEPANETTABLE_EXTENSION="table";
  static final String PEPANETLOG_EXTENSION="log";
  static final String PEPANETXML_EXTENSION="xml";
  static final String PEPANETXMLRATES_EXTENSION="rates";
  static final String PEPANETRESULTS_EXTENSION="results";
  static final String PEPANETPWB_EXTENSION="pwb";
  static final String PEPANETLISTING_EXTENSION="lis";
  static final String PEPANETXMLTABLE_EXTENSION="xmltable";
  static final String PEPANETMAPLE_EXTENSION="maple";

    /** Constructs a new loader.
     */
    public PepaNetDataLoader () {
        // Name of the data object class this loader represents, passed to MultiFileLoader.
        this("belvirio.inf.nbmodules.pepa.net.loader.PepaNetDataObject");
    }

    /** Constructs a new loader.
     * @param recognizedObjectClass
     */
    protected PepaNetDataLoader (String recognizedObjectClass) {
        super (recognizedObjectClass);
    }

    /**
     * @return the default display name.
     */
    protected String defaultDisplayName () {
          return NbBundle.getMessage(PepaNetDataLoader.class, "PepaNet_loaderName");
    }

    @Override
    protected void initialize () {
        super.initialize ();
    }

    /** @return list of actions that could be invoked to the data object form.
    */
  protected SystemAction[] defaultActions () {        
        // The null entries are separators between groups in the action menu.
        return new SystemAction[] {
            SystemAction.get (OpenAction.class),
            SystemAction.get (CutAction.class),
            SystemAction.get (CopyAction.class),
            SystemAction.get (PasteAction.class),
            null,
            SystemAction.get (InvokeWorkbenchAction.class),
            null,
            SystemAction.get(GenerateXmlOutputAction.class),
            SystemAction.get(LoadMatrixAction.class),
            SystemAction.get(SolveMatrixMenuAction.class),
            SystemAction.get(ReflectAction.class),
            null,
            SystemAction.get (DeleteAction.class),            
            SystemAction.get (RenameAction.class),
            null,            
            SystemAction.get (SaveAsTemplateAction.class),
            null,
            SystemAction.get (ToolsAction.class),
            SystemAction.get (PropertiesAction.class),
        };
    }

    /** Creates the right data object for the given primary file.
     * @param primaryFile primary file to create data object for
     * @exception DataObjectExistsException if this exception it thrown by DataObject
     *
     * @return data object for given primary file
    */
    protected  MultiDataObject createMultiObject (final FileObject primaryFile)
    throws DataObjectExistsException, IOException {
        return new PepaNetDataObject (primaryFile, this);
    }

    /** Creates the right primary entry for the given file
     * @param multiDataObject multi data object
     * @param primaryFileObject primary file
     * @return file entry
    */
    protected MultiDataObject.Entry createPrimaryEntry (final MultiDataObject multiDataObject, final FileObject primaryFileObject) {
        // Primary and secondary files are both marked important.
        primaryFileObject.setImportant(true);
        return new FileEntry (multiDataObject, primaryFileObject);
    }

    /** Creates the right secondary entry for the given file
     * @param multiDataObject multi data object
     * @param secondaryFileObject secondary file
     * @return file entry
    */
    protected MultiDataObject.Entry createSecondaryEntry (final MultiDataObject multiDataObject, final FileObject secondaryFileObject) {
        secondaryFileObject.setImportant(true);
        return new FileEntry.Numb (multiDataObject, secondaryFileObject);
    }

    /** Returns the primary file for the given file
     * @param fileObject the file to check
     * @return the primary file, or null if the file is not recognized
    */
    protected FileObject findPrimaryFile (final FileObject fileObject) {
        // Folders are never claimed by this loader.
        if (fileObject.isFolder ()) {
            //if folders must not be recognized by this loader
            return null;
        }
        if (fileObject.getExt().equals (PEPANET_EXTENSION)) {
            //we are primary, we must return itself
            return fileObject;
        }
        // A secondary file maps to the .pepanet file with the same base name, so "model.results"
        // belongs to "model.pepanet". If there is no such file, findBrother gives null and the
        // file is not claimed. Any extension not listed here is also left alone.
        if (fileObject.getExt().equals (PEPANETHASH_EXTENSION) ||
                fileObject.getExt().equals (PEPANETTABLE_EXTENSION) ||
                fileObject.getExt().equals(PEPANETLOG_EXTENSION)||
                fileObject.getExt().equals(PEPANETXML_EXTENSION)||
                fileObject.getExt().equals(PEPANETXMLRATES_EXTENSION)||
                fileObject.getExt().equals(PEPANETRESULTS_EXTENSION)||
                fileObject.getExt().equals(PEPANETLISTING_EXTENSION)||
                fileObject.getExt().equals(PEPANETPWB_EXTENSION)||
                fileObject.getExt().equals(PEPANETXMLTABLE_EXTENSION)||
                fileObject.getExt().equals(PEPANETMAPLE_EXTENSION)){
            //we are secondary, some primary file must exist
            return FileUtil.findBrother (fileObject, PEPANET_EXTENSION);
        }
        // not interested in the file
        return null;
    }
}
