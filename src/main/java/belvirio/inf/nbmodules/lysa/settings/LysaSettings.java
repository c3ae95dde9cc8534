/*
 * Keeps the LySa module's options as properties of a NetBeans SystemOption singleton obtained
 * through getDefault. Each getter fills in a default the first time it is read and stores it, so
 * later reads and the options window see the same value. The heap file defaults to a path under
 * the installed module directory, the instance count to 2 and trace output to false. Setters
 * overwrite the stored value.
 */
package belvirio.inf.nbmodules.lysa.settings;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.openide.ErrorManager;
import org.openide.modules.InstalledFileLocator;
import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/** Lysa specific properties
 *
 */
public class LysaSettings extends SystemOption {
    private static final long serialVersionUID = 1L;

    /** Constant denoting the name of the property holding the location
     * of the LySa heap file.
     */
    private static final String LYSA_HEAP = "lysaheap";


    /**
     * These are only the keys under which the values are stored; the bean property names used by
     * the options window come from the getter and setter names instead.
     */
    private static final String NUM_INSTNACES = "numinstnaces";
    private static final String TRACE_OUTPUT  = "traceoutput";

    protected void initialize () {
        super.initialize ();
    }

    public String displayName(){
        return NbBundle.getMessage(LysaSettings.class, "Lysa_settings");
    }

    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }

    public static LysaSettings getDefault() {
        // Passing true makes findObject create the shared instance if none exists yet.
        return findObject (LysaSettings.class, true);
    }

    public File getLysaheapChecked() {
        String separator = System.getProperty("line.separator");
        Frame main = WindowManager.getDefault().getMainWindow();
        // getLysaheap runs first so that a default path gets stored when possible; the property
        // can still be null only if that lookup failed, and only then is the user warned. The file
        // is returned either way, possibly null.
        File heap = getLysaheap();
        if (getProperty(LYSA_HEAP) == null) {
            JOptionPane.showMessageDialog(main,
                    "Please specify the location of the LySa heap"+separator +
                    "Tools -> Options -> "+NbBundle.getMessage(LysaSettings.class,
                    "Lysa_settings"),
                    "LySa not found..", JOptionPane.WARNING_MESSAGE
            );
        }
        return heap;
    }

    public File getLysaheap() {
        if (getProperty (LYSA_HEAP) == null) {
            File heap = InstalledFileLocator.getDefault().locate(
              "modules", "belvirio.inf.nbmodules.lysa", false);
            // Only an os.name of exactly Linux selects the linux binary, giving <modules
            // dir>/sml/lysa.x86-linux; every other system gets lysa.x86-win32.
            String targetEntry = "sml/lysa.x86-" +(System.getProperty("os.name").equals("Linux") ? "linux":"win32");

            try {
                File f = new File(heap.getCanonicalPath()+File.separator+ targetEntry);
                putProperty(LYSA_HEAP, f);
            } catch (IOException ioe) {
                // Nothing is stored on failure, so this call returns null and the next call tries
                // again.
                ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
            }
        }
        return (File) getProperty (LYSA_HEAP);
    }

    public void setLysaheap (File f) {
        putProperty (LYSA_HEAP, f);
    }

    public int getNuminstances() {
        if (getProperty (NUM_INSTNACES) == null) {
            // The default is stored, not just returned, so from then on it behaves like a value
            // the user set.
            putProperty (NUM_INSTNACES, new Integer(2));
        }
        return (Integer) getProperty (NUM_INSTNACES);
    }

    public void setNuminstances (int i) {
        putProperty (NUM_INSTNACES, new Integer(i));
    }

    public boolean getTraceoutput() {
        if (getProperty (TRACE_OUTPUT) == null) {
             putProperty (TRACE_OUTPUT, new Boolean(false));
        }
        return (Boolean) getProperty (TRACE_OUTPUT);
    }

    public void setTraceoutput (boolean b) {
        putProperty (TRACE_OUTPUT, new Boolean (b));
    }


}
