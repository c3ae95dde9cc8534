/*
 * Editor options for the LySa kit, registered under the type name "lysa". Only the help context
 * and display name differ from PlainOptions.
 */
package belvirio.inf.nbmodules.lysa.editor;

import org.netbeans.modules.editor.options.PlainOptions;
import org.openide.util.HelpCtx;

public class LysaOptions extends PlainOptions {

    public static final String LYSA = "lysa";

    public LysaOptions() {
        this(LysaKit.class, LYSA);    
    }

    public LysaOptions(Class kitClass, String typeName) {
        super(kitClass, typeName);
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public String displayName() {
        return "LySa Editor";
    }
}
