/*
 * Bean info for LysaOptions. It supplies the icon prefix and the bean class and keeps the base set
 * of property names.
 */
package belvirio.inf.nbmodules.lysa.editor;

import org.netbeans.modules.editor.options.BaseOptionsBeanInfo;

public class LysaOptionsBeanInfo extends BaseOptionsBeanInfo {

    public LysaOptionsBeanInfo() {
        this("/belvirio/inf/nbmodules/lysa/resources/LysaOptionsIcon");
    }

    public LysaOptionsBeanInfo(String iconPrefix) {
        super(iconPrefix);
    }

    protected Class getBeanClass() {
        return LysaOptions.class;
    }

    @Override
    protected String[] getPropNames() {
        return super.getPropNames();
    }
}
