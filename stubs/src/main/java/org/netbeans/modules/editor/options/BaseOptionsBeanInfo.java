package org.netbeans.modules.editor.options;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

import org.openide.util.ImageUtilities;

/**
 * Stand-in for the old NetBeans editor options BeanInfo
 * (org.netbeans.modules.editor.options.BaseOptionsBeanInfo), which no served release holds.
 * Subclasses name their bean class and property names; the icons are found from the prefix
 * (prefix + ".gif", prefix + "32.gif").
 */
public class BaseOptionsBeanInfo extends SimpleBeanInfo {

    private final String iconPrefix;

    public BaseOptionsBeanInfo(String iconPrefix) {
        this.iconPrefix = iconPrefix;
    }

    protected Class getBeanClass() {
        return PlainOptions.class;
    }

    /** The plain options add no properties of their own. */
    protected String[] getPropNames() {
        return new String[0];
    }

    public Image getIcon(int type) {
        String size = type == ICON_COLOR_32x32 || type == ICON_MONO_32x32 ? "32" : "";
        String path = iconPrefix.startsWith("/") ? iconPrefix.substring(1) : iconPrefix;
        return ImageUtilities.loadImage(path + size + ".gif");
    }
}
