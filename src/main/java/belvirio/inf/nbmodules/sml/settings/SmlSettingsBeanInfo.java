/*
 * Describes SmlSettings to the options UI as a single property, smlruntime, which introspection
 * binds to getSmlruntime and setSmlruntime. Its label and hint come from the resource bundle. The
 * value is edited as plain text through FileEd.
 */
package belvirio.inf.nbmodules.sml.settings;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.beans.SimpleBeanInfo;
import java.io.File;

import org.openide.ErrorManager;
import org.openide.util.NbBundle;

public class SmlSettingsBeanInfo extends SimpleBeanInfo {
    
    public PropertyDescriptor[] getPropertyDescriptors () {
        try {
            PropertyDescriptor smlruntime = new PropertyDescriptor ("smlruntime", SmlSettings.class);
            smlruntime.setDisplayName(NbBundle.getMessage(SmlSettingsBeanInfo.class, "PROP_smlruntime"));
            smlruntime.setShortDescription(NbBundle.getMessage(SmlSettingsBeanInfo.class, "HINT_smlruntime"));
            smlruntime.setPropertyEditorClass(FileEd.class);
            return new PropertyDescriptor[] { smlruntime };
        } catch (IntrospectionException ie) {
            ErrorManager.getDefault().notify (ie);
            // A null result from a BeanInfo tells the Introspector to fall back to plain
            // reflection, after the error has been reported.
            return null;
        }
    }

    
    public final static class FileEd extends PropertyEditorSupport {
        
        public String getAsText () {
            File f = (File) getValue();
            return f.getAbsolutePath();
        }

        public void setAsText (String s) throws IllegalArgumentException {
            // The typed text is wrapped as a File without further checks, so "/usr/bin/sml" is
            // stored as new File("/usr/bin/sml").
            File f = new File(s);
            setValue(f);                       
        }

    }
}
