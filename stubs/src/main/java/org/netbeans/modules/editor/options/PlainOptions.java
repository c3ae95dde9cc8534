package org.netbeans.modules.editor.options;

import org.openide.options.SystemOption;

/**
 * Stand-in for the old NetBeans plain-editor options bean
 * (org.netbeans.modules.editor.options.PlainOptions), which no served release holds. It is a
 * settings bean on the served SystemOption, bound to an editor kit class and a type name.
 */
public abstract class PlainOptions extends SystemOption {

    private static final long serialVersionUID = 1L;

    private static final String PROP_KIT_CLASS = "kitClass";
    private static final String PROP_TYPE_NAME = "typeName";

    public PlainOptions(Class kitClass, String typeName) {
        putProperty(PROP_KIT_CLASS, kitClass);
        putProperty(PROP_TYPE_NAME, typeName);
    }
}
