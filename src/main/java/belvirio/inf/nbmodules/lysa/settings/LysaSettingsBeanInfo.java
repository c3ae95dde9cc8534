/*
 * Describes LysaSettings to the Java Beans introspector so the NetBeans options window can show
 * it. It supplies localized names and hints for the three editable properties and icons for the
 * node. It also supplies an editor that shows the heap file as an absolute path and turns typed
 * text back into a File.
 */
package belvirio.inf.nbmodules.lysa.settings;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.beans.SimpleBeanInfo;
import java.io.File;

import org.openide.ErrorManager;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/** LysaSettingsBeanInfo describes LysaSettings options.
 *
 */
public class LysaSettingsBeanInfo extends SimpleBeanInfo {


    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // Each name is matched to accessors by capitalizing it, so lysaheap binds getLysaheap
            // and setLysaheap; if either side is renamed, the constructor throws
            // IntrospectionException.
            PropertyDescriptor heap = new PropertyDescriptor ("lysaheap", LysaSettings.class);
            heap.setDisplayName (NbBundle.getMessage(LysaSettingsBeanInfo.class, "PROP_lysaheap"));
            heap.setShortDescription (NbBundle.getMessage(LysaSettingsBeanInfo.class, "HINT_lysaheap"));
            heap.setPropertyEditorClass (FileEd.class);
            
            PropertyDescriptor numInstances = new PropertyDescriptor ("numinstances", LysaSettings.class);
            numInstances.setDisplayName (NbBundle.getMessage(LysaSettingsBeanInfo.class, "PROP_numinstances"));
            numInstances.setShortDescription (NbBundle.getMessage(LysaSettingsBeanInfo.class, "HINT_numinstances"));

            PropertyDescriptor trace = new PropertyDescriptor ("traceoutput", LysaSettings.class);
            trace.setDisplayName (NbBundle.getMessage(LysaSettingsBeanInfo.class, "PROP_traceoutput"));
            trace.setShortDescription (NbBundle.getMessage(LysaSettingsBeanInfo.class, "HINT_traceoutput"));

            return new PropertyDescriptor[] {heap, numInstances, trace};
        } catch (IntrospectionException ie) {
            ErrorManager.getDefault().notify(ie);
            // A null array tells the introspector to fall back to plain reflection over the
            // class's methods.
            return null;
        }
    }

    
    public Image getIcon (int type) {
        // Both 16x16 kinds share the small icon; any other kind, such as 32x32, gets the large
        // one.
        if (type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16)
            return Utilities.loadImage ("belvirio/inf/nbmodules/lysa/loaders/LysaDataIcon.gif", true);
        else
            return Utilities.loadImage ("belvirio/inf/nbmodules/lysa/LysaDataIcon32.gif", true);
    }

    /** Displays java.io.File objects as absolute paths. */
    public final static class FileEd extends PropertyEditorSupport {
        public String getAsText () {
            File f = (File) getValue ();
            return f.getAbsolutePath ();
        }

        public void setAsText (String s) throws IllegalArgumentException {
            // The path is not checked for existence; a relative string is shown by getAsText
            // resolved against the current working directory.
            File f = new File (s);
            setValue (f);
        }
    }

}
