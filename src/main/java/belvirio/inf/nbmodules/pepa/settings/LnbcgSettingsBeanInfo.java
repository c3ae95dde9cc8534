/*
 * Describes the four LnbcgSettings properties to the JavaBeans introspector, with localized labels
 * and hints from the package bundle. Only itol gets a custom editor, ItolEditor, which limits it
 * to a drop-down of levels 1 to 4. The other three properties use whatever editor the bean
 * framework finds for their type.
 */
package belvirio.inf.nbmodules.pepa.settings;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.beans.SimpleBeanInfo;

import org.openide.ErrorManager;
import org.openide.util.NbBundle;

public class LnbcgSettingsBeanInfo extends SimpleBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The PropertyDescriptor constructor looks up is/get and set accessors on
            // LnbcgSettings for the given name and throws IntrospectionException if they are
            // absent, so a renamed accessor ends up in the catch below.
            PropertyDescriptor pd1 = new PropertyDescriptor("itol", LnbcgSettings.class);
            pd1.setDisplayName(NbBundle.getMessage(LnbcgSettingsBeanInfo.class, "PROP_itol"));
            pd1.setShortDescription(NbBundle.getMessage(LnbcgSettingsBeanInfo.class, "HINT_itol"));
            pd1.setPropertyEditorClass(ItolEditor.class);
            PropertyDescriptor pd2 = new PropertyDescriptor("maxiters", LnbcgSettings.class);
            pd2.setDisplayName(NbBundle.getMessage(LnbcgSettingsBeanInfo.class, "PROP_maxiters"));
            pd2.setShortDescription(NbBundle.getMessage(LnbcgSettingsBeanInfo.class, "HINT_maxiters"));
            PropertyDescriptor pd3 = new PropertyDescriptor("tolerance", LnbcgSettings.class);
            pd3.setDisplayName(NbBundle.getMessage(LnbcgSettingsBeanInfo.class, "PROP_tolerance"));
            pd3.setShortDescription(NbBundle.getMessage(LnbcgSettingsBeanInfo.class, "HINT_tolerance"));
            PropertyDescriptor pd4 = new PropertyDescriptor("gmres", LnbcgSettings.class);
            pd4.setDisplayName(NbBundle.getMessage(LnbcgSettingsBeanInfo.class, "PROP_gmres"));
            pd4.setShortDescription(NbBundle.getMessage(LnbcgSettingsBeanInfo.class, "HINT_gmres"));
            return new PropertyDescriptor[] {pd1, pd2, pd3, pd4};
        }
        catch (IntrospectionException ie) {
            ErrorManager.getDefault().notify(ie);
            // Returning null tells the introspector to fall back to reflective analysis of
            // LnbcgSettings.
            return null;
        }
    }
    
    public static class ItolEditor extends PropertyEditorSupport {
        /**
         * tags and levels are parallel arrays: tags[i] is the text shown for levels[i].
         */
        private static final String[] tags = {"1", "2", "3", "4"};
        private static final int[] levels = {1, 2, 3, 4};
        public String[] getTags() {
            return tags;
        }
        public String getAsText() {
            // For example, a stored 3 matches levels[2] and shows "3"; a value outside 1 to 4
            // shows "???".
            int l = ((Integer)getValue ()).intValue();
            for (int i = 0; i < levels.length; i++) {
                if (l == levels[i]) return tags[i];
            }
            return "???"; // NOI18N
        }
        public void setAsText(String text) throws IllegalArgumentException {
            // The match is exact; text not in tags, such as "5", throws IllegalArgumentException
            // and leaves the value unchanged.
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
