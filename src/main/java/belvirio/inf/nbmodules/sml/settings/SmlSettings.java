/*
 * Persists the SML runtime location as a system option under one key and exposes it as the bean
 * property smlruntime. The checked getter warns the user with a dialog on the main window, naming
 * the options path, when no location is stored. Instances are shared through findObject.
 */
package belvirio.inf.nbmodules.sml.settings;

import java.awt.Frame;
import java.io.File;

import javax.swing.JOptionPane;

import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/** System option used to remember the location of the sml runtime
 */
public class SmlSettings extends SystemOption {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Storage key used by both getters and the setter. It is separate from the bean property name,
     * which comes from the method names.
     */
    private static final String SML_RUNTIME = "smlruntime";
    
    protected void initialize () {
        super.initialize ();
    }
    
    public String displayName () {
        return NbBundle.getMessage(SmlSettings.class, "sml_settings");
    }
    
    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }
    
    public static SmlSettings getDefault() {
        return findObject(SmlSettings.class, true);
    }
    
    /**
     * Returns null after the warning when unset, so callers must still check the result.
     */
    public File getSmlRuntimeChecked() {
        String separator = System.getProperty("line.separator");
        Frame main = WindowManager.getDefault().getMainWindow();
        File sml = (File) getProperty(SML_RUNTIME);
        if(sml == null) {
            JOptionPane.showMessageDialog(main,
                    "Please specify the location of the SML runtime" + separator +
                    "Tools -> Options -> " +NbBundle.getMessage(SmlSettings.class, "sml_settings"),                    
                    "SML not found..",JOptionPane.WARNING_MESSAGE);                        
        }
        return getSmlruntime();
    }
    
    public File getSmlruntime() {
        return (File) getProperty(SML_RUNTIME);
    }
    public void setSmlruntime(File f) {
        putProperty(SML_RUNTIME,f);
    }
    
}
