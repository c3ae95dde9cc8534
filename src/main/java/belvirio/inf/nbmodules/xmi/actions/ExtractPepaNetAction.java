package belvirio.inf.nbmodules.xmi.actions;

import belvirio.inf.nbmodules.xmi.loaders.XmiDataObject;
import belvirio.inf.nbmodules.xmi.loaders.ZumlDataObject;
import belvirio.inf.pepa.net.extractor.PEPANet_Extractor;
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
 * Action that extracts a PEPA net from one selected XMI or ZUML file and opens the resulting file
 * in an editor. Subclasses override extract() to limit it to one diagram.
 */
public class ExtractPepaNetAction extends CookieAction {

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
     * Performs the extraction of the PEPA net from the
     * DataObject passed in.
     * @param dataObject
     */
    protected void performExtraction(DataObject dataObject) {
        try {
            // Use the Output window to display messages

            InputOutput io = IOProvider.getDefault().getIO("XMI", false);
            io.setFocusTaken(true);
            // The shared "XMI" tab is cleared and Reporter is pointed at it, so extractor messages
            // appear there.
            io.getOut().reset();
            io.select();
            Reporter.get().setExternalMode(true);
            Reporter.get().setPrintWriter(io.getOut());
            
            // The extractor comes from its factory method and is handed to extract(), so overrides
            // work with the same instance.
            PEPANet_Extractor e = PEPANet_Extractor.getPEPANet_Extractor();
            File umlFile = FileUtil.toFile(dataObject.getPrimaryFile());
            File pepanet = extract(e, umlFile);

            DataObject d;
            FileObject fo;
            // The net file is written directly to disk, so the file system is refreshed before the
            // FileObject lookup.
            dataObject.getPrimaryFile().getFileSystem().refresh(true);
            fo = FileUtil.fromFile(pepanet)[0];
            d = DataObject.find(fo);
            EditorCookie ec = d.getCookie(EditorCookie.class);
            ec.open();
            ec.openDocument();
            
        } catch (IOException ioe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
        }
    }

    /**
     * Default hook that processes the whole UML file. It returns the generated net file, which is
     * then opened.
     */
    protected File extract(PEPANet_Extractor e, File umlFile) {
        return e.extractPepaNet(umlFile);
    }

    // Boilerplate code required by all actions
    public String getName() {
        return NbBundle.getMessage(ExtractPepaAction.class,
                "ExtractPepaNetAction");
    }

    protected String iconResource() {
        return "belvirio/inf/nbmodules/xmi/actions/icons/ExtractPepaNetAction.gif";
    }

    protected boolean asynchronous() {
        return true;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
