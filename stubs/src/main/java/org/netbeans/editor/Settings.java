package org.netbeans.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pre-6.1 NetBeans editor settings registry (org.netbeans.editor.Settings), which
 * no served NetBeans release holds. Only what the project calls: editor kits register their
 * initializers here when they load.
 */
public class Settings {

    /** Something that contributes settings for editor kits. */
    public interface Initializer {
    }

    private static final List initializers = new ArrayList();

    private Settings() {
    }

    public static synchronized void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }
}
