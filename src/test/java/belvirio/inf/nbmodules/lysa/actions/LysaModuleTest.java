/*
 * Drives the LySa module's IDE actions on .lysa files copied into a temporary folder. It covers
 * Invoke LySa and its error count, reflecting the errors into a copy of a UML model, editing and
 * saving in the editor, and uninstalling. Before any test runs, the settings point the SML runtime
 * and the LySa heap at files under stubs/sml. Each LysaDataObject is found through the IDE's
 * DataObject lookup, so the module's loader decides its type. Tests that need the main window are
 * skipped on a headless JVM.
 */
package belvirio.inf.nbmodules.lysa.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belvirio.inf.nbmodules.lysa.cookies.ReflectionCookie;
import belvirio.inf.nbmodules.lysa.install.LysaInstaller;
import belvirio.inf.nbmodules.lysa.loaders.LysaDataObject;
import belvirio.inf.nbmodules.lysa.settings.LysaSettings;
import belvirio.inf.nbmodules.sml.settings.SmlSettings;

import elroDex.Extractor;
import elroDex.Lysa_OutputTest;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.openide.cookies.EditorCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.SystemAction;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The LySa module's jobs on hand-made .lysa files, with the SML runtime stand-in (stubs/sml) as the IDE host sets it. */
public class LysaModuleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void settings() {
        // The settings are singletons, so setting them once here serves every test. The paths are
        // made absolute so they name the same files whatever the current directory is later.
        SmlSettings.getDefault().setSmlruntime(new File("stubs/sml/sml").getAbsoluteFile());
        LysaSettings.getDefault().setLysaheap(new File("stubs/sml/lysa.x86-linux").getAbsoluteFile());
    }

    private LysaDataObject lysa(String name) throws Exception {
        File f = Lysa_OutputTest.copy(name, tmp.getRoot());
        // FileUtil.toFileObject requires a normalized file, hence normalizeFile. The cast fails
        // with ClassCastException if the module's loader does not claim the file.
        return (LysaDataObject) DataObject.find(FileUtil.toFileObject(FileUtil.normalizeFile(f)));
    }

    /** Runs Invoke LySa on the node as the IDE does; its report follows hasErrors (0 no errors, 1 possible errors). */
    private void invoke(LysaDataObject ldo) {
        // Assume makes the calling test count as skipped, not failed, on a headless JVM, and
        // nothing after this call in that test runs.
        Assume.assumeFalse("the settings check the heap and runtime with the main window at hand", GraphicsEnvironment.isHeadless());
        // performAction is given the node delegate in an array, the same node selection the IDE
        // passes from the node's context menu.
        SystemAction.get(InvokeLysaAction.class).performAction(new Node[] {ldo.getNodeDelegate()});
    }

    @Test
    public void invokeLysaReportsNoErrorsOrPossibleErrors() throws Exception {
        LysaDataObject shared = lysa("shared.lysa");
        invoke(shared);
        // With no errors (0) there is no ReflectionCookie. With possible errors (1), as asserted
        // for pub.lysa below, there is one.
        assertEquals(0, shared.hasErrors());
        assertNull(shared.getCookie(ReflectionCookie.class));

        LysaDataObject pub = lysa("pub.lysa");
        invoke(pub);
        assertEquals(1, pub.hasErrors());
        assertNotNull(pub.getCookie(ReflectionCookie.class));
    }

    @Test
    public void reflectWritesTheErrorsIntoACopyOfTheModel() throws Exception {
        File model = Lysa_OutputTest.copy("pubkey.zuml", tmp.getRoot());
        LysaDataObject pub = lysa("pub.lysa");
        invoke(pub);
        // SystemAction.get returns the shared instance, so the choosers written into it by
        // reflection are the ones its performAction uses.
        ReflectAction reflect = (ReflectAction) SystemAction.get(ReflectAction.class);
        // The user's part: pick the model, then accept the proposed pubkey.security.zuml.
        choose(reflect, "targetsChooser", model);
        choose(reflect, "outputChooser", null);
        reflect.performAction(new Node[] {pub.getNodeDelegate()});

        Extractor extractor = new Extractor();
        assertTrue(extractor.parse(new File(tmp.getRoot(), "pubkey.security.zuml")));
        NodeList nl = extractor.getDocument().getElementsByTagName("UML:Comment");
        // Here the comments are checked by document position: the first and the fourth
        // UML:Comment.
        assertEquals("S2, CPDY", ((Element) nl.item(0)).getAttribute("body"));
        assertEquals("B3, [CPDY]", ((Element) nl.item(3)).getAttribute("body"));
    }

    private static void choose(ReflectAction action, String chooser, final File file) throws Exception {
        // The chooser fields are private, so they are written through reflection with
        // setAccessible. Renaming either field in ReflectAction makes this throw
        // NoSuchFieldException.
        Field f = ReflectAction.class.getDeclaredField(chooser);
        f.setAccessible(true);
        // The subclass returns APPROVE_OPTION at once without opening a window. When file is null,
        // the selection stays as the action set it.
        f.set(action, new JFileChooser() {
            public int showDialog(Component parent, String approveButtonText) {
                if (file != null)
                    setSelectedFile(file);
                return APPROVE_OPTION;
            }
            // never shown: no scrolling of its file list, which its loader fills on another thread
            public void ensureFileIsVisible(File f) {
            }
        });
    }

    @Test
    public void editorOpensEditsAndSaves() throws Exception {
        // Written before the lookup, so the .errors file already exists when the data object and
        // its children are created.
        Files.write(tmp.newFile("shared.errors").toPath(), "B1 : [CPDY]\n".getBytes());
        LysaDataObject shared = lysa("shared.lysa");
        EditorCookie editor = (EditorCookie) shared.getCookie(EditorCookie.class);
        editor.openDocument().insertString(0, "/* edited */\n", null);
        ((SaveCookie) shared.getCookie(SaveCookie.class)).save();
        // startsWith checks both that the text inserted at offset 0 was saved and that the file's
        // previous text follows it unchanged.
        assertTrue(shared.getPrimaryFile().asText().startsWith("/* edited */\n/* A sends B"));
        // After saving, the SaveCookie is gone, which is how the object shows it is no longer
        // modified.
        assertNull(shared.getCookie(SaveCookie.class));
        // The .errors file shows as a child node and opens in its own editor.
        Node errors = shared.getNodeDelegate().getChildren().getNodes(true)[0];
        // getText(0, 12) reads exactly "B1 : [CPDY]\n": 11 characters plus the newline.
        assertEquals("B1 : [CPDY]\n", ((EditorCookie) errors.getLookup().lookup(EditorCookie.class)).openDocument().getText(0, 12));
    }

    @Test
    public void uninstallDeletesTheHeapFoundThroughTheFileLocator() throws Exception {
        // The heap sits at modules/sml/lysa.x86-linux under the folder given as ide.home, which is
        // where the installer's file lookup must find it.
        File heap = new File(tmp.newFolder("modules", "sml"), "lysa.x86-linux");
        heap.createNewFile();
        // ide.home is a JVM-wide property, so it is cleared in finally. That keeps it out of later
        // tests even when uninstalled throws.
        System.setProperty("ide.home", tmp.getRoot().getPath());
        try {
            ((LysaInstaller) SharedClassObject.findObject(LysaInstaller.class, true)).uninstalled();
        } finally {
            System.clearProperty("ide.home");
        }
        assertFalse(heap.exists());
    }
}
