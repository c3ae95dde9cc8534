import belvirio.inf.nbmodules.lysa.install.LysaInstaller;
import belvirio.inf.nbmodules.lysa.loaders.LysaDataLoader;
import belvirio.inf.nbmodules.lysa.settings.LysaSettings;
import belvirio.inf.nbmodules.pepa.loader.PepaDataLoader;
import belvirio.inf.nbmodules.pepa.net.install.PepaNetInstaller;
import belvirio.inf.nbmodules.pepa.net.loader.PepaNetDataLoader;
import belvirio.inf.nbmodules.pepa.net.settings.PepaNetSettings;
import belvirio.inf.nbmodules.pepa.settings.LnbcgSettings;
import belvirio.inf.nbmodules.pepa.settings.PepaSettings;
import belvirio.inf.nbmodules.pepa.settings.SorSettings;
import belvirio.inf.nbmodules.sml.settings.SmlSettings;
import belvirio.inf.nbmodules.xmi.loaders.XmiDataLoader;
import belvirio.inf.nbmodules.xmi.loaders.ZumlDataLoader;

import java.awt.Frame;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.openide.cookies.EditorCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.modules.InstalledFileLocator;
import org.openide.modules.ModuleInstall;
import org.openide.nodes.Node;
import org.openide.options.SystemOption;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.NodeAction;
import org.openide.util.actions.SystemAction;

/**
 * Does the IDE's part for the IDE modules, outside the IDE (whose API generation is not served):
 * registers the modules' data loaders and a file locator in the default lookup (through
 * META-INF/services in example/src/main/resources), calls their
 * ModuleInstalls, presets their settings from the command line, finds the DataObject of each file
 * and runs the named actions on its node, or opens its editor. Output tabs print to stdout; windows
 * and editors open as frames, and the host ends when the last is closed.
 * <pre>
 *   IdeHost [-Dsetting=value]... Action[,Action]... file...
 *   IdeHost [-Dsetting=value]... open file...
 * </pre>
 * An action is the simple name of a class in the actions package of the module whose loader took
 * the file (e.g. SyntaxCheckAction), or a full class name. A setting is a property of a module's
 * settings, optionally qualified by its class (-DSorSettings.maxiters=200).
 */
public class IdeHost {

    /**
     * One line per module: data loader, actions package, ModuleInstall (or null), settings. The
     * loader also gets its line in META-INF/services/org.openide.loaders.DataLoader.
     */
    static final Module[] MODULES = {
        new Module(PepaDataLoader.class, "belvirio.inf.nbmodules.pepa.actions", null,
                PepaSettings.class, SorSettings.class, LnbcgSettings.class),
        new Module(LysaDataLoader.class, "belvirio.inf.nbmodules.lysa.actions", LysaInstaller.class,
                LysaSettings.class, SmlSettings.class),
        new Module(PepaNetDataLoader.class, "belvirio.inf.nbmodules.pepa.net.actions", PepaNetInstaller.class,
                PepaNetSettings.class),
        new Module(XmiDataLoader.class, "belvirio.inf.nbmodules.xmi.actions", null),
        new Module(ZumlDataLoader.class, "belvirio.inf.nbmodules.xmi.actions", null),
    };

    static final class Module {
        final Class loader;
        final String actions;
        final Class install;
        final Class[] settings;

        Module(Class loader, String actions, Class install, Class... settings) {
            this.loader = loader;
            this.actions = actions;
            this.install = install;
            this.settings = settings;
        }
    }

    /** Installed files of the modules are under ide.home (default target/ide). */
    public static final class Locator extends InstalledFileLocator {
        public File locate(String relativePath, String codeNameBase, boolean localized) {
            File file = new File(System.getProperty("ide.home", "target/ide"), relativePath).getAbsoluteFile();
            return file.exists() ? file : null;
        }
    }

    public static void main(String[] args) throws Exception {
        new File(System.getProperty("ide.home", "target/ide"), "modules").mkdirs();
        List rest = new ArrayList();
        List settings = new ArrayList();
        for (int i = 0; i < args.length; i++) {
            (args[i].startsWith("-D") ? settings : rest).add(args[i]);
        }
        if (rest.size() < 2) {
            System.err.println("usage: IdeHost [-Dsetting=value]... Action[,Action]...|open file...");
            System.exit(2);
        }
        for (int i = 0; i < MODULES.length; i++) {
            if (MODULES[i].install != null) {
                ((ModuleInstall) SharedClassObject.findObject(MODULES[i].install, true)).installed();
            }
        }
        for (int i = 0; i < settings.size(); i++) {
            preset(((String) settings.get(i)).substring(2));
        }
        boolean ok = true;
        String[] actions = ((String) rest.get(0)).split(",");
        for (int f = 1; f < rest.size(); f++) {
            File file = FileUtil.normalizeFile(new File((String) rest.get(f)));
            FileObject fo = FileUtil.toFileObject(file);
            if (fo == null) {
                System.err.println("No such file: " + file);
                ok = false;
                continue;
            }
            DataObject dob = DataObject.find(fo);
            Node node = dob.getNodeDelegate();
            System.out.println(dob.getClass().getSimpleName() + " " + node.getDisplayName() + " " + children(node)
                    + ", actions " + names(node.getActions(false)));
            for (int a = 0; a < actions.length && ok; a++) {
                ok = actions[a].equals("open") ? open(dob) : perform(actions[a], dob, node);
            }
        }
        waitForWindows();
        for (int i = 0; i < MODULES.length; i++) {
            if (MODULES[i].install != null) {
                ModuleInstall install = (ModuleInstall) SharedClassObject.findObject(MODULES[i].install, true);
                if (install.closing()) {
                    install.close();
                }
            }
        }
        System.exit(ok ? 0 : 1);
    }

