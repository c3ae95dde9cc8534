/*
 * Bean info for the PEPA editor options, giving their icon prefix and bean class.
 */
package belvirio.inf.nbmodules.pepa.editor;

import org.netbeans.modules.editor.options.BaseOptionsBeanInfo;

/**
 * BeanInfo for PepaOptions editor options bean
 */
public class PepaOptionsBeanInfo extends BaseOptionsBeanInfo {
    
    public PepaOptionsBeanInfo() {
        // Resource path prefix for the options icons.
        this("/belvirio/inf/nbmodules/pepa/resources/PepaOptionsIcon");//NOI18N
    }
    
    public PepaOptionsBeanInfo(String iconPrefix) {
        super(iconPrefix);
    }
    
    protected Class getBeanClass() {
        return PepaOptions.class;
    }
    
    protected String[] getPropNames() {
        // Exposes exactly the properties of the base options, with none added or removed.
        return super.getPropNames ();
    }
    
}
