/*
 * Reuses the ExtractLysaAction flow of Output window, extraction and editor opening, but replaces
 * the extractor call. Lysa_Output gets the "-n" option, and the trace setting from LysaSettings is
 * not consulted.
 */
package belvirio.inf.nbmodules.xmi.actions;

import elroDex.Lysa_Output;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class GenerateNarrationAction extends ExtractLysaAction {

    /**
     * Invoke the Lysa extractor
     * @param filename
     */
    protected void invokeExtractor(String filename) {
        // The editor afterwards opens whatever file Lysa_Output.lysaFile names after this run.
        Lysa_Output.main(new String[] {"-n", filename});
    }

    // Boilerplate code required by all actions


    public String getName() {
        return NbBundle.getMessage(ExtractLysaDiagram.class, "GenerateNarrationAction");
    }

    protected String iconResource() {
        return null;
    }

    protected boolean asynchronous() {
        return true;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }


}