    /** Sets name=value on every module settings bean that has the property (or on Class.name only). */
    static void preset(String setting) throws Exception {
        int eq = setting.indexOf('=');
        String name = setting.substring(0, eq);
        int dot = name.lastIndexOf('.');
        boolean found = false;
        for (int m = 0; m < MODULES.length; m++) {
            for (int s = 0; s < MODULES[m].settings.length; s++) {
                Class c = MODULES[m].settings[s];
                if (dot >= 0 && !c.getSimpleName().equals(name.substring(0, dot))) {
                    continue;
                }
                PropertyDescriptor[] pds = Introspector.getBeanInfo(c).getPropertyDescriptors();
                for (int p = 0; p < pds.length; p++) {
                    if (pds[p].getName().equals(name.substring(dot + 1)) && pds[p].getWriteMethod() != null) {
                        PropertyEditor editor = pds[p].createPropertyEditor(null);
                        if (editor == null) {
                            editor = pds[p].getPropertyType() == File.class ? new FileEditor()
                                    : PropertyEditorManager.findEditor(pds[p].getPropertyType());
                        }
                        editor.setAsText(setting.substring(eq + 1));
                        pds[p].getWriteMethod().invoke(SystemOption.findObject(c, true), editor.getValue());
                        found = true;
                    }
                }
            }
        }
        if (!found) {
            throw new IllegalArgumentException("No setting " + name);
        }
    }

    /** Settings of type File (heaps, runtimes) whose BeanInfo names no editor are given as paths. */
    static final class FileEditor extends PropertyEditorSupport {
        public void setAsText(String text) {
            setValue(new File(text));
        }
    }

    /** Runs a module's action on the node as the IDE does: synchronous ones on the event thread. */
    static boolean perform(String name, DataObject dob, Node file) throws Exception {
        Class c = null;
        for (int m = 0; m < MODULES.length && c == null; m++) {
            if (MODULES[m].loader.isInstance(dob.getLoader())) {
                c = Class.forName(name.indexOf('.') < 0 ? MODULES[m].actions + "." + name : name);
            }
        }
        final NodeAction action = (NodeAction) SystemAction.get(c);
        final Node node = enabledNode(action, file);
        if (node == null) {
            System.out.println(action.getName() + ": not enabled on " + file.getDisplayName());
            return false;
        }
        System.out.println("-> " + action.getName() + (node != file ? " on " + node.getDisplayName() : ""));
        final Method performAction = NodeAction.class.getDeclaredMethod("performAction", Node[].class);
        performAction.setAccessible(true);
        Method asynchronous = CallableSystemAction.class.getDeclaredMethod("asynchronous");
        asynchronous.setAccessible(true);
        Runnable run = new Runnable() {
            public void run() {
                try {
                    performAction.invoke(action, new Object[] {new Node[] {node}});
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        if (((Boolean) asynchronous.invoke(action)).booleanValue()) {
            run.run();
        } else {
            SwingUtilities.invokeAndWait(run);
        }
        // as the IDE's explorer of the folder does, the files the action wrote join their data
        // objects, which tell of it a moment later
        DataFolder.findFolder(dob.getPrimaryFile().getParent()).getChildren();
        Thread.sleep(500);
        return true;
    }

    /** The node itself, or else the first of its descendants (e.g. a diagram of a model), on which the action is enabled. */
    static Node enabledNode(NodeAction action, Node node) {
        if (action.createContextAwareInstance(node.getLookup()).isEnabled()) {
            return node;
        }
        Node[] children = node.getChildren().getNodes(true);
        for (int i = 0; i < children.length; i++) {
            Node enabled = enabledNode(action, children[i]);
            if (enabled != null) {
                return enabled;
            }
        }
        return null;
    }

    /** Opens the editor of the file, or else those of its child nodes (e.g. the entries of an archive). */
    static boolean open(DataObject dob) throws Exception {
        final EditorCookie editor = (EditorCookie) dob.getLookup().lookup(EditorCookie.class);
        if (editor == null) {
            Node[] children = dob.getNodeDelegate().getChildren().getNodes(true);
            for (int i = 0; i < children.length; i++) {
                open(children[i].getLookup().lookup(EditorCookie.class));
            }
            return children.length > 0;
        }
        return open(editor);
    }

    static boolean open(final EditorCookie editor) throws Exception {
        editor.openDocument();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor.open();
            }
        });
        return true;
    }

    /** Names of the child nodes, each followed by the list of its own children unless it is a leaf. */
    static List children(Node node) {
        Node[] children = node.getChildren().getNodes(true);
        List files = new ArrayList();
        for (int c = 0; c < children.length; c++) {
            files.add(children[c].getDisplayName() + (children[c].isLeaf() ? "" : " " + children(children[c])));
        }
        return files;
    }

    static List names(Action[] actions) {
        List names = new ArrayList();
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                names.add(actions[i].getValue(Action.NAME));
            }
        }
        return names;
    }

    /** Windows opened by the actions or editors keep the host running until they are closed. */
    static void waitForWindows() throws Exception {
        // Editors opened off the event thread show on it: let it run what they queued first.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        while (true) {
            boolean showing = false;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                showing |= frames[i].isShowing();
            }
            if (!showing) {
                return;
            }
            Thread.sleep(500);
        }
    }
}
