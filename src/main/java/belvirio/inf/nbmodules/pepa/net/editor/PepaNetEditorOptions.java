package belvirio.inf.nbmodules.pepa.net.editor;

import org.netbeans.modules.editor.options.PlainOptions;
import org.openide.util.HelpCtx;

/**
* Options for Pepa Net editor kits.
*/
public class PepaNetEditorOptions extends PlainOptions {

    /**
     * Type name handed to PlainOptions to key this kit's settings.
     */
    public static final String PEPANET = "pepanet" ; //NOI18N

    /**
     * Default options are bound to PepaNetKit.
     */
    public PepaNetEditorOptions () {
        this(PepaNetKit.class, PEPANET );
    }

    /**
    *System option which provides global options for Pepa Net editing.
    */
    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }
    public PepaNetEditorOptions (Class kitClass, String typeName) {
        super( kitClass, typeName );
    }
    public String displayName () {
        return "PEPA Net Editor";
    }
}
