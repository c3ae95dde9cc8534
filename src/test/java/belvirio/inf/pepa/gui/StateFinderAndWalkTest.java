/*
 * Solves the SHOP model once before each test, using Peparoni's load, parse, derive and solve in
 * that order. The tests then check the state finder's local states and pattern probabilities, the
 * throughput dialog's action choice, and that opening a model clears that choice. Reporter output
 * is thrown away into a StringWriter, and @After restores console mode.
 */
package belvirio.inf.pepa.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.process.Process;
import belvirio.inf.pepa.visualisation.GraphManager2D;
import belvirio.inf.pepa.workbench.Reporter;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the state finder rests on, on a solved two-component model. */
public class StateFinderAndWalkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * P1 <serve> Q1 reaches four states: (P1,Q1), (P2,Q2), (P1,Q2) and (P2,Q1), with probabilities
     * 6, 3, 9 and 1 over 19. The waiting measure, P1 in any Q state, is therefore 15/19.
     */
    static final String SHOP = "r1 = 2.0;\nr2 = 3.0;\ns = 1.0;\nP1 = (serve, r1).P2;\nP2 = (walk, r2).P1;\n"
	+ "Q1 = (serve, infty).Q2;\nQ2 = (rest, s).Q1;\nP1 <serve> Q1\nwaiting = { P1 <serve> ** };\n";

    Peparoni driver;

    @Before
    public void solve() throws Exception {
	File f = tmp.newFile("shop.pepa");
	Files.write(f.toPath(), SHOP.getBytes());
	Reporter.get().setExternalMode(true);
	Reporter.get().setPrintWriter(new PrintWriter(new StringWriter()));
	Peparoni.initialise();
	driver = new Peparoni();
	driver.setFileNamesNoResultsDirectory(tmp.getRoot(), "shop.pepa");
	driver.loadPepaModel();
	driver.pepaparser();
	driver.derive();
	driver.solve();
    }

    @After
    public void reset() {
	Reporter.get().setExternalMode(false);
    }

    @Test
    public void patternOfChosenLocalStatesGivesTheMeasureOfTheSamePattern() throws Exception {
	// Each Vector lists one component's local states in order: index 0 for the P component, index
	// 1 for Q.
	Vector[] local = PsfDialog.localStates();
	assertEquals("[P1, P2]", local[0].toString());
	assertEquals("[Q1, Q2]", local[1].toString());

	// A null slot matches any local state of that component, so [P1, null] sums (P1,Q1) and
	// (P1,Q2): 6/19 + 9/19 = 15/19.
	double p = PsfDialog.probability(driver, new Process[] {(Process) local[0].elementAt(0), null}, "waiting");
	assertEquals(15.0 / 19.0, p, 1e-6);
	// [P1, Q2] picks the single state (P1,Q2) with 9/19. The name argument here is "x" rather than
	// a defined measure.
	assertEquals(9.0 / 19.0, PsfDialog.probability(driver,
	    new Process[] {(Process) local[0].elementAt(0), (Process) local[1].elementAt(1)}, "x"), 1e-6);

	// The window's next model starts with all its actions listed, not with this one's choice.
	Peparoni.setthractVec(new int[] {1});
	new jpwb().openModel(new File(tmp.getRoot(), "shop.pepa"));
	assertNull(Peparoni.getthractVec());
    }

    @Test
    public void throughputChoiceAndVisualDebuggerStop() {
	Peparoni.setthractVec(null);
	ThroughputDialog d = new ThroughputDialog(null, driver);
	// Selecting index 1 and pressing Set stores [1] in Peparoni's static action choice.
	d.list.setSelectedIndex(1);
	d.setbutton.doClick();
	d.setbutton.doClick(); // a second Set keeps the choice
	assertArrayEquals(new int[] {1}, Peparoni.getthractVec());
	// locSelList still holds one entry after two Sets, so a repeated choice is not added twice.
	assertEquals(1, d.locSelList.size());
	d.dispose();
	// The action choice is static, so it is cleared here to keep it from reaching other tests.
	Peparoni.setthractVec(null);

	new GraphManager2D(driver).stop(); // Stop before any Start does nothing
    }
}
