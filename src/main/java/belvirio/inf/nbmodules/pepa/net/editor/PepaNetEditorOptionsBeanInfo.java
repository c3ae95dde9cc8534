/*
 * Bean info for the PEPA net editor options. It supplies the options icon resource prefix and the
 * bean class, and passes the property names through from the base class unchanged.
 */
package belvirio.inf.nbmodules.pepa.net.editor;

import org.netbeans.modules.editor.options.BaseOptionsBeanInfo;

public class PepaNetEditorOptionsBeanInfo extends BaseOptionsBeanInfo {

    public PepaNetEditorOptionsBeanInfo () {
        this("/belvirio/inf/nbmodules/pepa/resources/PepaOptionsIcon");
    }


    public PepaNetEditorOptionsBeanInfo (String iconPrefix) {
        super(iconPrefix);
    }

    protected Class getBeanClass () {
        return PepaNetEditorOptions.class;
    }
    @Override
    protected String[] getPropNames() {
        return super.getPropNames();
    }

}
