package belvirio.inf.nbmodules.xmi.actions;

import belvirio.inf.nbmodules.lysa.settings.LysaSettings;
import belvirio.inf.nbmodules.xmi.loaders.XmiDataObject;
import belvirio.inf.nbmodules.xmi.loaders.ZumlDataObject;

import java.io.File;
import java.io.IOException;

import elroDex.Lysa_Output;

import org.openide.ErrorManager;
import org.openide.cookies.EditorCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

import util.Trace;

/**
 * Action that runs the Lysa extractor on one selected XMI or ZUML file and then opens the Lysa
 * file it produced in an editor. Subclasses change which nodes enable it or which arguments go to
 * the extractor.
 */
public class ExtractLysaAction extends CookieAction {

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
        // MODE_EXACTLY_ONE enables the action only for a single node, so index 0 is the only
        // element.
        DataObject dataObject = nodes[0].getCookie(DataObject.class);
        performExtraction(dataObject);
    }

    /**
     * Performs the extraction of the Lysa information from the
     * DataObject passed in.
     * @param dataObject
     */
    protected void performExtraction(DataObject dataObject) {

        try {

            // Use the Output window to display messages

            InputOutput io = IOProvider.getDefault().getIO("XMI", false);
            io.setFocusTaken(true);
            // The shared "XMI" tab is cleared before tracing is pointed at it, so each run shows
            // only its own messages.
            io.getOut().reset();
            io.select();
            // From here on, Trace writes through the Output window writer.
            Trace.setExternal(true);
            Trace.setPrintWriter(io.getOut());

            // Extract Lysa information

            File file = FileUtil.toFile(dataObject.getPrimaryFile());
            invokeExtractor(file.toString());
			
			// Get the Lysa file and display it in a text editor.

            dataObject.getPrimaryFile().getFileSystem().refresh(true);
            // Lysa_Output.lysaFile is read after the extractor has run, so it names the file from
            // this run.
            FileObject fo = FileUtil.fromFile(Lysa_Output.lysaFile)[0];
            if (fo != null) {
                DataObject d = DataObject.find(fo);
				EditorCookie ec = d.getCookie(EditorCookie.class);
				ec.open();
				ec.openDocument();
            }
            

        } catch (IOException ioe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
        }

    }

    /**
     * Invoke the Lysa extractor
     * @param filename
     */
    protected void invokeExtractor(String filename) {
        // The trace setting decides whether "-t" goes in front of the file name.
        LysaSettings ls = SystemOption.findObject(LysaSettings.class, true);
        ls.getLysaheapChecked();
        boolean trace = ls.getTraceoutput();
        if( trace ) {
            Lysa_Output.main(new String[] {"-t", filename});
        } else {
            Lysa_Output.main(new String[] {filename});
        }
    }


    // Boilerplate code required by all actions
    

    public String getName() {
        return NbBundle.getMessage(ExtractLysaAction.class, "ExtractLysa_Action");
    }

    protected String iconResource() {
        return "belvirio/inf/nbmodules/xmi/actions/icons/ExtractLysaActionIcon.gif";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Runs off the event thread, because extraction does file I/O.
     */
    protected boolean asynchronous() {
        return true;
    }

}
