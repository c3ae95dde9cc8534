/*
 * Runs the PEPA module's IDE actions on the nodes of .pepa files written to a temporary folder. It
 * checks the files the actions write, the cookies they add or remove, and which actions they
 * enable. In these tests a syntax check enables derivation, a state space enables the solvers, and
 * solving enables the result dialogs and reflection. Settings, solver parameters and the Reporter
 * are static, so reset puts them back after every test. Actions that wait on modal dialogs run on
 * their own thread while the test finds and closes those dialogs.
 */
package belvirio.inf.nbmodules.pepa.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belvirio.inf.nbmodules.pepa.cookies.SolvedCookie;
import belvirio.inf.nbmodules.pepa.cookies.StateSpaceCookie;
import belvirio.inf.nbmodules.pepa.cookies.SyntaxCheckedCookie;
import belvirio.inf.nbmodules.pepa.editor.PepaEditorSupport;
import belvirio.inf.nbmodules.pepa.loader.PepaDataObject;
import belvirio.inf.nbmodules.pepa.settings.LnbcgSettings;
import belvirio.inf.pepa.extractor.PEPA_Extractor2;
import belvirio.inf.pepa.extractor.PEPA_Extractor2Test;
import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.reflector.Reflector;
import belvirio.inf.pepa.workbench.Reporter;
import belvirio.inf.pepa.workbench.XMLresults;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.options.SystemOption;
import org.openide.text.Line;
import org.openide.util.actions.NodeAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/** The PEPA module's jobs as the IDE runs them: on the node of a .pepa file found through its loader. */
public class PepaActionsTest {

    /**
     * P cycles on a then b, and Q cycles on a then c. The a-activities run at r1 = 1.0 and b and c
     * at r2 = 2.0. The system equation P1 <a> Q1 makes the two components cooperate on a.
     */
    static final String MODEL = "r1 = 1.0;\nr2 = 2.0;\nP1 = (a, r1).P2;\nP2 = (b, r2).P1;\n"
            + "Q1 = (a, r1).Q2;\nQ2 = (c, r2).Q1;\nP1 <a> Q1\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Restores everything the tests change statically: the LNBCG iteration limit, the solver
     * parameter vector, the output option, the Reporter's external mode, the XML results flag and
     * the Reflector's model file. Without this, results would depend on the order the tests run
     * in.
     */
    @After
    public void reset() {
        ((LnbcgSettings) SystemOption.findObject(LnbcgSettings.class, true)).setMaxiters(100);
        Peparoni.setSolParam(new Vector(Arrays.asList(new Object[] { 1, 100, 1e-5, Boolean.TRUE })));
        Peparoni.setoutoption(0);
        Reporter.get().setExternalMode(false);
        XMLresults.resultsWanted(false);
        Reflector.setOriginal(null);
    }

