/*
 * Turns a LySa analysis into a reflected model. The user picks one target .xmi or .zuml file from
 * those gathered by the ReflectionCookie and then an output file. LysaReflector runs over the
 * target together with the tool's errors file, and the result is written out as XMI. Both file
 * choosers are built once in initialize and reused on every invocation. The targets filter is set
 * and then removed on each run. Messages go to the "LySa" output tab, and I/O failures go to
 * ErrorManager.
 */
package belvirio.inf.nbmodules.lysa.actions;

import belvirio.inf.lysa.reflector.LysaReflector;
import belvirio.inf.nbmodules.lysa.cookies.ReflectionCookie;
import belvirio.inf.nbmodules.lysa.loaders.LysaDataObject;
import belvirio.inf.pepa.reflector.Reflector;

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
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

public class ReflectAction extends CookieAction {

    /**
     * Created in initialize, so it must exist before performAction runs; it keeps its directory
     * between runs.
     */
    private JFileChooser  targetsChooser;
    /**
     * This chooser asks before an existing file is overwritten.
     */
    private JFileChooser outputChooser;

    protected Class[] cookieClasses() {
        return new Class[]{ReflectionCookie.class};
    }

    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    protected void performAction(Node[] activatedNodes) {
        LysaDataObject ldo = activatedNodes[0].getCookie(LysaDataObject.class);
        ReflectionCookie cookie = ldo.getCookie(ReflectionCookie.class);
        FileObject errors = ldo.getErrors();

        InputOutput io = IOProvider.getDefault().getIO("LySa", false);
        // Brings the output tab to the front so the reflection messages are visible.
        io.setFocusTaken(true);

        OutputWriter writer = io.getOut();


        try {
            File lysa = FileUtil.toFile(ldo.getPrimaryFile());
            // Opens in the LySa source's folder, where the cookie collects its targets.
            targetsChooser.setCurrentDirectory(lysa.getParentFile());
            // This is the cookie's own list, so the filter sees targets added or removed by folder
            // events while the dialog is open.
            final List reflectionTargets = cookie.getTargets();

            targetsChooser.setFileFilter(new FileFilter() {
                public String getDescription() {
                    return "Possible Reflection Targets";
                }

                // Only the name with extension is compared. A file is shown when its name equals
                // that of any collected target.
                public boolean accept(File file) {
                    Iterator iterator = reflectionTargets.iterator();
                    while(iterator.hasNext()) {
                        FileObject current = (FileObject)iterator.next();
                        if(current.getNameExt().equals(file.getName()))
                            return true;
                    }
                    return false;
                }
            });
            int returnVal = targetsChooser.showDialog(null, "Select");

            // The per-run filter is removed before any return, so it does not carry over to the
            // next target list.
            targetsChooser.resetChoosableFileFilters();
            if (returnVal != JFileChooser.APPROVE_OPTION)
                return;
            File original = targetsChooser.getSelectedFile();
            StringBuffer newFile = new StringBuffer(original.getAbsolutePath());
            // Puts ".security" before the last dot of the file name, so "/p/proto.xmi" is proposed
            // as "/p/proto.security.xmi"; a name without a dot gets it at its end.
            int dot = newFile.lastIndexOf(".");
            // For "/p/proto.xmi" the dot follows the last separator, so ".security" is inserted
            // there. For "/p.d/proto" the only dot is in a directory name, so the result is
            // "/p.d/proto.security".
            newFile.insert(dot > newFile.lastIndexOf(File.separator) ? dot : newFile.length(), ".security");
            outputChooser.setSelectedFile(new File(newFile.toString()));

            returnVal = outputChooser.showDialog(null, "Reflect");
            if(returnVal != JFileChooser.APPROVE_OPTION)
                return;
            File reflected = outputChooser.getSelectedFile();

            LysaReflector reflector = new LysaReflector();
            // The reporter is switched to external output and handed this tab's writer, so the
            // reflector's messages appear in the same tab.
            LysaReflector.Reporter.setExternal(true);
            LysaReflector.Reporter.setExternal(writer);
            File errorsFile = FileUtil.toFile(errors);
            // The errors file is the one produced by the last LySa run on this data object.
            reflector.reflect(original, errorsFile);

            // printXmiToFile reports success as a boolean; only a true result prints the
            // completion lines.
            if(Reflector.printXmiToFile(original, reflected, reflector.serializeXMI())) {
                writer.println("Reflected file :" +reflected.toString());
                writer.println("Reflection complete");
            } else {
                writer.println("Reflection failed, please see the output tab for details");
            }
            // The recursive refresh makes the newly written file visible in the IDE and lets the
            // cookie's folder listener see it.
            ldo.getPrimaryFile().getFileSystem().refresh(true);
        } catch(FileStateInvalidException fsie) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, fsie);
        } catch(java.io.IOException ioe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
        }
    }

    public String getName() {
        return NbBundle.getMessage(ReflectAction.class, "ReflectAction");
    }

    protected String iconResource() {
        return "belvirio/inf/nbmodules/lysa/actions/icons/ReflectActionIcon.gif";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning true makes the action run outside the event dispatch thread.
     */
    protected boolean asynchronous() {
        return true;
    }

    /**
     * Runs once before the action is first used, which is why the choosers are built here and not
     * in the constructor.
     */
    protected void initialize() {
        super.initialize();

        targetsChooser = new JFileChooser();
        targetsChooser.setDialogTitle(NbBundle.getMessage(ReflectAction.class, "TargetsChooserDialogTitle"));
        targetsChooser.setMultiSelectionEnabled(false);
        targetsChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        outputChooser = new JFileChooser() {
            // If the file already exists, answering No leaves the dialog open so the user can
            // choose another name; otherwise the selection is approved.
            public void approveSelection() {
                File selected = getSelectedFile();
                if(selected.exists()) {
                    int value = JOptionPane.showConfirmDialog(this,
                            "The file " + selected.getName() + " already exists, would you like to overwrite it?",
                            "Overwrite?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if(value == JOptionPane.YES_OPTION) {
                        setSelectedFile(selected);
                        super.approveSelection();
                    } else {
                        return;
                    }
                } else {
                    setSelectedFile(selected);
                    super.approveSelection();
                }
            }
        };
        outputChooser.setDialogTitle(NbBundle.getMessage(ReflectAction.class, "OutputChooserDialogTitle"));
        outputChooser.setMultiSelectionEnabled(false);
        outputChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }
}
