/*
 * Derives the selected model with PEPA output option 1, reusing the derive steps of DeriveAction
 * and adding its own name, icon and tooltip.
 */
package belvirio.inf.nbmodules.pepa.actions;

import org.openide.util.NbBundle;

/** The action which causes PEPA to generate the compressed performance measures. */

public class CompressedAction extends DeriveAction {

    public String getName() {return NbBundle.getMessage(SilentAction.class, 
							"Compressed_Action");}

    protected int outputOption() {
	return 1;
    }
    
    protected String iconResource() {
	return "belvirio/inf/nbmodules/pepa/actions/icons/CompressedActionIcon.gif";
    }
    
    protected void initialize() {
	// Base setup runs before the tooltip property is set.
	super.initialize();
	putProperty("ShortDescription",
                    NbBundle.getMessage(CompressedAction.class, "HINT_Compressed_Action"));
    }
}
