package belvirio.inf.pepa.net;

import belvirio.inf.pepa.extractor.Extractor;
import belvirio.inf.pepa.pepa.GeneratorMatrix;

import java.io.File;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the generator matrix of a PEPA net with the values of its rates.<br>
 * The rates file is the <code>Model_Rates</code> file the extractor writes
 * (<code>&lt;Rate name = "req" value = "2.0"/&gt;</code>).<br>
 * The matrix file <code>&lt;base&gt;.xml</code>, written by the PEPA net workbench with
 * <code>-xmloutput</code>, lists the transitions of the net's Markov chain between its states,
 * numbered 1 to N; a rate is a rate name of the rates file or a number, and several transitions
 * between the same two states add up:
 * <pre>
 * &lt;GeneratorMatrix states="2"&gt;
 *   &lt;Transition from="1" to="2" rate="req"/&gt;
 *   &lt;Transition from="2" to="1" rate="res"/&gt;
 * &lt;/GeneratorMatrix&gt;
 * </pre>
 * The state table <code>&lt;base&gt;.xmltable</code> written beside it names, under the same
 * numbers, the process variables of each state, place by place:
 * <pre>
 * &lt;StateTable&gt;
 *   &lt;State number="1"&gt;&lt;Place name="P1"&gt;&lt;Identifier&gt;Agent&lt;/Identifier&gt;&lt;Identifier&gt;P1_Static&lt;/Identifier&gt;&lt;/Place&gt;...&lt;/State&gt;
 * &lt;/StateTable&gt;
 * </pre>
 */
public class MatrixLoader {

    private GeneratorMatrix matrix;

    public MatrixLoader() {
    }

    /**
     * Reads the rates and the matrix; reports what is wrong and returns false if either cannot
     * be read, a state number is out of range or a rate is unknown.
     */
    public boolean Parse(File rates, File matrixFile) {
        Extractor xml = new Extractor();
        Hashtable values = new Hashtable();
        if (!xml.parse(rates)) {
            Main.Reporter.report("Could not read rates file " + rates + ".");
            return false;
        }
        NodeList rateList = xml.getDocument().getElementsByTagName("Rate");
        for (int i = 0; i < rateList.getLength(); i++) {
            Element rate = (Element)rateList.item(i);
            values.put(rate.getAttribute("name"), rate.getAttribute("value"));
        }
        if (!xml.parse(matrixFile)) {
            Main.Reporter.report("Could not read matrix file " + matrixFile + ".");
            return false;
        }
        Document doc = xml.getDocument();
        try {
            int n = Integer.parseInt(doc.getDocumentElement().getAttribute("states"));
            GeneratorMatrix q = new GeneratorMatrix(n);
            NodeList transitions = doc.getElementsByTagName("Transition");
            for (int i = 0; i < transitions.getLength(); i++) {
                Element t = (Element)transitions.item(i);
                int from = Integer.parseInt(t.getAttribute("from"));
                int to = Integer.parseInt(t.getAttribute("to"));
                if (from < 1 || from > n || to < 1 || to > n)
                    throw new NumberFormatException("state out of range 1.." + n + ": " + from + " -> " + to);
                String rate = t.getAttribute("rate");
                String value = values.containsKey(rate) ? (String)values.get(rate) : rate;
                q.add(from - 1, to - 1, Double.parseDouble(value));
            }
            matrix = q;
        } catch (NumberFormatException nfe) {
            Main.Reporter.report("The matrix in " + matrixFile + " is not valid: " + nfe.getMessage());
            return false;
        }
        Main.Reporter.report("Generator matrix with " + matrix.size() + " states loaded from " + matrixFile + ".");
        return true;
    }

    /** The loaded matrix; state number k is index k-1. */
    public GeneratorMatrix getMatrix() {
        return matrix;
    }
}
