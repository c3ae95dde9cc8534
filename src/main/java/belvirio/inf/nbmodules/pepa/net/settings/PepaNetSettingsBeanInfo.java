/*
 * Describes PepaNetSettings to the JavaBeans introspector as sixteen editable properties: fifteen
 * flags plus the heap file. Each PropertyDescriptor is bound by name to PepaNetSettings's
 * accessors. Each one takes its display name and tooltip hint from the resource bundle keys
 * PROP_<name> and HINT_<name>. Any IntrospectionException is reported and null is returned.
 */
package belvirio.inf.nbmodules.pepa.net.settings;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.openide.ErrorManager;
import org.openide.util.NbBundle;

public class PepaNetSettingsBeanInfo extends SimpleBeanInfo {


    /**
     * A new array is built on every call, listed in the same order as the keys and command
     * switches in PepaNetSettings.
     */
    public PropertyDescriptor [] getPropertyDescriptors () {
        try {

            // The two-argument PropertyDescriptor constructor derives an is- or get- read method
            // and a set- write method from the capitalised name, here getHelp and setHelp. If
            // either is missing or renamed, it throws IntrospectionException and no descriptor at
            // all is returned.
            PropertyDescriptor help = new PropertyDescriptor ("help", PepaNetSettings.class);
            // Names and hints come from the bundle beside this class. A missing key makes
            // NbBundle.getMessage throw MissingResourceException, which the catch below does not
            // handle.
            help.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_help"));
            help.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_help"));
            // Every following descriptor repeats the same three steps with its own name and
            // PROP_/HINT_ keys.
            PropertyDescriptor version = new PropertyDescriptor ("version", PepaNetSettings.class);
            version.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_version"));
            version.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_version"));
            PropertyDescriptor silent = new PropertyDescriptor ("silent", PepaNetSettings.class);
            silent.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_silent"));
            silent.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_silent"));
            PropertyDescriptor nohashing = new PropertyDescriptor ("nohashing", PepaNetSettings.class);
            nohashing.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_nohashing"));
            nohashing.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_nohashing"));
            PropertyDescriptor statespaceonly = new PropertyDescriptor ("statespaceonly", PepaNetSettings.class);
            statespaceonly.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_statespaceonly"));
            statespaceonly.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_statespaceonly"));
            PropertyDescriptor aggregate = new PropertyDescriptor ("aggregate", PepaNetSettings.class);
            aggregate.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_aggregate"));
            aggregate.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_aggregate"));
            PropertyDescriptor viewintermediate = new PropertyDescriptor ("viewintermediate", PepaNetSettings.class);
            viewintermediate.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_viewintermediate"));
            viewintermediate.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_viewintermediate"));
            PropertyDescriptor branching = new PropertyDescriptor ("branching", PepaNetSettings.class);
            branching.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_branching"));
            branching.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_branching"));
            PropertyDescriptor xmloutput = new PropertyDescriptor ("xmloutput", PepaNetSettings.class);
            xmloutput.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_xmloutput"));
            xmloutput.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_xmloutput"));
            PropertyDescriptor maple = new PropertyDescriptor ("maple", PepaNetSettings.class);
            maple.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_maple"));
            maple.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_maple"));
            PropertyDescriptor matlab = new PropertyDescriptor ("matlab", PepaNetSettings.class);
            matlab.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_matlab"));
            matlab.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_matlab"));
            PropertyDescriptor mathematica = new PropertyDescriptor ("mathematica", PepaNetSettings.class);
            mathematica.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_mathematica"));
            mathematica.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_mathematica"));
            PropertyDescriptor priorities = new PropertyDescriptor ("priorities", PepaNetSettings.class);
            priorities.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_priorities"));
            priorities.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_priorities"));
            PropertyDescriptor compile = new PropertyDescriptor ("compile", PepaNetSettings.class);
            compile.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_compile"));
            compile.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_compile"));
            PropertyDescriptor listing = new PropertyDescriptor ("listing", PepaNetSettings.class);
            listing.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_listing"));
            listing.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_listing"));
            // This property binds to getPepanetheap and setPepanetheap, so its property type is
            // File rather than boolean.
            PropertyDescriptor pepanetheap = new PropertyDescriptor ("pepanetheap", PepaNetSettings.class);
            pepanetheap.setDisplayName (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "PROP_pepanetheap"));
            pepanetheap.setShortDescription (NbBundle.getMessage (PepaNetSettingsBeanInfo.class, "HINT_pepanetheap"));

            // Leaving a descriptor out of this array hides that setting from introspection-based
            // tools, even though PepaNetSettings still stores it.
            return new PropertyDescriptor [] {
                help,
                version,
                silent,
                nohashing,
                statespaceonly,
                aggregate,
                viewintermediate,
                branching,
                xmloutput,
                maple,
                matlab,
                mathematica,
                priorities,
                compile,
                listing,
                pepanetheap,
            };
        }
        catch (IntrospectionException ie) {
            // After ErrorManager reports the exception, returning null tells the introspector,
            // under the BeanInfo contract, to analyse PepaNetSettings automatically instead of
            // using these descriptors.
            ErrorManager.getDefault ().notify (ie);
            return null;
        }
    }

}
