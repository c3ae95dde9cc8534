/*
 * Describes the five PepaSettings properties to the JavaBeans introspector, with display names and
 * hints from the package bundle. Solver and output are integer codes, so they get tag-based
 * editors that offer a fixed list of names and translate between name and code. The other three
 * properties use the editor the bean framework finds for their type. If any descriptor cannot be
 * built, the error is reported and null is returned.
 */
package belvirio.inf.nbmodules.pepa.settings;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.beans.SimpleBeanInfo;

import org.openide.ErrorManager;
import org.openide.util.NbBundle;

public class PepaSettingsBeanInfo extends SimpleBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // This fails with IntrospectionException if PepaSettings lacks a getter or setter for
            // "solver"; the same holds for each descriptor below.
            PropertyDescriptor pd1 = new PropertyDescriptor("solver", PepaSettings.class);
            pd1.setDisplayName(NbBundle.getMessage(PepaSettingsBeanInfo.class, "PROP_solver"));
            pd1.setShortDescription(NbBundle.getMessage(PepaSettingsBeanInfo.class, "HINT_solver"));
            pd1.setPropertyEditorClass(SolverEditor.class);
            PropertyDescriptor pd2 = new PropertyDescriptor("output", PepaSettings.class);
            pd2.setDisplayName(NbBundle.getMessage(PepaSettingsBeanInfo.class, "PROP_output"));
            pd2.setShortDescription(NbBundle.getMessage(PepaSettingsBeanInfo.class, "HINT_output"));
            pd2.setPropertyEditorClass(OutputEditor.class);
            PropertyDescriptor pd3 = new PropertyDescriptor("backgrnd", PepaSettings.class);
            pd3.setDisplayName(NbBundle.getMessage(PepaSettingsBeanInfo.class, "PROP_backgrnd"));
            pd3.setShortDescription(NbBundle.getMessage(PepaSettingsBeanInfo.class, "HINT_backgrnd"));
            PropertyDescriptor pd4 = new PropertyDescriptor("bgrndtime", PepaSettings.class);
            pd4.setDisplayName(NbBundle.getMessage(PepaSettingsBeanInfo.class, "PROP_bgrndtime"));
            pd4.setShortDescription(NbBundle.getMessage(PepaSettingsBeanInfo.class, "HINT_bgrndtime"));
            PropertyDescriptor pd5 = new PropertyDescriptor("verbose", PepaSettings.class);
            pd5.setDisplayName(NbBundle.getMessage(PepaSettingsBeanInfo.class, "PROP_verbose"));
            pd5.setShortDescription(NbBundle.getMessage(PepaSettingsBeanInfo.class, "HINT_verbose"));
            return new PropertyDescriptor[] {pd1, pd2, pd3, pd4, pd5};
        }
        catch (IntrospectionException ie) {
            ErrorManager.getDefault().notify(ie);
            // Null makes the introspector fall back to reflective analysis of PepaSettings instead
            // of using these descriptors.
            return null;
        }
    }
    
    public static class SolverEditor extends PropertyEditorSupport {
        /**
         * Index i pairs a display name with its code: "LNBCG Solver" is 1 and "SOR Solver" is 2,
         * matching the default of 2 in PepaSettings.getSolver.
         */
        private static final String[] tags = {"LNBCG Solver", "SOR Solver"};
        private static final int[] levels = {1,2};
        public String[] getTags() {
            return tags;
        }
        public String getAsText() {
            // A stored code that is not in levels, such as 3, is shown as "???".
            int l = ((Integer)getValue ()).intValue();
            for (int i = 0; i < levels.length; i++) {
                if (l == levels[i]) return tags[i];
            }
            return "???"; // NOI18N
        }
        public void setAsText(String text) throws IllegalArgumentException {
            // Only an exact, case-sensitive tag is accepted; "sor solver" throws
            // IllegalArgumentException and the value is kept.
            for (int i = 0; i < tags.length; i++) {
                if (tags[i].equals(text)) {
                    setValue(new Integer(levels[i]));
                    return;
                }
            }
            throw new IllegalArgumentException();
        }
    }
    
    public static class OutputEditor extends PropertyEditorSupport {
        /**
         * Codes 1, 2 and 3 map to these names in order, so the default output code 1 is shown as
         * "Silent".
         */
        private static final String[] tags = {"Silent", "Compressed", "Uncompressed"};
        private static final int[] levels = {1,2,3};
        public String[] getTags() {
            return tags;
        }
        public String getAsText() {
            // For example, a stored 2 finds levels[1] and returns "Compressed"; 0 or 4 returns
            // "???".
            int l = ((Integer)getValue ()).intValue();
            for (int i = 0; i < levels.length; i++) {
                if (l == levels[i]) return tags[i];
            }
            return "???"; // NOI18N
        }
        public void setAsText(String text) throws IllegalArgumentException {
            // This reverses getAsText: "Uncompressed" sets 3, and any other text throws
            // IllegalArgumentException.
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
