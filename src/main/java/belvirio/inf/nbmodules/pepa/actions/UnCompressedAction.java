/*
 * A derive action that differs from its base only in its name, icon, hint text and the output
 * option value 3.
 */
package belvirio.inf.nbmodules.pepa.actions;

import org.openide.util.NbBundle;

public class UnCompressedAction extends DeriveAction {
    
    public String getName() {
        // The key is looked up through SilentAction's class, so it comes from this package's
        // bundle.
        return NbBundle.getMessage(SilentAction.class, "UnCompressed_Action");
    }

    protected int outputOption() {
        return 3;
    }

    protected String iconResource() {
        return "belvirio/inf/nbmodules/pepa/actions/icons/UncompressedActionIcon.gif";
    }
    
    protected void initialize() {
        super.initialize();
        putProperty("ShortDescription", NbBundle.getMessage(UnCompressedAction.class, "HINT_UnCompressed_Action"));
    }
}
