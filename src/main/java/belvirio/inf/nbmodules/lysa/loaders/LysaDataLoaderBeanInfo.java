package belvirio.inf.nbmodules.lysa.loaders;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

import org.openide.ErrorManager;
import org.openide.util.Utilities;

public class LysaDataLoaderBeanInfo extends SimpleBeanInfo {

	/**
	 * Returns BeanInfo used by the Customizer for this bean, which is the
	 * BeanInfo of my superclass.
	 */
	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			// Exposes the MultiFileLoader's properties, since this BeanInfo declares none of its
			// own.
			return new BeanInfo[]{Introspector.getBeanInfo(LysaDataLoader.class.getSuperclass())};
		}
		catch (IntrospectionException ie) {
			ErrorManager.getDefault().notify(ie);
			// Null means no additional BeanInfo; the failure has already been reported.
			return null;
		}
	}

	/**
	 * Returns icon location based on specified type.
	 */
	@Override
	public Image getIcon(int type) {
		// Both 16x16 types get the small icon, and every other type gets the 32x32 one.
		if (type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16)
			return Utilities.loadImage("belvirio/inf/nbmodules/lysa/LysaDataIcon.gif", true);
		else
			return Utilities.loadImage("belvirio/inf/nbmodules/lysa/LysaDataIcon32.gif", true);
	}
}
