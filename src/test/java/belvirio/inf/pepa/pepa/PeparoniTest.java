/*
 * Tests the workbench in two halves. The first runs command-line jobs through Main.main, capturing
 * standard output and reading the files written under results/ beside the model. The second checks
 * the derivation rules by calling Peparoni's setup steps directly and inspecting getwalkVec.
 * Main's options are static in Peparoni and Reporter is shared, so @After puts both back after
 * every test.
 */
package belvirio.inf.pepa.pepa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import belvirio.inf.pepa.gui.guiException;
import belvirio.inf.pepa.workbench.Main;
import belvirio.inf.pepa.workbench.Reporter;
import belvirio.inf.pepa.workbench.XMLresults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The engine's jobs through workbench.Main, then the rules they rest on through Peparoni. */
public class PeparoniTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * For this model, P1 leaves at rate 2 and P2 at rate 3, so the steady state is P1 = 3/5 = 0.6
     * and P2 = 0.4. Throughput is then 0.6 × 2 = 1.2 for a and 0.4 × 3 = 1.2 for b.
     */
    static final String TWO_STATE = "r1 = 2.0;\nr2 = 3.0;\nP1 = (a, r1).P2;\nP2 = (b, r2).P1;\nP1\n";

    @After
    public void reset() {
	Reporter.get().setExternalMode(false);
	Peparoni.setoutoption(0);
	Peparoni.setoption(2);
	Peparoni.setactiontypes(null);
    }

    private File model(String name, String text) throws Exception {
	File f = new File(tmp.getRoot(), name);
	Files.write(f.toPath(), text.getBytes());
	return f;
    }

    private String read(String path) throws Exception {
	return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()));
    }

    /** Runs the workbench's command line and returns what it printed. */
    private String main(String... args) {
	PrintStream out = System.out;
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	// Standard output is swapped for a buffer, and the finally block restores it even if Main
	// throws.
	System.setOut(new PrintStream(b, true));
	try {
	    Main.main(args);
	} finally {
	    System.setOut(out);
	}
	return b.toString();
    }

    /** Main's setup sequence on a model text: load, parse, derive. */
    private Peparoni derive(String text) throws Exception {
	// initialise clears the static state left by earlier models, and must come before the new
	// Peparoni is built. The file names are set before the model file is written, which in turn
	// must happen before loadPepaModel.
	Peparoni.initialise();
	Peparoni p = new Peparoni();
	p.setFileNamesNoResultsDirectory(tmp.getRoot(), "m.pepa");
	model("m.pepa", text);
	Reporter.get().setExternalMode(true);
	Reporter.get().setPrintWriter(new PrintWriter(new StringWriter()));
	p.loadPepaModel();
	p.pepaparser();
	p.derive();
	return p;
    }

    //------ jobs ------------------------------------------------------------------

    @Test
    public void lnbcgWritesTheSteadyStateAndTheThroughputOfChosenActions() throws Exception {
	String out = main("-run", "l", "-a", "a", model("m.pepa", TWO_STATE).getPath());
	assertTrue(out, out.contains("Throughput of a = 1.2"));
	String res = read("results/m.results");
	// Each results line gives a state number and its probability, and each throughput line gives
	// an action name and its value.
	assertTrue(res, res.contains("1 0.6") && res.contains("2 0.4") && res.contains("a 1.2"));
    }

    @Test
    public void sorWritesTheSameSteadyState() throws Exception {
	main("-run", "s", model("m.pepa", TWO_STATE).getPath());
	String res = read("results/m.results");
	assertTrue(res, res.contains("Successive Over-Relaxation") && res.contains("1 0.6") && res.contains("b 1.2"));
    }

    @Test
    public void lnbcgWithResultsPrintsAndAppendsTheMeasures() throws Exception {
	// This job appends to a .res file in the working directory rather than the temporary folder,
	// so the file is deleted both before and after the test.
	File res = new File("peparoniTestLr.res");
	res.delete();
	String m = model("peparoniTestLr.pepa", TWO_STATE + "busy = {P2};\nrate = r1 * {P1};\n").getPath();
	// Running twice shows that results are appended, not overwritten. Each run adds one line for
	// each of the two measures, busy = P2 = 0.4 and rate = r1 × P1 = 2 × 0.6 = 1.2, making four
	// lines.
	String out = main("-run", "lr", m) + main("-run", "lr", m);
	assertTrue(out, out.contains("  *** busy = 0.4") && out.contains("  *** rate = 1.2"));
	String lines = new String(Files.readAllBytes(res.toPath()));
	res.delete();
	assertEquals(4, lines.split("\n").length);
	assertTrue(lines, lines.contains("peparoniTestLr:0.4\n"));
    }

    @Test
    public void xmlResultsHoldMarginalsAndThroughput() throws Exception {
	// The XML-results switch is static, so the finally block turns it off even when an assertion
	// fails.
	XMLresults.resultsWanted(true);
	try {
	    Peparoni p = derive(TWO_STATE);
	    p.solve();
	    String xml = new String(Files.readAllBytes(new File(p.XMLresultsfilename).toPath()));
	    assertTrue(xml, xml.contains("<component index=\"1\" initial=\"P1\">\n    <state name=\"P1\" probability=\"0.6"));
	    assertTrue(xml, xml.contains("<action name=\"b\" throughput=\"1.2"));
	} finally {
	    XMLresults.resultsWanted(false);
	}
    }

    @Test
    public void mapleAndMatlabWriteTheGeneratorMatrix() throws Exception {
	File m = model("m.pepa", TWO_STATE);
	main("-run", "map", m.getPath());
	main("-run", "mat", m.getPath());
	// The diagonal holds minus the row's outflow, so row 1 has −2.0 and 2.0. Row 2 has 3.0 back to
	// state 1.
	assertTrue(read("results/m.mpl").contains("Q[1,1] := -2.0:\nQ[1,2] := 2.0:"));
	assertTrue(read("results/m.m").contains("Q(2,1) = 3.0;\n"));
    }

    @Test
    public void compressedAndUncompressedStateSpaces() throws Exception {
	File m = model("m.pepa", "P1 = (a, 1.0).P2;\nP2 = (b, 1.0).P1;\nQ1 = (a, 1.0).Q1;\nP1 <a> Q1\n");
	main("-output", "c", "-run", "map", m.getPath());
	String c = read("results/m.statespace");
	// The compressed form prints a layout line and lists each state by its local-state numbers.
	// The uncompressed form instead prints each state as its process term.
	assertTrue(c, c.contains("% layout: SEQ  <{a}>  SEQ") && c.contains("1: 1 3\n2: 2 3"));
	main("-output", "u", "-run", "map", m.getPath());
	assertTrue(read("results/m.statespace").contains("2: P2 <{a}> Q1"));
    }

    //------ rules -----------------------------------------------------------------

    @Test
    public void solversAgreeOnAPlainGeneratorMatrix() {
	// The rates are 0→1 at 1, 1→2 at 2, 2→0 at 3 and 1→0 at 1. Balance gives π1 = π0/3 and π2 =
	// 2π0/9, so normalising yields (9, 3, 2)/14.
	GeneratorMatrix q = new GeneratorMatrix(3);
	q.add(0, 1, 1);
	q.add(1, 2, 2);
	q.add(2, 0, 3);
	q.add(1, 0, 1);
	double[] pi = { 9 / 14.0, 3 / 14.0, 2 / 14.0 };
	// Every itol value from 1 to 4 must reach the same vector, so no mode of the
	// biconjugate-gradient solver may differ.
	for (int itol = 1; itol <= 4; itol++)
	    assertArrayEquals(pi, q.lnbcg(itol, 50, 1e-12, false), 1e-9);
	assertArrayEquals(pi, q.sor(1.0, 1000, 1e-14, 2), 1e-9);
	assertTrue(q.converged);
    }

    @Test
    public void sharedActionTakesTheMinimumOfTheApparentRates() throws Exception {
	Peparoni p = derive("P1 = (a, 2.0).P2;\nP2 = (b, 1.0).P1;\nQ1 = (a, 5.0).Q2 + (a, 3.0).Q2;\nQ2 = (c, 1.0).Q1;\n"
		+ "P1 <a> Q1\n");
	Vector w = p.getwalkVec(1, true);
	// apparent rates 2 and 8: each of Q1's two activities gets 2 * 5/8 and 2 * 3/8
	assertEquals("[2, (a,1.25) P2 <{a}> Q2, 2, (a,0.75) P2 <{a}> Q2]", w.toString());
	// S's a alone: P <a> R cannot do a while R does not, so its rate 1 adds nothing
	p = derive("P = (a, 1.0).P;\nR = (b, 1.0).R;\nS = (a, 2.0).S;\nQ = (a, 1.0).Q;\n((P <a> R) || S) <a> Q\n");
	assertEquals("[1, (a,1.0) P <{a}> R || S <{a}> Q, 1, (b,1.0) P <{a}> R || S <{a}> Q]", p.getwalkVec(1, true).toString());
    }

    @Test
    public void passiveActivityTakesItsPartnersRate() throws Exception {
	// The passive a in P1 takes Q1's rate 3.0. c is in the cooperation set but P1 has no c, so
	// Q1's c is blocked and no c move appears.
	Peparoni p = derive("P1 = (a, T).P2;\nP2 = (b, 1.0).P1;\nQ1 = (a, 3.0).Q1 + (c, infty).Q1;\nP1 <a, c> Q1\n");
	assertEquals("[2, (a,3.0) P2 <{a, c}> Q1]", p.getwalkVec(1, true).toString());
	// A weighted passive rate such as T/2 still takes the full 3.0 when it is the only passive
	// activity.
	p = derive("P1 = (a, T/2).P2;\nP2 = (b, 1.0).P1;\nQ1 = (a, 3.0).Q1;\nP1 <a> Q1\n");
	assertEquals("[2, (a,3.0) P2 <{a}> Q1]", p.getwalkVec(1, true).toString());
	try {
	    // A passive activity with nothing to cooperate with has no rate to take, so derive throws
	    // a guiException.
	    derive("P1 = (a, T).P1;\nP1\n");
	    fail();
	} catch (guiException e) {
	    assertTrue(e.getMessage().contains("no active partner"));
	}
    }

    @Test
    public void hiddenActionBecomesTau() throws Exception {
	Peparoni p = derive("P1 = (a, 2.0).P2;\nP2 = (b, 1.0).P1;\n(P1)/{a}\n");
	assertEquals("[2, (tau,2.0) P2/{a}]", p.getwalkVec(1, true).toString());
    }

    @Test
    public void errorsNameTheirLineAndColumn() throws Exception {
	try {
	    // Column 15 is where P2 starts in "P1 = (a, 1.0).P2;", after the dot that follows the
	    // activity.
	    derive("P1 = (a, 1.0).P2;\nP1\n");
	    fail();
	} catch (guiException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains("Process P2 is not defined. line: 1 near column: 15"));
	}
    }
}
