/*
 * Checks the syntax of the one selected PEPA model and then loads it into its Peparoni driver. The
 * editor's current text is parsed first. A clean parse marks the model checked and saves it, while
 * each parse error is written to the output window as the file name, its line and column, and the
 * message. The driver is then reset and loads the model from the file on disk, so after a clean
 * parse it sees the text just saved. I/O and GUI failures are reported through the error manager.
 */
package belvirio.inf.nbmodules.pepa.actions;

import belvirio.inf.nbmodules.pepa.editor.PepaEditorSupport;
import belvirio.inf.nbmodules.pepa.editor.parser.ParseException;
import belvirio.inf.nbmodules.pepa.editor.parser.PepaParser;
import belvirio.inf.nbmodules.pepa.loader.PepaDataObject;
import belvirio.inf.pepa.gui.guiException;
import belvirio.inf.pepa.pepa.Peparoni;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.openide.ErrorManager;
import org.openide.filesystems.FileUtil;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.windows.OutputWriter;

/**
 * Action which checks the syntax of a PEPA model and reports parse errors.
 */
public class SyntaxCheckAction extends CookieAction {
    
    protected Class[] cookieClasses() {
        return new Class[] { PepaDataObject.class };
    }
    
    protected int mode() {
        // Because exactly one node is required, activatedNodes[0] in performAction is the only
        // selected node.
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    protected void performAction(final org.openide.nodes.Node[] activatedNodes) {
		System.out.println(activatedNodes.length);
        PepaDataObject obj = activatedNodes[0].getCookie(PepaDataObject.class);
        PepaEditorSupport pes = activatedNodes[0].getCookie(PepaEditorSupport.class);
        // Dialogs left open from earlier runs are cleared before the model is checked again.
        obj.clearAllDialogs();
        try {
            OutputWriter ow = PepaIOProvider.getOutputWriter();
            InputStream input = pes.getInputStream();
            File file = FileUtil.toFile(obj.getPrimaryFile());
            String fileName = file.getName();
            PepaParser p = new PepaParser( input );
            p.parse();
            if (p.getParseExceptions().isEmpty()) {
                
                // Adds the SyntaxCheckedCookie and saves the document; if saving fails, the cookie
                // is removed again.
                pes.syntaxChecked();
                
            } else {
                Iterator j = p.getParseExceptions().iterator();
                while (j.hasNext()) {
                    ParseException pe = (ParseException)j.next();
                    ow.println( fileName + ":  [" + pe.getLineColumn() + "] " + pe.getMessage() );
                }
            }
            // Runs whether or not the parse found errors; the driver is given the model's folder
            // and file name and reads the model from disk.
            Peparoni.initialise();
            Peparoni driver = obj.getPeparoni();
            driver.setFileNamesNoResultsDirectory(file.getParentFile(), file.getName());
            driver.loadPepaModel();
            driver.pepaparser();
            
        } catch (IOException ioe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
        } catch (guiException ge) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ge);
        }
    }
    
    
    public String getName() {
        return NbBundle.getMessage(SyntaxCheckAction.class, "SyntaxCheck_Action");
    }
    
    public boolean asynchronous() {
        // Returning false makes the action run synchronously rather than as a background task.
        return false;
    }
    
    protected String iconResource() {
        return "belvirio/inf/nbmodules/pepa/actions/icons/CheckSyntaxActionIcon.gif";
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
