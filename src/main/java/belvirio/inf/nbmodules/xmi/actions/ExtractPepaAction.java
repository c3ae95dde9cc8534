package belvirio.inf.nbmodules.xmi.actions;

import belvirio.inf.nbmodules.xmi.loaders.XmiDataObject;
import belvirio.inf.nbmodules.xmi.loaders.ZumlDataObject;
import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.reflector.Reflector;
import belvirio.inf.pepa.workbench.Reporter;

import java.io.File;
import java.io.IOException;

import org.openide.ErrorManager;
import org.openide.cookies.EditorCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

/**
 * Action that extracts a PEPA model from one selected XMI or ZUML file and opens the generated
 * model in an editor. Subclasses override extract() to choose what is loaded.
 */
public class ExtractPepaAction extends org.openide.util.actions.CookieAction {

    /**
     * Returns the list of supported cookies.
     * @return An array holding the supported cookie classes.
     */
    protected Class[] cookieClasses() {
        return new Class[] {
            ZumlDataObject.class,
            XmiDataObject.class
        };
    }

    /**
     * Mode to use for matching numbers of Nodes to action.
     * Defaults to Mode.EXACTLY_ONE (enable only on single selected node).
     */
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    /**
     * Performs the action on the array of Nodes describing the activated nodes.
     */
    protected void performAction(Node[] nodes) {
        DataObject dataObject = nodes[0].getCookie(DataObject.class);
        performExtraction(dataObject);
    }

    /**
     * Performs the extraction of the PEPA model from the
     * DataObject passed in.
     * @param dataObject
     */
    protected void performExtraction(DataObject dataObject) {
        try {
            // Use the Output window to display messages

            InputOutput io = IOProvider.getDefault().getIO("XMI", false);
            io.setFocusTaken(true);
            // The shared "XMI" tab is cleared and Reporter is pointed at it before extraction, so
            // this run's messages appear there.
            io.getOut().reset();
            io.select();
            Reporter.get().setExternalMode(true);
            Reporter.get().setPrintWriter(io.getOut());

            File model = FileUtil.toFile(dataObject.getPrimaryFile());
            // Peparoni is initialised on every run, before any model is loaded.
            Peparoni.initialise();

            // Extract PEPA model file
            File pepamodel = extract(model);
            Reflector.setOriginal(null);


            DataObject d;
            FileObject fo;
            // The model file is written directly to disk, so the file system is refreshed before
            // the FileObject lookup.
            dataObject.getPrimaryFile().getFileSystem().refresh(true);
            fo = FileUtil.fromFile(pepamodel)[0];
            d = DataObject.find(fo);
            EditorCookie ec = d.getCookie(EditorCookie.class);
            ec.open();
            ec.openDocument();
            
        } catch (IOException ioe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
        }
    }

    /**
     * Default hook that loads the whole XMI model. It returns the generated PEPA model file, which
     * is then opened.
     */
    protected File extract(File model) {
        return Peparoni.loadXMIModel(model);
    }

    // Boilerplate code required by all actions
    public String getName() {
        return NbBundle.getMessage(ExtractPepaAction.class,
                "ExtractPepaAction");
    }

    protected String iconResource() {
        return "belvirio/inf/nbmodules/xmi/actions/icons/ExtractPepaAction.gif";
    }

    protected boolean asynchronous() {
        return true;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

}
