package belvirio.inf.nbmodules.pepa.net.actions;

import java.io.File;

import org.openide.filesystems.FileObject;
import org.openide.util.NbBundle;
import org.openide.windows.InputOutput;

/** Making the generator matrix in XML format.
 *
 */
public class GenerateXmlOutputAction extends InvokeWorkbenchAction {

  /**
   * Replaces the configured commands with two fixed options, so this action always produces XML
   * output without hashing.
   */
  public void invoke(InputOutput tab, File heap, String[] command, FileObject o) {
    tab.getOut().println("Making the generator matrix in XML format.");
    String[] options = { "-xmloutput", "-nohashing" };
    InvokeSml(tab, heap, options, o);
  }
  
  /**
   * The action that generates XML output from a .pepanet file.
   * @return the name of the action
   */
  public String getName() {
    return NbBundle.getMessage(InvokeWorkbenchAction.class, "GenerateXmlOutput_Action");
  }
  
  protected String iconResource() {
    return null;
  }
 }
