/*
 * Holds the option settings for running the PEPA Nets workbench: fifteen on/off flags and the File
 * of its heap image, each stored by string key in SystemOption's property map. initialize fills in
 * every key that is still null, and the Boolean getters rely on that because they unbox without a
 * null check. getCommands turns the flags that are on into command-line switches.
 * getPepanetheapChecked warns the user before returning the heap file, and getDefault hands out
 * the shared instance.
 */
package belvirio.inf.nbmodules.pepa.net.settings;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.openide.ErrorManager;
import org.openide.modules.InstalledFileLocator;
import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Each key string is spelled the same as the bean property name in PepaNetSettingsBeanInfo and as
 * the lower-cased suffix of its getter and setter, so the three must be changed together to keep
 * referring to one setting.
 */
public class PepaNetSettings extends SystemOption {

    /**
     * A fixed serial version means changing members does not by itself change the class's
     * serialized identity.
     */
    private static final long serialVersionUID = 1L;

    //Property names
    private static final String HELP = "help";
    private static final String VERSION = "version";
    private static final String SILENT = "silent";
    private static final String NOHASHING = "nohashing";
    private static final String STATESPACEONLY = "statespaceonly";
    private static final String AGGREGATE = "aggregate";
    private static final String VIEWINTERMEDIATE = "viewintermediate";
    private static final String BRANCHING = "branching";
    private static final String XMLOUTPUT = "xmloutput";
    private static final String MAPLE = "maple";
    private static final String MATLAB = "matlab";
    private static final String MATHEMATICA = "mathematica";
    private static final String PRIORITIES = "priorities";
    private static final String COMPILE = "compile";
    private static final String LISTING = "listing";
    /**
     * The only key whose value is a File rather than a Boolean; it can stay null if no default
     * path could be built.
     */
    private static final String PEPANET_HEAP = "pepanetheap";


    /**
     * Each key is written only while it is still null, so values already present are kept. Every
     * flag starts false except VERSION, which starts true, so untouched settings make getCommands
     * return just {"-version"}.
     */
    protected void initialize () {
        super.initialize ();
        if (getProperty (HELP) == null)
            putProperty (HELP, Boolean.FALSE);
        if (getProperty (VERSION) == null)
            putProperty (VERSION, Boolean.TRUE);

        if (getProperty (SILENT) == null)
            putProperty (SILENT, Boolean.FALSE);
        if (getProperty (NOHASHING) == null)
            putProperty (NOHASHING, Boolean.FALSE);
        if (getProperty (STATESPACEONLY) == null)
            putProperty (STATESPACEONLY, Boolean.FALSE);

        if (getProperty (AGGREGATE) == null)
            putProperty (AGGREGATE, Boolean.FALSE);
        if (getProperty (VIEWINTERMEDIATE) == null)
            putProperty (VIEWINTERMEDIATE, Boolean.FALSE);
        if (getProperty (BRANCHING) == null)
            putProperty (BRANCHING, Boolean.FALSE);

        if (getProperty (XMLOUTPUT) == null)
            putProperty (XMLOUTPUT, Boolean.FALSE);

        if (getProperty (MAPLE) == null)
            putProperty (MAPLE, Boolean.FALSE);
        if (getProperty (MATLAB) == null)
            putProperty (MATLAB, Boolean.FALSE);
        if (getProperty (MATHEMATICA) == null)
            putProperty (MATHEMATICA, Boolean.FALSE);

        if (getProperty (PRIORITIES) == null)
            putProperty (PRIORITIES, Boolean.FALSE);

        if (getProperty (COMPILE) == null)
            putProperty (COMPILE, Boolean.FALSE);
        if (getProperty (LISTING) == null)
            putProperty (LISTING, Boolean.FALSE);

        // The default path is the module's installed "modules" directory plus a platform-specific
        // file. An os.name of exactly "Linux" gives sml/pwbpn.x86-linux, and any other value, such
        // as "Windows XP" or "Mac OS X", gives sml/pwbpn.x86-win32.
        if (getProperty (PEPANET_HEAP) == null) {
        	File heap = InstalledFileLocator.getDefault().locate("modules", "belvirio.inf.nbmodules.pepa.net", false);
            String targetEntry = "sml/pwbpn.x86-"+(System.getProperty("os.name").equals("Linux")? "linux":"win32");
            try {
                // If getCanonicalPath throws, the IOException is only reported through
                // ErrorManager and PEPANET_HEAP stays null, which getPepanetheapChecked later
                // warns about.
                File f = new File(heap.getCanonicalPath() + File.separator + targetEntry);
                putProperty(PEPANET_HEAP, f);
            } catch (IOException ioe) {
                ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
            }
        }
    }

    public String displayName () {
        return NbBundle.getMessage (PepaNetSettings.class, "PEPANET_settings");
    }

    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * findObject with create set to true returns the single shared instance and creates and
     * initializes it on first use, so all callers see the same settings.
     */
    public static PepaNetSettings getDefault () {
        return findObject (PepaNetSettings.class, true);
    }

