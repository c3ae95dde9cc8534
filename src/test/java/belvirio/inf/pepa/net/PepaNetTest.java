/*
 * Tests the PEPA-net path on the twoplaces activity model. Extraction writes a .pepanet net and a
 * .rates file; MatrixLoader and MatrixSolver then turn a generator matrix into steady-state
 * results, and PEPANet_Reflector writes those results back into the XMI. The action and flow
 * helpers build XMI fragments, and twoPlacesWith splices them into a copy of twoplaces.xmi to make
 * variant models. Because copy keeps the resource's net/ subfolder, each test that copies
 * twoplaces.xmi makes that folder first.
 */
package belvirio.inf.pepa.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belvirio.inf.pepa.extractor.PEPA_Extractor2Test;
import belvirio.inf.pepa.net.extractor.PEPANet_Extractor;
import belvirio.inf.pepa.net.reflector.PEPANet_Reflector;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PepaNetTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()));
    }

    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /**
     * The entry action's body is the action name. The inner ids add "u" and "e" to the name, so
     * two actions with distinct names never share ids.
     */
    private static String action(String name) {
        return "<UML:ActionState xmi.id=\"" + name + "\"><UML:State.entry><UML:UninterpretedAction xmi.id=\"u" + name + "\"><UML:Action.script>"
            + "<UML:ActionExpression xmi.id=\"e" + name + "\" body=\"" + name + "\"/></UML:Action.script></UML:UninterpretedAction></UML:State.entry></UML:ActionState>";
    }

    /**
     * The transition id joins the two state ids, for example "checkaudit", so each ordered pair of
     * states gets its own id.
     */
    private static String flow(String from, String to) {
        return "<UML:Transition xmi.id=\"" + from + to + "\"><UML:Transition.source><UML:StateVertex xmi.idref=\"" + from + "\"/></UML:Transition.source>"
            + "<UML:Transition.target><UML:StateVertex xmi.idref=\"" + to + "\"/></UML:Transition.target></UML:Transition>";
    }

    // twoplaces.xmi with more action states and more flows ahead of its own
    private File twoPlacesWith(String name, String states, String flows) throws Exception {
        new File(tmp.getRoot(), "net").mkdir();
        String xmi = new String(Files.readAllBytes(PEPA_Extractor2Test.copy("net/twoplaces.xmi", tmp.getRoot()).toPath()));
        // New states go before the final state and new flows at the head of the transitions list.
        // The edited model is written at the folder root under the given name, not inside net/.
        return write(name, xmi.replace("<UML:FinalState xmi.id=", states + "<UML:FinalState xmi.id=")
                     .replace("<UML:StateMachine.transitions>", "<UML:StateMachine.transitions>" + flows));
    }

    private File extractTwoPlaces() throws Exception {
        File model = PEPA_Extractor2Test.copy("net/twoplaces.xmi", tmp.getRoot());
        return PEPANet_Extractor.getPEPANet_Extractor().extractPepaNet(model);
    }

    @Test
    public void extractionWritesNetAndRates() throws Exception {
        new File(tmp.getRoot(), "net").mkdir();
        File pepanet = extractTwoPlaces();
        // The net is written beside the model as twoplaces.pepanet, and that file is what
        // extractPepaNet returns.
        assertEquals(new File(tmp.getRoot(), "net/twoplaces.pepanet"), pepanet);
        String net = read("net/twoplaces.pepanet");
        // In the expected text, each rate name is the first three letters of its action: request
        // gives req, move gives mov, serve gives ser and restore gives res.
        assertTrue(net, net.contains("Agent = (request,req).Agent1;\nAgent1 = (move,mov).Agent2;\n"
                                     + "Agent2 = (serve,ser).Agent3;\nAgent3 = (restore,res).Agent;"));
        assertTrue(net, net.contains("P1_Static = (request,infty).P1_Static;\nP2_Static = (serve,infty).P2_Static;"));
        assertTrue(net, net.contains("P1 --(move,mov)--> P2;") && net.contains("P2 --(restore,res)--> P1;"));
        // Agent[Agent] puts the token in P1 at the start, while Agent[_] leaves P2's slot empty.
        assertTrue(net, net.contains("P1 = Agent[Agent] <request> P1_Static;") && net.contains("P2 = Agent[_] <serve> P2_Static;"));
        String rates = read("net/twoplaces.rates");
        assertTrue(rates, rates.contains("<ExtractedDiagramName name = \"PEPANET twoplaces\"/>"));
        assertTrue(rates, rates.contains("<Rate name = \"req\" value = \"2.0\"/>") && rates.contains("<Rate name = \"res\" value = \"1.0\"/>"));
        // the same graph chosen by its diagram's name
        File model = new File(tmp.getRoot(), "net/twoplaces.xmi");
        // Picking the diagram by its name yields the same .pepanet file as the plain extraction.
        assertEquals(pepanet, PEPANet_Extractor.getPEPANet_Extractor().extractPepaNetDiagram(model, "PEPANET twoplaces"));
        // a file that is not there loads nothing, so the model before is not extracted again
        assertNull(PEPANet_Extractor.getPEPANet_Extractor().extractPepaNet(new File(tmp.getRoot(), "net/missing.xmi")));
    }

    @Test
    public void actionsInACycleAfterServeAreAtItsPlace() throws Exception {
        // The flows build an audit–check loop that serve leads into, so after serve the static
        // part at P2 keeps cycling through audit and check.
        File model = twoPlacesWith("cycle.xmi", action("audit") + action("check"),
                                   flow("check", "audit") + flow("audit", "check") + flow("serve", "audit"));
        assertNotNull(PEPANet_Extractor.getPEPANet_Extractor().extractPepaNet(model));
        String net = read("cycle.pepanet");
        assertTrue(net, net.contains("P2_Static = (serve,infty).P2_Static1;\nP2_Static1 = (audit,aud).P2_Static2;\n"
                                     + "P2_Static2 = (check,che).P2_Static1;"));
    }

    @Test
    public void matrixWithARateThatTheRatesFileDoesNotNameIsRefused() throws Exception {
        // The rates file names only req and res, while the matrix's one transition uses mov, so
        // Parse must return false.
        File rates = write("m.rates", "<Model_Rates><Rate name = \"req\" value = \"2.0\"/><Rate name = \"res\" value = \"1.0\"/></Model_Rates>");
        File matrix = write("m.xml", "<GeneratorMatrix states=\"2\"><Transition from=\"1\" to=\"2\" rate=\"mov\"/></GeneratorMatrix>");
        assertFalse(new MatrixLoader().Parse(rates, matrix));
    }

    /**
     * The timeout bounds the iterative solver, so a run that fails to converge cannot hang the
     * build.
     */
    @Test(timeout = 60000)
    public void solvedResultsAreReflectedIntoTheModel() throws Exception {
        new File(tmp.getRoot(), "net").mkdir();
        extractTwoPlaces();
        // The generator matrix and its table come ready-made from resources, so only the
        // extraction step runs for real.
        PEPA_Extractor2Test.copy("net/twoplaces.xml", tmp.getRoot());
        PEPA_Extractor2Test.copy("net/twoplaces.xmltable", tmp.getRoot());
        MatrixLoader ml = new MatrixLoader();
        // Parse must succeed before MatrixSolver is built. The solver then writes
        // twoplaces.results, which the reflector reads next to the model.
        assertTrue(ml.Parse(new File(tmp.getRoot(), "net/twoplaces.rates"), new File(tmp.getRoot(), "net/twoplaces.xml")));
        MatrixSolver ms = new MatrixSolver(ml);
        ms.solveLNBCG();
        ms.printSteadyState(new File(tmp.getRoot(), "net/twoplaces.results"));
        File model = new File(tmp.getRoot(), "net/twoplaces.xmi");
        File reflected = new File(tmp.getRoot(), "net/twoplaces.mobility.xmi");
        PEPANet_Reflector.getPEPANet_Reflector().reflectPepaNet(model, reflected);
        String xmi = read("net/twoplaces.mobility.xmi");
        // pi = (2, 8, 1, 4) / 15; each action has throughput 4/15, P1 holds the token with 2/3
        assertTrue(xmi, xmi.contains("body=\"request/0.266\" xmi.id=\"ae1\"") && xmi.contains("body=\"move/0.266\"")
                   && xmi.contains("body=\"serve/0.266\""));
        assertTrue(xmi, xmi.contains("name=\"locProb\" xmi.id=\"new1\""));
        // Splitting on the text and subtracting one counts its occurrences: 0.666 and 0.333 each
        // appear twice.
        assertEquals(2, xmi.split("<UML:TaggedValue.dataValue>0.666<").length - 1);
        assertEquals(2, xmi.split("<UML:TaggedValue.dataValue>0.333<").length - 1);
        assertTrue(xmi, xmi.contains("<UML:Diagram isVisible=\"true\" name=\"PEPANET twoplaces\" xmi.id=\"d1\">"));
        // The reflected model must still extract, so the reflector's additions leave a model the
        // extractor can read.
        assertNotNull(PEPANet_Extractor.getPEPANet_Extractor().extractPepaNet(reflected));
        // a cycle of actions that reaches no place is passed over; small values keep their exponent
        model = twoPlacesWith("loop.xmi", action("audit") + action("check"), flow("audit", "check") + flow("check", "audit"));
        assertNotNull(PEPANet_Extractor.getPEPANet_Extractor().extractPepaNet(model));
        // The reflector looks for the table beside the model, so it is copied under the model's
        // own base name.
        Files.copy(new File(tmp.getRoot(), "net/twoplaces.xmltable").toPath(), new File(tmp.getRoot(), "loop.xmltable").toPath());
        // The results are written by hand, with states 1 and 2 at 0.0002 each. The expected
        // request value of 4.0E-4 keeps Java's exponent form instead of being cut to 0.000.
        write("loop.results", "1 0.0002\n2 0.0002\n3 0.3\n4 0.6996\n");
        // With no target given, the reflector writes to the model name plus .reflected.xmi.
        PEPANet_Reflector.getPEPANet_Reflector().reflectPepaNet(model);
        xmi = read("loop.reflected.xmi");
        // audit keeps its bare name with no value added, since its loop reaches no place.
        assertTrue(xmi, xmi.contains("body=\"request/4.0E-4\"") && xmi.contains("body=\"audit\""));
        assertEquals(2, xmi.split("<UML:TaggedValue.dataValue>4.0E-4<").length - 1);
    }
}
