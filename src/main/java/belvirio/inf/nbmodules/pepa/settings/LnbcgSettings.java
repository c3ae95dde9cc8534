/*
 * Holds four persistent solver options (itol, maxiters, tolerance, gmres) in the SystemOption
 * property store of one shared instance obtained from getDefault. Each getter first writes its
 * default into the store when the key is unset, then reads it back, so the first read turns the
 * default into a stored value. LnbcgSettingsBeanInfo exposes the same four names to the options
 * editor.
 */
package belvirio.inf.nbmodules.pepa.settings;

import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class LnbcgSettings extends SystemOption {

    /**
     * Fixed so that serialized option state stays readable after the class is recompiled.
     */
    private static final long serialVersionUID =1L;
    // Here are the properties: //
    
    private static final String PROP_ITOL="itol";
    /**
     * These keys match the property names declared in LnbcgSettingsBeanInfo.
     */
    private static final String PROP_MAXITERS="maxiters";
    private static final String PROP_TOLERANCE="tolerance";    
    private static final String PROP_GMRES="gmres";    
    
    /**
     * No defaults are set here; each getter applies its own default on first read.
     */
    protected void initialize () {
        super.initialize ();
    }

    public String displayName() {
        return NbBundle.getMessage(LnbcgSettings.class, "LNBCG_settings");
    }

    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }

    public static LnbcgSettings getDefault() {
        // Passing true makes SystemOption create the shared instance if none exists yet.
        return findObject(LnbcgSettings.class, true);
    }

    public int getItol() {
        // The first call stores 1, the lowest level ItolEditor offers.
        if (((Integer)this.getProperty(PROP_ITOL)) == null) this.putProperty(PROP_ITOL,new Integer(1));
        return ((Integer)this.getProperty(PROP_ITOL)).intValue();
    }
    public void setItol(final int i) {
        this.putProperty(PROP_ITOL,new Integer(i));
    }

    public int getMaxiters() {
        if (((Integer)this.getProperty(PROP_MAXITERS)) == null) this.putProperty(PROP_MAXITERS,new Integer(100));
        return ((Integer)this.getProperty(PROP_MAXITERS)).intValue();
    }
    public void setMaxiters(final int i) {
        this.putProperty(PROP_MAXITERS,new Integer(i));
    }

    public double getTolerance() {
        if (((Double)this.getProperty(PROP_TOLERANCE)) == null) this.putProperty(PROP_TOLERANCE, new Double(0.00001));
        return ((Double)this.getProperty(PROP_TOLERANCE)).doubleValue();
    }
    
    public void setTolerance(final double d) {
        this.putProperty(PROP_TOLERANCE, new Double(d));
    }
    
    public boolean isGmres(){
        if (((Boolean)this.getProperty(PROP_GMRES)) == null) this.putProperty(PROP_GMRES, new Boolean(true));
        return ((Boolean)this.getProperty(PROP_GMRES)).booleanValue();
    }
    
    public void setGmres(final boolean b){
        this.putProperty(PROP_GMRES, b?Boolean.TRUE:Boolean.FALSE);
    }

    
}
