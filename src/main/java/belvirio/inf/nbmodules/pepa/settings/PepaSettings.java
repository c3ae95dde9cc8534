/*
 * Holds general options (solver choice, output mode, background flag and time, verbosity) in the
 * SystemOption store behind the shared instance from getDefault. Getters store their default on
 * first read when a key is unset, then return the stored value. The integer codes for solver and
 * output are the ones PepaSettingsBeanInfo maps to display names. setVerbose also forwards its
 * flag to the Reporter.
 */
package belvirio.inf.nbmodules.pepa.settings;

import belvirio.inf.pepa.workbench.Reporter;

import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class PepaSettings extends SystemOption {

    private static final long serialVersionUID =1L;
    
    /**
     * These keys match the property names declared in PepaSettingsBeanInfo.
     */
    private static final String PROP_SOLVER="solver";
    private static final String PROP_OUTPUT="output";
    private static final String PROP_BACKGRND="backgrnd";
    private static final String PROP_BGRNDTIME="bgrndtime";
    private static final String PROP_VERBOSE="verbose";
    
    protected void initialize () {
        super.initialize ();
    }

    public String displayName() {
        return NbBundle.getMessage(PepaSettings.class, "PEPA_settings");
    }

    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }
 
    /**
     * The true flag creates the shared instance on the first call.
     */
    public static PepaSettings getDefault() {
        return findObject(PepaSettings.class, true);
    }

    /* Solver setting: SOR solver (2) by default, LNBCG solver (1) has to be set manually */
    public int getSolver() {
        if (((Integer)this.getProperty(PROP_SOLVER)) == null) this.putProperty(PROP_SOLVER,new Integer(2));
        return ((Integer)this.getProperty(PROP_SOLVER)).intValue();
    }
    public void setSolver(final int i) {
        this.putProperty(PROP_SOLVER,new Integer(i));
    }

    
    public int getOutput() {
        // OutputEditor shows the default 1 as "Silent"; 2 and 3 are the compressed and
        // uncompressed modes.
        if (((Integer)this.getProperty(PROP_OUTPUT)) == null) this.putProperty(PROP_OUTPUT,new Integer(1));
        return ((Integer)this.getProperty(PROP_OUTPUT)).intValue();
    }
    public void setOutput(final int i) {
        this.putProperty(PROP_OUTPUT,new Integer(i));
    }
    
    public int getBgrndtime() {
        if (((Integer)this.getProperty(PROP_BGRNDTIME)) == null) this.putProperty(PROP_BGRNDTIME,new Integer(1000));
        return ((Integer)this.getProperty(PROP_BGRNDTIME)).intValue();
    }
    public void setBgrndtime(final int i) {
        this.putProperty(PROP_BGRNDTIME,new Integer(i));
    }

    public boolean isBackgrnd(){
        if (((Boolean)this.getProperty(PROP_BACKGRND)) == null) this.putProperty(PROP_BACKGRND, new Boolean(true));
        return ((Boolean)this.getProperty(PROP_BACKGRND)).booleanValue();
    }    
    public void setBackgrnd(final boolean b){
        this.putProperty(PROP_BACKGRND, b?Boolean.TRUE:Boolean.FALSE);       
    }

    
    public boolean isVerbose(){
        if (((Boolean)this.getProperty(PROP_VERBOSE)) == null) this.putProperty(PROP_VERBOSE, new Boolean(false));
        return ((Boolean)this.getProperty(PROP_VERBOSE)).booleanValue();
    }    
    public void setVerbose(final boolean b){
        // The flag is pushed to the Reporter as well as stored. isVerbose does not touch the
        // Reporter, so a value reaches the Reporter only through this setter.
        Reporter.get().setVerbose(b);
        this.putProperty(PROP_VERBOSE, b?Boolean.TRUE:Boolean.FALSE);       
    }
}