    /**
     * Each Boolean getter casts and unboxes with no null check and depends on initialize having
     * stored a value for its key. The setters store only the shared Boolean.TRUE or Boolean.FALSE
     * constants.
     */
    public boolean getHelp () {
        return ((Boolean) getProperty (HELP)).booleanValue ();
    }
    public void setHelp (boolean b) {
        putProperty (HELP, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getVersion () {
        return ((Boolean) getProperty (VERSION)).booleanValue ();
    }
    public void setVersion (boolean b) {
        putProperty (VERSION, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getSilent () {
        return ((Boolean) getProperty (SILENT)).booleanValue ();
    }
    public void setSilent (boolean b) {
        putProperty (SILENT, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getNohashing () {
        return ((Boolean) getProperty (NOHASHING)).booleanValue ();
    }
    public void setNohashing (boolean b) {
        putProperty (NOHASHING, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getStatespaceonly () {
        return ((Boolean) getProperty (STATESPACEONLY)).booleanValue ();
    }
    public void setStatespaceonly (boolean b) {
        putProperty (STATESPACEONLY, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getAggregate () {
        return ((Boolean) getProperty (AGGREGATE)).booleanValue ();
    }
    public void setAggregate (boolean b) {
        putProperty (AGGREGATE, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getViewintermediate () {
        return ((Boolean) getProperty (VIEWINTERMEDIATE)).booleanValue ();
    }
    public void setViewintermediate (boolean b) {
        putProperty (VIEWINTERMEDIATE, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getBranching () {
        return ((Boolean) getProperty (BRANCHING)).booleanValue ();
    }
    public void setBranching (boolean b) {
        putProperty (BRANCHING, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getXmloutput () {
        return ((Boolean) getProperty (XMLOUTPUT)).booleanValue ();
    }
    public void setXmloutput (boolean b) {
        putProperty (XMLOUTPUT, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getMaple () {
        return ((Boolean) getProperty (MAPLE)).booleanValue ();
    }
    public void setMaple (boolean b) {
        putProperty (MAPLE, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getMatlab () {
        return ((Boolean) getProperty (MATLAB)).booleanValue ();
    }
    public void setMatlab (boolean b) {
        putProperty (MATLAB, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getMathematica () {
        return ((Boolean) getProperty (MATHEMATICA)).booleanValue ();
    }
    public void setMathematica (boolean b) {
        putProperty (MATHEMATICA, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getPriorities () {
        return ((Boolean) getProperty (PRIORITIES)).booleanValue ();
    }
    public void setPriorities (boolean b) {
        putProperty (PRIORITIES, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getCompile () {
        return ((Boolean) getProperty (COMPILE)).booleanValue ();
    }
    public void setCompile (boolean b) {
        putProperty (COMPILE, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    public boolean getListing () {
        return ((Boolean) getProperty (LISTING)).booleanValue ();
    }
    public void setListing (boolean b) {
        putProperty (LISTING, (b ? Boolean.TRUE : Boolean.FALSE));
    }

    //Roughly check the value of SML
    public File getPepanetheapChecked () {
        // The platform line separator puts the Tools -> Options path on a second line of the
        // message.
        String separator = System.getProperty ("line.separator");
        Frame main = WindowManager.getDefault ().getMainWindow ();
        // A null heap location only raises a warning dialog over the IDE main window, naming this
        // settings page by its bundle display name. The null value is still returned, so callers
        // must handle null themselves.
        if (getProperty (PEPANET_HEAP) == null) {
            JOptionPane.showMessageDialog (main,
                    "Please specify the location of the PEPA workbench for PEPA Nets heap"+
                    separator+
                    "Tools ->" +
                    " Options ->" +
                    " "+NbBundle.getMessage (PepaNetSettings.class, "PEPANET_settings"),
                    "SML not found..", JOptionPane.WARNING_MESSAGE);
        }
        return getPepanetheap ();
    }

    /**
     * Adds one switch for each flag that is on, as "-" plus its key, always in this fixed order no
     * matter the order the flags were set. For example, with version, silent and maple on, the
     * result is {"-version", "-silent", "-maple"}. With every flag off the result is an empty
     * array, not null, and the heap file is never part of it.
     */
    public String [] getCommands () {
        ArrayList al = new ArrayList ();
        if (getHelp ())
            al.add ("-help");

        if (getVersion ())
            al.add ("-version");

        if (getSilent ())
            al.add ("-silent");

        if (getNohashing ())
            al.add ("-nohashing");

        if (getStatespaceonly ())
            al.add ("-statespaceonly");

        if (getAggregate ())
            al.add ("-aggregate");

        if (getViewintermediate ())
            al.add ("-viewintermediate");

        if (getBranching ())
            al.add ("-branching");

        if (getXmloutput ())
            al.add ("-xmloutput");

        if (getMaple ())
            al.add ("-maple");

        if (getMatlab ())
            al.add ("-matlab");

        if (getMathematica ())
            al.add ("-mathematica");

        if (getPriorities ())
            al.add ("-priorities");

        if (getCompile ())
            al.add ("-compile");

        if (getListing ())
            al.add ("-listing");

        // The raw ArrayList makes the cast necessary; the presized array is filled and returned as
        // String[].
        return (String []) al.toArray (new String [al.size ()]);
    }


    /**
     * Returns whatever is stored, possibly null, and unlike getPepanetheapChecked shows no
     * warning.
     */
    public File getPepanetheap () {
        return (File) getProperty (PEPANET_HEAP);
    }
    /**
     * Stores the file as given, null included, without checking that it exists.
     */
    public void setPepanetheap (File f) {
        putProperty (PEPANET_HEAP,  f);
    }
}
