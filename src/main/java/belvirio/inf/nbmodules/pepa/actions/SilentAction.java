/*
 * Derives the selected model with PEPA output option 0, reusing DeriveAction's steps and adding
 * its own name, icon and tooltip.
 */
package belvirio.inf.nbmodules.pepa.actions;

import org.openide.util.NbBundle;

/** The action which causes PEPA to generate the silent performance measures. */

public class SilentAction extends DeriveAction {
    
    public String getName() {return NbBundle.getMessage(SilentAction.class, 
							"Silent_Action");}
    
    protected int outputOption() {
	return 0;
    }
    
    protected String iconResource() {
	return "belvirio/inf/nbmodules/pepa/actions/icons/SilentActionIcon.gif";
    }
    
    protected void initialize() {	
	// Base setup runs before the tooltip property is set.
	super.initialize();
	putProperty("ShortDescription",
                    NbBundle.getMessage(SilentAction.class, "HINT_Silent_Action"));
    }
}
