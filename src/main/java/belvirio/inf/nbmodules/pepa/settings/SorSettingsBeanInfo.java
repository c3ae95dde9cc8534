/*
 * Describes the four SorSettings properties to the JavaBeans introspector, with names and hints
 * taken from the package bundle. Only norm has a custom editor, NormEditor, which turns the
 * integer codes 1 and 2 into a two-entry drop-down. Omega, maxiters and tolerance use the editor
 * found for their type.
 */
package belvirio.inf.nbmodules.pepa.settings;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.beans.SimpleBeanInfo;

import org.openide.ErrorManager;
import org.openide.util.NbBundle;

public class SorSettingsBeanInfo extends SimpleBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Throws IntrospectionException if SorSettings has no matching getOmega and setOmega.
            PropertyDescriptor pd1 = new PropertyDescriptor("omega", SorSettings.class);
            pd1.setDisplayName(NbBundle.getMessage(SorSettingsBeanInfo.class, "PROP_omega"));
            pd1.setShortDescription(NbBundle.getMessage(SorSettingsBeanInfo.class, "HINT_omega"));
            PropertyDescriptor pd2 = new PropertyDescriptor("maxiters", SorSettings.class);
            pd2.setDisplayName(NbBundle.getMessage(SorSettingsBeanInfo.class, "PROP_maxiters"));
            pd2.setShortDescription(NbBundle.getMessage(SorSettingsBeanInfo.class, "HINT_maxiters"));
            PropertyDescriptor pd3 = new PropertyDescriptor("tolerance", SorSettings.class);
            pd3.setDisplayName(NbBundle.getMessage(SorSettingsBeanInfo.class, "PROP_tolerance"));
            pd3.setShortDescription(NbBundle.getMessage(SorSettingsBeanInfo.class, "HINT_tolerance"));
            PropertyDescriptor pd4 = new PropertyDescriptor("norm", SorSettings.class);
            pd4.setDisplayName(NbBundle.getMessage(SorSettingsBeanInfo.class, "PROP_norm"));
            pd4.setShortDescription(NbBundle.getMessage(SorSettingsBeanInfo.class, "HINT_norm"));
            pd4.setPropertyEditorClass(NormEditor.class);
            return new PropertyDescriptor[] {pd1, pd2, pd3, pd4};
        }
        catch (IntrospectionException ie) {
            ErrorManager.getDefault().notify(ie);
            // Null makes the introspector analyse SorSettings reflectively instead.
            return null;
        }
    }
    
    public static class NormEditor extends PropertyEditorSupport {
        /**
         * tags[i] labels levels[i]; a new norm needs an entry at the same index in both arrays.
         */
        private static final String[] tags = {"Infinity Norm", "Linear Norm"};
        private static final int[] levels = {1,2};
        public String[] getTags() {
            return tags;
        }
        public String getAsText() {
            // A stored 2 returns "Linear Norm"; codes other than 1 and 2 return "???".
            int l = ((Integer)getValue ()).intValue();
            for (int i = 0; i < levels.length; i++) {
                if (l == levels[i]) return tags[i];
            }
            return "???"; // NOI18N
        }
        public void setAsText(String text) throws IllegalArgumentException {
            // Only an exact match is accepted; unknown text throws IllegalArgumentException and
            // keeps the previous value.
            for (int i = 0; i < tags.length; i++) {
                if (tags[i].equals(text)) {
                    setValue(new Integer(levels[i]));
                    return;
                }
            }
            throw new IllegalArgumentException();
        }
        
    }


}
