package belvirio.inf.nbmodules.xmi.loaders;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

import org.openide.ErrorManager;
import org.openide.util.Utilities;

/**
 * BeanInfo for ZumlDataLoader. It adds the BeanInfo of the loader's
 * superclass and provides icons for ZumlDataLoader.
 *
 */
public class ZumlDataLoaderBeanInfo extends SimpleBeanInfo {
    /** Additional BeanInfo. */
    @Override
    public BeanInfo[] getAdditionalBeanInfo() {

        // Exposes the properties of the loader's superclass as well.
        try {
            return new BeanInfo[] {
                Introspector.getBeanInfo(ZumlDataLoader.class.getSuperclass())
            };
        } catch (IntrospectionException exception) {
            ErrorManager.getDefault().notify(exception);

            // A null result contributes no additional BeanInfo; the error has already been
            // reported.
            return null;
        }
    }

    /**
     * Provide icon to this <code>DataLoader</code>. A 16x16 icon is used for
     * the 16x16 types, a 32x32 icon for all others.
     *
     * @param type desired icon type
     *
     * @return the icon
     */
    @Override
    public Image getIcon(int type) {

        if ((type == java.beans.BeanInfo.ICON_COLOR_16x16) ||
                (type == java.beans.BeanInfo.ICON_MONO_16x16)) {
            return Utilities.loadImage(
                "belvirio/inf/nbmodules/xmi/resources/ZumlDataIcon.gif", true);
        } else {
            // The large icon is the same one the xmi loader uses.
            return Utilities.loadImage(
                "belvirio/inf/nbmodules/xmi/resources/XmiDataIcon32.gif", true);
        }
    }
}
