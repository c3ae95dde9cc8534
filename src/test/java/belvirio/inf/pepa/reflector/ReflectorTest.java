/*
 * Runs the reflector end to end, which puts solved performance results back into a UML model. One
 * test goes through the workbench command line on a zipped model. The other calls Reflector
 * directly on an XMI model with a hand-written results file. Reflector holds the original model,
 * the results and the reflected model in static fields set through setters, so clear resets all
 * three and turns XML results off after each test. Results are checked by parsing the written
 * model with Extractor and reading the single tagged value under an element id.
 */
package belvirio.inf.pepa.reflector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belvirio.inf.pepa.extractor.Extractor;
import belvirio.inf.pepa.extractor.PEPA_Extractor2Test;
import belvirio.inf.pepa.workbench.Main;
import belvirio.inf.pepa.workbench.XMLresults;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReflectorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        Reflector.setOriginal(null);
        Reflector.setResults(null);
        Reflector.setReflected(null);
        XMLresults.resultsWanted(false);
    }

    @Test
    public void workbenchXmlModeExtractsSolvesAndReflects() throws Exception {
        File model = PEPA_Extractor2Test.copy("pepa-model.zuml", tmp.getRoot());
        // Main writes pepa-model.performance.zuml beside the model in the temporary folder; that
        // file is parsed below.
        Main.main(new String[] { "-run", "xl", model.getPath() });
        Extractor reflected = new Extractor();
        assertTrue(reflected.parse(new File(tmp.getRoot(), "pepa-model.performance.zuml")));
        // Client and Client_wait are the two states of the one client.
        double client = Double.parseDouble(tagOf(reflected, "s11")), waiting = Double.parseDouble(tagOf(reflected, "s12"));
        // The probabilities of one component's states must sum to 1; the tolerance 1e-9 allows for
        // rounding in the solver.
        assertEquals(1.0, client + waiting, 1e-9);
        assertTrue(waiting > client);
        // Client and server share "request", so both transitions have its throughput.
        assertEquals(tagOf(reflected, "t11"), tagOf(reflected, "t21"));
    }

    @Test
    public void reflectPutsTheResultsIntoACopyOfTheModel() throws Exception {
        File original = PEPA_Extractor2Test.copy("pepa-model.xmi", tmp.getRoot());
        File results = tmp.newFile("pepa-model_results.xml");
        FileWriter w = new FileWriter(results);
        // Only reply has a throughput in these results, so t12 and t23 are expected to get 0.4 and
        // t11 no tagged value at all.
        w.write("<results model=\"pepa-model.pepa\" solver=\"SOR\" states=\"4\">"
                + "<component index=\"1\" initial=\"Client\"><state name=\"Client\" probability=\"0.25\"/>"
                + "<state name=\"(request,r1).Client_wait\" probability=\"0.75\"/></component>"
                + "<component index=\"2\" initial=\"Client\"><state name=\"Client\" probability=\"0.5\"/></component>"
                + "<action name=\"reply\" throughput=\"0.4\"/></results>");
        w.close();
        Reflector.setOriginal(original);
        Reflector.setResults(results);
        Reflector.reflect();
        Reflector.reflect();

        Extractor reflected = new Extractor();
        assertTrue(reflected.parse(new File(tmp.getRoot(), "pepa-model.reflected.xmi")));
        // Two objects of one class: their probabilities add up. Reflecting twice keeps one value.
        assertEquals("0.75", tagOf(reflected, "s11"));
        assertEquals("0.4", tagOf(reflected, "t12"));
        assertEquals("0.4", tagOf(reflected, "t23"));
        assertEquals(null, tagOf(reflected, "t11"));
    }

    private static String tagOf(Extractor x, String id) {
        // getElementsByTagName searches all descendants, so the value is found however deeply it
        // is nested under the element.
        org.w3c.dom.NodeList values = x.getElement(id).getElementsByTagName("UML:TaggedValue.dataValue");
        // At most one dataValue per element: a second reflect that added rather than replaced a
        // value would fail here.
        assertTrue(values.getLength() <= 1);
        return values.getLength() == 0 ? null : values.item(0).getTextContent();
    }
}
