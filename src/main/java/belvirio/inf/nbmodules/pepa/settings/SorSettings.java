/*
 * Holds four persistent options for the SOR solver (omega, maxiters, tolerance, norm) in the
 * SystemOption store of the shared instance from getDefault. Each getter stores its default when
 * its key is unset and then reads the stored value back, so defaults become stored values on first
 * read. SorSettingsBeanInfo exposes the same names to the options editor.
 */
package belvirio.inf.nbmodules.pepa.settings;

import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class SorSettings extends SystemOption {

    /**
     * Keeps serialized option state compatible across recompiles.
     */
    private static final long serialVersionUID =1L;
    
    private static final String PROP_OMEGA="omega";
    private static final String PROP_MAXITERS="maxiters";
    private static final String PROP_TOLERANCE="tolerance";    
    private static final String PROP_NORM="norm";

    protected void initialize () {
        super.initialize ();
    }

    public String displayName() {
        return NbBundle.getMessage(SorSettings.class, "SOR_Settings");
    }

    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }

    public static SorSettings getDefault() {
        // Passing true creates the shared instance if it does not exist yet.
        return findObject(SorSettings.class, true);
    }

    public double getOmega() {
        if (((Double)this.getProperty(PROP_OMEGA)) == null) this.putProperty(PROP_OMEGA,new Double(1));
        return ((Double)this.getProperty(PROP_OMEGA)).doubleValue();
    }
    public void setOmega(final double i) {
        this.putProperty(PROP_OMEGA,new Double(i));
    }

    public int getMaxiters() {
        if (((Integer)this.getProperty(PROP_MAXITERS)) == null) this.putProperty(PROP_MAXITERS,new Integer(100));
        return ((Integer)this.getProperty(PROP_MAXITERS)).intValue();
    }
    public void setMaxiters(final int i) {
        this.putProperty(PROP_MAXITERS,new Integer(i));
    }

    public double getTolerance() {
        // The default 0.00001 equals the one in LnbcgSettings.getTolerance, but each class stores
        // its own value.
        if (((Double)this.getProperty(PROP_TOLERANCE)) == null) this.putProperty(PROP_TOLERANCE, new Double(0.00001));
        return ((Double)this.getProperty(PROP_TOLERANCE)).doubleValue();
    }
    
    public void setTolerance(final double d) {
        this.putProperty(PROP_TOLERANCE, new Double(d));
    }
    
    public int getNorm(){
        // NormEditor in SorSettingsBeanInfo shows the default 1 as "Infinity Norm"; 2 is "Linear
        // Norm".
        if (((Integer)this.getProperty(PROP_NORM)) == null) this.putProperty(PROP_NORM, new Integer(1));
        return ((Integer)this.getProperty(PROP_NORM)).intValue();
    }
    
    public void setNorm(final int i){
        this.putProperty(PROP_NORM, new Integer(i));
    }

    
}
