/*
 * Runs the LySa tool on one selected LySa file, reports the result in the "LySa" output tab, and
 * attaches a ReflectionCookie to the file's data object when the tool reports possible errors. The
 * tool path and instance count come from LysaSettings, and the inherited InvokeSml launches the
 * tool. The steps run in a fixed order: errors are cleared before the run, and the .errors file
 * next to the source is resolved before hasErrors is asked.
 */
package belvirio.inf.nbmodules.lysa.actions;

import belvirio.inf.nbmodules.lysa.cookies.ReflectionCookie;
import belvirio.inf.nbmodules.lysa.loaders.LysaDataObject;
import belvirio.inf.nbmodules.lysa.settings.LysaSettings;
import belvirio.inf.nbmodules.sml.actions.InvokeSmlAction;

import java.io.File;
import java.io.PrintWriter;

import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.Node;
import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

public class InvokeLysaAction extends InvokeSmlAction {

    protected Class[] cookieClasses() {
        return new Class[]{LysaDataObject.class};
    }

    /**
     * With exactly one node required, activatedNodes[0] is always the single selected node.
     */
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    protected void performAction(Node[] activatedNodes) {
        LysaDataObject ldo = activatedNodes[0].getCookie(LysaDataObject.class);
        FileObject primaryFile = ldo.getPrimaryFile();
        // Passing true makes findObject create the settings instance if none exists yet.
        LysaSettings settings = SystemOption.findObject(LysaSettings.class, true);
        File lysa = settings.getLysaheapChecked();
        int numInstances = settings.getNuminstances();
        // When no checked tool path is available, the action returns before any output is written
        // or errors are cleared.
        if(lysa  == null )
            return;
        // With false, an existing "LySa" tab is reused rather than a new one opened on every run.
        InputOutput io = IOProvider.getDefault().getIO("LySa", false);
        //get PrintWriter to write in the output window
        PrintWriter out = io.getOut();
        // Errors are cleared before the tool runs, so the check below sees only this run's result.
        ldo.clearErrors();
        // The instance count is the tool's only argument, passed as a decimal string, e.g. 3
        // becomes "3".
        InvokeSml(io, lysa, new String[] { Integer.toString(numInstances) }, primaryFile);
        // Finding the tool's new .errors file joins it to ldo now; the data system would do so
        // only later, after hasErrors has looked.
        FileObject errors = FileUtil.findBrother(primaryFile, "errors");
        try {
            if(errors != null)
                DataObject.find(errors);
        } catch(DataObjectNotFoundException dnfe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, dnfe);
        }
        // hasErrors is read as: 0 means clean, 1 means possible errors, and 2 means the run
        // failed, which returns early without printing the completion lines.
        switch(ldo.hasErrors()) {
            case 0 :
                out.println("The protocol: ");
                out.println(primaryFile.getPath());
                out.println("Was found to have no errors by the LySa tool.");
                break;
            case 1:
                out.println("The protocol: ");
                out.println(primaryFile.getPath());
                out.println("has possible errors determined by the LySa tool.");
                // ReflectAction is enabled only on nodes carrying this cookie, so adding it here
                // makes reflection available for this file.
                ldo.addCookie(new ReflectionCookie(ldo));
                break;
            case 2:
                out.println("The invokation of the LySa tool seems to have failed");
                out.println("Please see the output tab for possible details");
                return;
            default:
                //This wont happen
        }
        out.println("LySa invokation has completed.");
        out.println("");
    }

    public String getName() {
        return NbBundle.getMessage(InvokeLysaAction.class, "InvokeLysaAction");
    }

    protected String iconResource() {
        return "belvirio/inf/nbmodules/lysa/actions/icons/InvokeLysaActionIcon.gif";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
