/*
 * Editor options bean for the PEPA kit, registered under the type name "pepa" and shown as "PEPA
 * Editor"; it adds nothing to the plain editor options.
 */
package belvirio.inf.nbmodules.pepa.editor;

import org.netbeans.modules.editor.options.PlainOptions;
import org.openide.util.HelpCtx;

/**
 * Editor options for PEPA.
 */
public class PepaOptions extends PlainOptions {
    
    /** Type name of the PEPA editor */
    public static final String PEPA = "pepa"; // NOI18N
    
    /**
     * The no-argument constructor lets the options be created as a bean and binds them to PepaKit.
     */
    public PepaOptions() {
        this(PepaKit.class, PEPA);
    }
    
    public PepaOptions(Class kitClass, String typeName) {
        super(kitClass, typeName);
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }        
    
    public String displayName() {
        return "PEPA Editor";
    }
}