    private Node node(String name, String text) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), text.getBytes());
        // The DataObject comes from the module's loader, so the node has the PEPA node's children
        // and cookies.
        return DataObject.find(FileUtil.toFileObject(FileUtil.normalizeFile(file))).getNodeDelegate();
    }

    private static boolean enabled(Class action, Node node) {
        // The context-aware instance computes enablement for this node's lookup alone, as a
        // context menu on that node would.
        return ((NodeAction) SystemAction.get(action)).createContextAwareInstance(node.getLookup()).isEnabled();
    }

    private static Node[] nodes(Node node) {
        return new Node[] { node };
    }

    @Test
    public void nodeOfAModelHoldsItsOutputFilesAndActions() throws Exception {
        // Only files that share the model's base name appear as children. The other.* files check
        // that unrelated outputs in the same folder are left out.
        for (String f : new String[] { "m.statespace", "m.results", "m_results.xml", "other.xml", "other.results" }) {
            new File(tmp.getRoot(), f).createNewFile();
        }
        Node node = node("m.pepa", MODEL);
        List files = new ArrayList();
        for (Node child : node.getChildren().getNodes(true)) {
            files.add(child.getDisplayName());
        }
        Collections.sort(files);
        // Sorted, because the order of the children is not part of what is checked.
        assertEquals("[m.results, m.statespace, m_results.xml]", files.toString());
    }

    @Test
    public void checkDeriveAndSolveEnableEachOtherAndWriteTheirFiles() throws Exception {
        Node node = node("m.pepa", MODEL);
        // Before a syntax check the model cannot be derived.
        assertFalse(enabled(CompressedAction.class, node));
        ((SyntaxCheckAction) SystemAction.get(SyntaxCheckAction.class)).performAction(nodes(node));
        assertNotNull(node.getCookie(SyntaxCheckedCookie.class));
        assertTrue(enabled(CompressedAction.class, node) && enabled(ThroughputDialogAction.class, node));
        // The solvers stay disabled until a state space has been derived.
        assertFalse(enabled(LnbcgSolveAction.class, node));

        ((CompressedAction) SystemAction.get(CompressedAction.class)).performAction(nodes(node));
        assertTrue(new File(tmp.getRoot(), "m.statespace").exists());
        assertTrue(enabled(LnbcgSolveAction.class, node) && enabled(SorSolveAction.class, node));
        assertFalse(enabled(PepaStateFinderAction.class, node));

        // the engine's messages, which go to the PEPA tab, are caught here
        StringWriter tab = new StringWriter();
        // The writer has autoflush on, so each line the engine prints is in tab at once.
        Reporter.get().setPrintWriter(new PrintWriter(tab, true));
        Reporter.get().setExternalMode(true);
        ((LnbcgSettings) SystemOption.findObject(LnbcgSettings.class, true)).setMaxiters(1);
        ((LnbcgSolveAction) SystemAction.get(LnbcgSolveAction.class)).performAction(nodes(node));
        // One iteration is too few for LBCG to converge, so its non-convergence message is
        // expected. The text caught is passed as the failure message to show what was printed.
        assertTrue(tab.toString(), tab.toString().contains("Linear Biconjugate Gradient did not reach the tolerance"));
        ((SorSolveAction) SystemAction.get(SorSolveAction.class)).performAction(nodes(node));
        // Worked case: only (P1,Q1) can do a, at rate min(1,1) = 1, moving to (P2,Q2). The balance
        // equations give π(P1,Q1) = 4/7 and 1/7 for each of the other three states. Throughput of
        // c is 2·(1/7 + 1/7) = 4/7 = 0.5714.
        assertTrue(tab.toString().contains("Throughput of c = 0.5714"));
        assertTrue(new File(tmp.getRoot(), "m.results").exists());
        // Solving adds the SolvedCookie, after which the state finder and the single-step debugger
        // are enabled.
        assertNotNull(node.getCookie(SolvedCookie.class));
        assertTrue(enabled(PepaStateFinderAction.class, node) && enabled(SingleStepDebuggerAction.class, node));
    }

    @Test
    public void syntaxErrorIsAnnotatedOnItsLineAndAnEditUnchecksTheModel() throws Exception {
        Node node = node("bad.pepa", MODEL.replace("P1;", "P1 @;"));
        ((SyntaxCheckAction) SystemAction.get(SyntaxCheckAction.class)).performAction(nodes(node));
        assertNull(node.getCookie(SyntaxCheckedCookie.class));

        PepaEditorSupport editor = (PepaEditorSupport) node.getCookie(PepaEditorSupport.class);
        StyledDocument doc = editor.openDocument();
        // Any edit marks the object modified, which adds a SaveCookie.
        doc.insertString(0, "// edited\n", null);
        assertNotNull(node.getCookie(SaveCookie.class));
        // getCurrent is 0-based, so 4 is the fifth line: the bad P2 line, pushed down one line by
        // the inserted comment.
        Line line = editor.getLineSet().getCurrent(4);
        // The error annotation arrives asynchronously, so this polls for up to 60 × 100 ms = 6 s.
        for (int i = 0; i < 60 && line.getAnnotationCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, line.getAnnotationCount());

        // Removes the single @ by its offset in the document text.
        doc.remove(doc.getText(0, doc.getLength()).indexOf('@'), 1);
        ((SaveCookie) node.getCookie(SaveCookie.class)).save();
        assertNull(node.getCookie(SaveCookie.class));
        // The file is read from disk, apart from the editor, to show that save wrote the removal.
        assertFalse(new String(Files.readAllBytes(new File(tmp.getRoot(), "bad.pepa").toPath())).contains("@"));
        ((SyntaxCheckAction) SystemAction.get(SyntaxCheckAction.class)).performAction(nodes(node));
        ((SilentAction) SystemAction.get(SilentAction.class)).performAction(nodes(node));
        assertNotNull(node.getCookie(StateSpaceCookie.class));
        // Any edit, even one space, removes both the syntax-checked and the state-space cookies.
        doc.insertString(0, " ", null);
        assertNull(node.getCookie(SyntaxCheckedCookie.class));
        assertNull(node.getCookie(StateSpaceCookie.class));
        ((SaveCookie) node.getCookie(SaveCookie.class)).save();
    }

    @Test
    public void solvedModelDocksTheDialogsAndReflectsIntoItsUmlModel() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        PEPA_Extractor2 extractor = new PEPA_Extractor2();
        assertTrue(extractor.parse(PEPA_Extractor2Test.copy("pepa-model.zuml", tmp.getRoot())));
        // The .pepa text comes from the PEPA extractor run on the UML model copied into the same
        // folder, which is where reflection later picks the model up.
        final Node node = node("pepa-model.pepa", new String(Files.readAllBytes(extractor.writePEPA().toPath())));
        ((SyntaxCheckAction) SystemAction.get(SyntaxCheckAction.class)).performAction(nodes(node));
        ((SilentAction) SystemAction.get(SilentAction.class)).performAction(nodes(node));
        // Reflection stays disabled until the model is solved.
        assertFalse(enabled(ReflectAction.class, node));
        ((SorSolveAction) SystemAction.get(SorSolveAction.class)).performAction(nodes(node));
        assertTrue(new File(tmp.getRoot(), "pepa-model_results.xml").exists());

        Class[] dialogs = { ThroughputDialogAction.class, PepaStateFinderAction.class, SingleStepDebuggerAction.class };
        // Each dialog action docks its dialog in a JDialogContainer, which containers counts.
        for (Class dialog : dialogs) {
            ((InvokeDialogAction) SystemAction.get(dialog)).performAction(nodes(node));
        }
        // the visual debugger's dialog is modal and shows itself first; its content docks once it is closed
        Thread visual = perform(VisualSingleStepDebuggerAction.class, node);
        final JDialog dialog = showing();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog.setVisible(false);
            }
        });
        // The 20 s timeout keeps a hung action from blocking the test forever. join returns either
        // way, and the assertion below then fails.
        visual.join(20000);
        // Three docked dialogs plus the visual debugger's make 4.
        assertEquals(4, containers());

        assertTrue(enabled(ReflectAction.class, node));
        Thread reflect = perform(ReflectAction.class, node);
        // The first chooser is given the UML model. The second is approved with its own
        // suggestion, which the assertion then expects to be pepa-model.performance.zuml.
        approve(new File(tmp.getRoot(), "pepa-model.zuml"));
        approve(null);
        reflect.join(20000);
        assertTrue(new File(tmp.getRoot(), "pepa-model.performance.zuml").length() > 0);

        ((SyntaxCheckAction) SystemAction.get(SyntaxCheckAction.class)).performAction(nodes(node));
        // A new syntax check closes every docked dialog.
        assertEquals(0, containers());
    }

    /** Runs an action that waits on a modal dialog in its own thread, as the IDE runs asynchronous actions. */
    private static Thread perform(final Class action, final Node node) throws Exception {
        // performAction is protected in NodeAction, so it is looked up with getDeclaredMethod and
        // opened with setAccessible.
        final Method perform = NodeAction.class.getDeclaredMethod("performAction", Node[].class);
        perform.setAccessible(true);
        SystemAction.get(action).isEnabled(); // initializes the action, as its menu item does in the IDE
        Thread thread = new Thread() {
            public void run() {
                try {
                    // A failure is rethrown unchecked. It ends only this thread and does not fail
                    // the test directly; the test sees it through its later assertions.
                    perform.invoke(SystemAction.get(action), new Object[] { nodes(node) });
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        thread.start();
        return thread;
    }

    private static int containers() {
        int n = 0;
        // Counts only the JDialogContainer components among the opened TopComponents.
        for (Object tc : TopComponent.getRegistry().getOpened()) {
            n += tc instanceof InvokeDialogAction.JDialogContainer ? 1 : 0;
        }
        return n;
    }

    private static JDialog showing() throws InterruptedException {
        // Polls for up to 200 × 100 ms = 20 s and returns the first showing JDialog in
        // Window.getWindows order. Callers therefore expect just one dialog to be showing.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    /** Approves the next file chooser that shows, with the file or its suggested one. */
    private static void approve(final File file) throws Exception {
        JDialog dialog = showing();
        // JFileChooser.showDialog puts the chooser as the first component of its dialog's content
        // pane.
        final JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
        // Selection and approval run on the event thread, and invokeAndWait returns once both are
        // done.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (file != null) {
                    chooser.setSelectedFile(file);
                }
                chooser.approveSelection();
            }
        });
        // Waits up to 5 s for the dialog to close, so the next call to showing does not find the
        // same dialog again.
        for (int j = 0; j < 50 && dialog.isShowing(); j++) {
            Thread.sleep(100);
        }
    }
}
