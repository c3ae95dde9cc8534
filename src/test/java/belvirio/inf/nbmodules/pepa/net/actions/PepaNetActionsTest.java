/*
 * Runs the PEPA-net module's actions on the net extracted from a two-place activity diagram. The
 * actions generate the XML table, load the matrix and solve it with both solvers, and the test
 * checks the steady state each solver writes to the results file. ide.home points at a temporary
 * IDE folder with a modules directory. The settings point the SML runtime and the PEPA-net heap at
 * files under stubs/sml.
 */
package belvirio.inf.nbmodules.pepa.net.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belvirio.inf.nbmodules.pepa.net.loader.PepaNetDataObject;
import belvirio.inf.nbmodules.pepa.net.settings.PepaNetSettings;
import belvirio.inf.nbmodules.sml.settings.SmlSettings;
import belvirio.inf.pepa.extractor.PEPA_Extractor2Test;
import belvirio.inf.pepa.net.extractor.PEPANet_Extractor;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.text.Document;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.cookies.EditorCookie;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

/** The PEPA-net module's jobs on the node of the extracted two-place net, with the SML runtime stand-in. */
public class PepaNetActionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void generateLoadSolveWritesTheSteadyState() throws Exception {
        Assume.assumeFalse("the settings check the heap and runtime with the main window at hand", GraphicsEnvironment.isHeadless());
        new File(tmp.getRoot(), "ide/modules").mkdirs();
        System.setProperty("ide.home", new File(tmp.getRoot(), "ide").getPath());
        new File(tmp.getRoot(), "net").mkdir();
        // The net/ folder is made first because the diagram is copied into it, and the files read
        // later are looked up there too.
        File pepanet = PEPANet_Extractor.getPEPANet_Extractor().extractPepaNet(
                PEPA_Extractor2Test.copy("net/twoplaces.xmi", tmp.getRoot()));
        SmlSettings.getDefault().setSmlruntime(new File("stubs/sml/sml").getAbsoluteFile());
        PepaNetSettings.getDefault().setPepanetheap(new File("stubs/sml/pwbpn.x86-linux").getAbsoluteFile());
        PepaNetDataObject pndo = (PepaNetDataObject) DataObject.find(FileUtil.toFileObject(FileUtil.normalizeFile(pepanet)));
        Node[] nodes = { pndo.getNodeDelegate() };
        Document doc = ((EditorCookie) nodes[0].getCookie(EditorCookie.class)).openDocument();
        String text = doc.getText(0, doc.getLength());
        assertTrue(text, text.contains("Agent = (request,req).Agent1;"));

        ((GenerateXmlOutputAction) SystemAction.get(GenerateXmlOutputAction.class)).performAction(nodes);
        List table = Files.readAllLines(new File(tmp.getRoot(), "net/twoplaces.xmltable").toPath());
        List expected = Files.readAllLines(new File("src/test/resources/net/twoplaces.xmltable").toPath());
        // Compares every line except the first of each file.
        assertEquals(expected.subList(1, expected.size()), table.subList(1, table.size()));
        // the folder as the IDE's explorer lists it: the written files join the data object
        DataFolder.findFolder(pndo.getPrimaryFile().getParent()).getChildren();
        for (int i = 0; i < 50 && !pndo.hasXmlMatrix(); i++)
            Thread.sleep(100);
        LoadMatrixAction load = (LoadMatrixAction) SystemAction.get(LoadMatrixAction.class);
        assertTrue(load.enable(nodes));
        load.performAction(nodes);
        File results = new File(tmp.getRoot(), "net/twoplaces.results");
        for (Class solve : new Class[] { LnbcgSolveMatrixAction.class, SorSolveMatrixAction.class }) {
            // The results file is deleted before each solver, so the lines read next are that
            // solver's output and not the previous one's.
            results.delete();
            ((SolveMatrixAction) SystemAction.get(solve)).performAction(nodes);
            List lines = Files.readAllLines(results.toPath());
            // Expected probabilities are 2, 8, 1 and 4 fifteenths, which sum to 1. Each results
            // line is "state probability", with states numbered from 1.
            double[] pi = { 2.0 / 15, 8.0 / 15, 1.0 / 15, 4.0 / 15 };
            assertEquals(4, lines.size());
            for (int s = 0; s < 4; s++) {
                String[] line = ((String) lines.get(s)).split(" ");
                assertEquals(String.valueOf(s + 1), line[0]);
                assertEquals(pi[s], Double.parseDouble(line[1]), 1e-6);
            }
        }
        assertTrue(((ReflectAction) SystemAction.get(ReflectAction.class)).enable(nodes));
    }
}
