/*
 * Writes a reflected copy of a chosen target file using a solved model's XML results. The user
 * first picks one of the model's reflection targets, then an output file. The output name defaults
 * to the target's name with ".performance" inserted. The static Reflector state is then set with
 * the target, the XML results file and the output before reflect() runs. The action is enabled
 * only while the ReflectionCookie reports reflectable, which SolveAction sets.
 */
package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.cookies.ReflectionCookie;
import belvirio.inf.nbmodules.pepa.loader.PepaDataObject;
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

/** 
 * This action performs full reflection.
 * It invokes the Reflector class. All of the hard work is done there.
*/

public class ReflectAction extends CookieAction {
    
    /**
     * Both choosers are created in initialize() and reused across runs, so each chooser keeps its
     * last directory and selection.
     */
    private JFileChooser targetsChooser;
    private JFileChooser outputChooser;
    

    protected Class[] cookieClasses() {
	return new Class[] { ReflectionCookie.class };
    }
    
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    protected void performAction(Node[] nodes) {
	PepaDataObject obj = nodes[0].getCookie(PepaDataObject.class);
	ReflectionCookie rc = obj.getCookie(ReflectionCookie.class);
	
	// Name of the XML results file held by the model's Peparoni, passed to Reflector as the
	// results input.
	String xmlresults = obj.getPeparoni().XMLresultsfilename;

	try {

	    File searchDirectory = FileUtil.toFile(obj.getPrimaryFile()).getParentFile();
	    targetsChooser.setCurrentDirectory(searchDirectory);
	    
	    final List reflectionTargets = rc.getTargets();
	    targetsChooser.setFileFilter( 
	      new FileFilter() {
		public String getDescription() {
		    return "Possible Reflection Targets";
		}
		
		// Matches by file name and extension only, not by path, so a file of the same name in
		// another folder also passes; an empty target list accepts nothing.
		public boolean accept(File f) {
		    Iterator i = reflectionTargets.iterator();
		    while (i.hasNext()) {
			FileObject current = (FileObject)i.next();
			if (current.getNameExt().equals(f.getName())) {
			    return true;
			}
		    }
		    return false;
		}
	    });
	    
	    int returnVal = targetsChooser.showDialog(null, "Select");
	    // Removes this call's filter so the next run installs one built from the targets current
	    // at that time.
	    targetsChooser.resetChoosableFileFilters();

	    if (returnVal != JFileChooser.APPROVE_OPTION)
	      return;

	    File original = targetsChooser.getSelectedFile();
	    // The suggested output name inserts ".performance" before the last dot of the file name,
	    // or at its end when it has none. For example, model.pepa becomes model.performance.pepa.
	    StringBuffer newFile = new StringBuffer(original.getAbsolutePath());
	    int dot = newFile.lastIndexOf(".");
	    // A dot is used only if it lies after the last separator, so a dot in a folder name is
	    // ignored: /a.b/model becomes /a.b/model.performance.
	    newFile.insert(dot > newFile.lastIndexOf(File.separator) ? dot : newFile.length(), ".performance" );
	    
	    outputChooser.setSelectedFile(new File(newFile.toString()));
	    returnVal = outputChooser.showDialog(null, "Reflect");
	    
	    if (returnVal != JFileChooser.APPROVE_OPTION)
	      return;	   
	    
	    File reflected = outputChooser.getSelectedFile();

  	    // Reflector keeps its inputs in static state, so all three setters must run before
  	    // reflect().
  	    Reflector.setOriginal(original);
	    Reflector.setResults(new File(xmlresults));
	    Reflector.setReflected(reflected);
	    
	    Reflector.reflect();
	    
            // Refresh lets the IDE see the newly written reflected file.
            obj.getPrimaryFile().getFileSystem().refresh(true);

	    
	} catch (FileStateInvalidException fsie) {
	    ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, fsie);
	} catch (IOException ioe) {
	    ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
	}	    
    }
    
    public String getName() {
	return NbBundle.getMessage(ReflectAction.class, "Reflect_Action");
    }

    
    protected String iconResource() {
	return "belvirio/inf/nbmodules/pepa/actions/icons/ReflectActionIcon.gif";
    }
    
    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }
    
    protected boolean asynchronous() {
	return true;
    }
    
    /**
     * Overriden in order to enable the activation of the Reflect action only
     * when the cookie has performance measure targets.
     *@param nodes the activated nodes.
     */
    
    protected boolean enable ( Node[] nodes ) {
	// No selection, no PepaDataObject or no ReflectionCookie each leave the action disabled.
	if ( nodes.length > 0 ) {
	    PepaDataObject obj = nodes[0].getCookie( PepaDataObject.class );
	    if (obj != null) {
		if ( obj.getCookie( ReflectionCookie.class ) != null )
		  return obj.getCookie(ReflectionCookie.class).isReflectable();
	    }
	}
	return false;
    }
    
  
    protected void initialize() {

	super.initialize();

	targetsChooser = new JFileChooser();
	targetsChooser.setDialogTitle(NbBundle.getMessage(ReflectAction.class, "TargetsChooserDialogTitle"));
	targetsChooser.setMultiSelectionEnabled(false);
	targetsChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

	outputChooser = new JFileChooser() {
	  public void approveSelection() {
	      File selected = getSelectedFile();
	      // Declining the overwrite prompt returns without approving, so the chooser stays open
	      // for another name.
	      if ( selected.exists() ) {
		  if (JOptionPane.showConfirmDialog(this,"The file " + selected.getName() +
						    " already exists, would you like to overwrite it?", 
						    "Overwrite?", JOptionPane.YES_NO_OPTION,
						    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
		    return;
	      }
	      this.setSelectedFile(selected);
	      super.approveSelection();
	  }
	};
	outputChooser.setDialogTitle(NbBundle.getMessage(ReflectAction.class, "OutputChooserDialogTitle"));
	outputChooser.setMultiSelectionEnabled(false);
	outputChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }

}
