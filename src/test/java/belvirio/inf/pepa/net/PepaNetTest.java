package belvirio.inf.pepa.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

    private File extractTwoPlaces() throws Exception {
        File model = PEPA_Extractor2Test.copy("net/twoplaces.xmi", tmp.getRoot());
        return PEPANet_Extractor.getPEPANet_Extractor().extractPepaNet(model);
    }

    @Test
    public void extractionWritesNetAndRates() throws Exception {
        new File(tmp.getRoot(), "net").mkdir();
        File pepanet = extractTwoPlaces();
        assertEquals(new File(tmp.getRoot(), "net/twoplaces.pepanet"), pepanet);
        String net = read("net/twoplaces.pepanet");
        assertTrue(net, net.contains("Agent = (request,req).Agent1;\nAgent1 = (move,mov).Agent2;\n"
                                     + "Agent2 = (serve,ser).Agent3;\nAgent3 = (restore,res).Agent;"));
        assertTrue(net, net.contains("P1_Static = (request,infty).P1_Static;\nP2_Static = (serve,infty).P2_Static;"));
        assertTrue(net, net.contains("P1 --(move,mov)--> P2;") && net.contains("P2 --(restore,res)--> P1;"));
        assertTrue(net, net.contains("P1 = Agent[Agent] <request> P1_Static;") && net.contains("P2 = Agent[_] <serve> P2_Static;"));
        String rates = read("net/twoplaces.rates");
        assertTrue(rates, rates.contains("<ExtractedDiagramName name = \"PEPANET twoplaces\"/>"));
        assertTrue(rates, rates.contains("<Rate name = \"req\" value = \"2.0\"/>") && rates.contains("<Rate name = \"res\" value = \"1.0\"/>"));
        // the same graph chosen by its diagram's name
        File model = new File(tmp.getRoot(), "net/twoplaces.xmi");
        assertEquals(pepanet, PEPANet_Extractor.getPEPANet_Extractor().extractPepaNetDiagram(model, "PEPANET twoplaces"));
    }

    @Test
    public void matrixWithARateThatTheRatesFileDoesNotNameIsRefused() throws Exception {
        File rates = write("m.rates", "<Model_Rates><Rate name = \"req\" value = \"2.0\"/><Rate name = \"res\" value = \"1.0\"/></Model_Rates>");
        File matrix = write("m.xml", "<GeneratorMatrix states=\"2\"><Transition from=\"1\" to=\"2\" rate=\"mov\"/></GeneratorMatrix>");
        assertFalse(new MatrixLoader().Parse(rates, matrix));
    }

    @Test
    public void solvedResultsAreReflectedIntoTheModel() throws Exception {
        new File(tmp.getRoot(), "net").mkdir();
        extractTwoPlaces();
        PEPA_Extractor2Test.copy("net/twoplaces.xml", tmp.getRoot());
        PEPA_Extractor2Test.copy("net/twoplaces.xmltable", tmp.getRoot());
        MatrixLoader ml = new MatrixLoader();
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
        assertEquals(2, xmi.split("<UML:TaggedValue.dataValue>0.666<").length - 1);
        assertEquals(2, xmi.split("<UML:TaggedValue.dataValue>0.333<").length - 1);
        assertTrue(xmi, xmi.contains("<UML:Diagram isVisible=\"true\" name=\"PEPANET twoplaces\" xmi.id=\"d1\">"));
        assertNotNull(PEPANet_Extractor.getPEPANet_Extractor().extractPepaNet(reflected));
    }
}
