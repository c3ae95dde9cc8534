/*
 * Runs the reflection step for a solved PEPA net. The action is enabled only when the selected
 * data object carries a ReflectionCookie that reports itself reflectable. performAction shows one
 * chooser limited to the cookie's targets, then a second chooser for the output file preset to a
 * suggested name, and passes both files to the PEPANet_Reflector. Both choosers are created once
 * in initialize and reused on every run.
 */
package belvirio.inf.nbmodules.pepa.net.actions;

import belvirio.inf.nbmodules.pepa.net.cookies.ReflectionCookie;
import belvirio.inf.nbmodules.pepa.net.loader.PepaNetDataObject;
import belvirio.inf.pepa.net.reflector.PEPANet_Reflector;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

/**
 * Lets the user pick a reflection target and an output file, then reflects the PEPA net into it.
 */
public class ReflectAction extends CookieAction {

  /**
   * Built in initialize; performAction relies on them being non-null.
   */
  private JFileChooser targetsChooser;
  private JFileChooser outputChooser;
  
  protected Class[] cookieClasses() {
    return new Class[] { ReflectionCookie.class };
  }
  
  protected int mode() {
    return CookieAction.MODE_EXACTLY_ONE;
  }
  
  protected void performAction(Node[] activatedNodes) {
    // The node gives the data object, and the reflection cookie is taken from that object,
    // matching the test in enable.
    final PepaNetDataObject pndo = activatedNodes[0].getCookie(PepaNetDataObject.class);
    final ReflectionCookie rc = pndo.getCookie(ReflectionCookie.class);
    try {
    // On every run the target dialog opens in the folder of the model's primary file.
    final File searchDirectory = FileUtil.toFile(pndo.getPrimaryFile()).getParentFile();
    targetsChooser.setCurrentDirectory(searchDirectory);
    final List reflectionTargets = rc.getTargets();
    targetsChooser.setFileFilter(new FileFilter() {
        public String getDescription() {
          return "Possible Reflection Targets";
        }
        // Matches on name and extension only, so a file with a target's name in another folder is
        // also accepted.
        public boolean accept(File f) {
          Iterator i = reflectionTargets.iterator();
          while(i.hasNext()) {
            FileObject current = (FileObject)i.next();
            if(current.getNameExt().equals(f.getName())) {
              return true;
            }
          }
          return false;
        }
    });
    int returnVal = targetsChooser.showDialog(null, "Select");
    // Clears the filter made for this run, since setFileFilter also added it to the chooser's list
    // and each run adds a new one.
    targetsChooser.resetChoosableFileFilters();
    // Cancelling either dialog ends the action with nothing written.
    if(returnVal != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File original = targetsChooser.getSelectedFile();
    StringBuffer newFile = new StringBuffer(original.getAbsolutePath());
    // Suggests an output name by inserting ".mobility" before the last dot of the file name, e.g.
    // /m/net.pepa becomes /m/net.mobility.pepa; a name without a dot gets it at its end.
    int dot = newFile.lastIndexOf(".");
    newFile.insert(dot > newFile.lastIndexOf(File.separator) ? dot : newFile.length(), ".mobility");
    outputChooser.setSelectedFile(new File(newFile.toString()));
    returnVal = outputChooser.showDialog(null, "Reflect");
    if(returnVal != JFileChooser.APPROVE_OPTION) {
      return;
    }
    // Actually do the reflection
    File reflected = outputChooser.getSelectedFile();
    // Points reporter output at the PEPA Net tab, clears it and brings it to front before the
    // reflector prints.
    PepaNetIOProvider.getOutputWriter();
    PEPANet_Reflector reflector = PEPANet_Reflector.getPEPANet_Reflector();
    reflector.reflectPepaNet(original, reflected);
    // Refreshes the file system so the IDE sees the newly written file.
    pndo.getPrimaryFile().getFileSystem().refresh(true);
    } catch(FileStateInvalidException fsie) {
        ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, fsie);
    } catch(IOException ioe) {
        ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
    }
  }
  
  public String getName() {
    return NbBundle.getMessage(ReflectAction.class, "Reflect_Action");
  }
  
  protected String iconResource() {
    return null;
  }
  
  public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }
  
  protected boolean asynchronous() {
    return true;
  }
  
  /**
   * True only for a selection whose data object has a ReflectionCookie reporting isReflectable;
   * SolveMatrixAction adds that cookie after solving.
   */
  protected boolean enable(Node[] nodes) {
    PepaNetDataObject obj;
    if((nodes.length > 0) &&
         ((obj = nodes[0].getCookie(PepaNetDataObject.class)) != null) &&
         (obj.getCookie(ReflectionCookie.class) != null)
       ) {
      return obj.getCookie(ReflectionCookie.class).isReflectable();
    }
    return false;
  }

  protected void initialize() {
    super.initialize();
    // Initialize the file choosers
    targetsChooser = new JFileChooser();
    targetsChooser.setDialogTitle(NbBundle.getMessage(ReflectAction.class, "TargetsChooserDialogTitle"));
    targetsChooser.setMultiSelectionEnabled(false);
    targetsChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Asks before overwriting an existing file; any answer but yes returns without approving, so
    // the dialog stays open for another choice.
    outputChooser = new JFileChooser() {
        public void approveSelection() {
          File selected = getSelectedFile();
          if(selected.exists()) {
            if(JOptionPane.showConfirmDialog(this, "The file " + selected.getName() + " already exists, would you like to overwrite it?", "Overwrite?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
              return;
            }
          }
          setSelectedFile(selected);
          super.approveSelection();
        }
    };
    outputChooser.setDialogTitle(NbBundle.getMessage(ReflectAction.class, "OutputChooserDialogTitle"));
    outputChooser.setMultiSelectionEnabled(false);
    outputChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
  }
}
