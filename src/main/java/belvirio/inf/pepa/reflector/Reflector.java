package belvirio.inf.pepa.reflector;

import belvirio.inf.pepa.extractor.Extractor;
import belvirio.inf.pepa.workbench.Reporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reflects the results of a solved PEPA model back into the UML model it was extracted from.
 * Like the PEPA net reflector it is set up through static setters.
 */
public class Reflector {

    protected static boolean VERBOSE = false;
    protected static File ORIGINAL = null;
    protected static File RESULTS = null;
    protected static File REFLECTED = null;
    protected static String REFLECTED_INDICATOR = "reflected";

    public static void setVerbose(boolean v) {
        VERBOSE = v;
    }

    /** The UML model (.xmi, .zuml, .zargo) the results go into; null when there is none. */
    public static void setOriginal(File o) {
        ORIGINAL = o;
    }

    /** The XML results of the solve. */
    public static void setResults(File r) {
        RESULTS = r;
    }

    /** Where the annotated model is written. */
    public static void setReflected(File r) {
        REFLECTED = r;
    }

    /**
     * Annotates the original model with the XML results of its solve and writes it to the
     * reflected file (by default the original's name with ".reflected" before its extension).
     * Each state gets a tagged value "probability": the sum of the probabilities of the
     * components in that local state, which is the state's probability when its class has one
     * object. Each transition gets a tagged value "throughput": that of its trigger's action.
     * Nothing happens while no original is set.
     */
    public static void reflect() {
        if (ORIGINAL == null) {
            say("No UML model to reflect into");
            return;
        }
        Extractor results = new Extractor();
        Extractor model = new Extractor();
        if (RESULTS == null || !results.parse(RESULTS) || !model.parse(ORIGINAL)) {
            Reporter.get().reportWarning("Reflection failed: cannot read " + RESULTS + " and " + ORIGINAL);
            return;
        }
        HashMap probabilities = new HashMap();
        NodeList nodes = results.getDocument().getElementsByTagName("state");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element state = (Element) nodes.item(i);
            Double old = (Double) probabilities.get(state.getAttribute("name"));
            double p = Double.parseDouble(state.getAttribute("probability"));
            probabilities.put(state.getAttribute("name"), new Double(old == null ? p : old.doubleValue() + p));
        }
        HashMap throughputs = new HashMap();
        nodes = results.getDocument().getElementsByTagName("action");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element action = (Element) nodes.item(i);
            throughputs.put(action.getAttribute("name"), action.getAttribute("throughput"));
        }

        nodes = model.getDocument().getElementsByTagName("UML:SimpleState");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element state = (Element) nodes.item(i);
            Object p = probabilities.get(state.getAttribute("name"));
            if (p != null) {
                tag(model, state, "probability", p.toString());
                say("State " + state.getAttribute("name") + ": probability " + p);
            }
        }
        nodes = model.getDocument().getElementsByTagName("UML:Transition");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element transition = (Element) nodes.item(i);
            Element trigger = model.getFirstDeepChild(transition, "UML:Transition.trigger");
            if (trigger == null || model.getFirstDeepChild(trigger, "UML:CallEvent") == null)
                continue;
            Element event = model.getElement(model.getFirstDeepChild(trigger, "UML:CallEvent").getAttribute("xmi.idref"));
            Object t = event == null ? null : throughputs.get(event.getAttribute("name"));
            if (t != null) {
                tag(model, transition, "throughput", t.toString());
                say("Transition " + transition.getAttribute("xmi.id") + ": throughput " + t);
            }
        }

        File reflected = REFLECTED;
        if (reflected == null) {
            String path = ORIGINAL.getPath();
            int dot = path.lastIndexOf('.');
            reflected = new File(path.substring(0, dot) + "." + REFLECTED_INDICATOR + path.substring(dot));
        }
        try {
            StringWriter xmi = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(model.getDocument()),
                    new StreamResult(xmi));
            printXmiToFile(ORIGINAL, reflected, xmi.toString());
        } catch (TransformerException e) {
            Reporter.get().reportWarning("Reflection failed: " + e.getMessage());
        }
    }

    /**
     * Sets the tagged value of the named tag on an element, replacing an earlier value of the
     * same tag. The tag definition is taken from the model, or added to it.
     */
    private static void tag(Extractor model, Element element, String tagName, String value) {
        Document doc = model.getDocument();
        String id = null;
        NodeList definitions = doc.getElementsByTagName("UML:TagDefinition");
        for (int i = 0; i < definitions.getLength() && id == null; i++) {
            if (tagName.equals(((Element) definitions.item(i)).getAttribute("name")))
                id = ((Element) definitions.item(i)).getAttribute("xmi.id");
        }
        if (id == null) {
            id = "pepa." + tagName;
            Element definition = doc.createElement("UML:TagDefinition");
            definition.setAttribute("xmi.id", id);
            definition.setAttribute("name", tagName);
            Element owner = model.getFirstDeepChild(model.getFirstDeepChild(doc.getDocumentElement(), "UML:Model"),
                    "UML:Namespace.ownedElement");
            owner.appendChild(definition);
        }
        NodeList values = element.getElementsByTagName("UML:TaggedValue");
        for (int i = 0; i < values.getLength(); i++) {
            Element old = (Element) values.item(i);
            Element type = model.getFirstDeepChild(old, "UML:TagDefinition");
            if (old.getParentNode().getParentNode() == element && type != null
                    && id.equals(type.getAttribute("xmi.idref"))) {
                model.getFirstDeepChild(old, "UML:TaggedValue.dataValue").setTextContent(value);
                return;
            }
        }
        Element holder = null;
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeName().equals("UML:ModelElement.taggedValue"))
                holder = (Element) child;
        }
        if (holder == null)
            holder = (Element) element.appendChild(doc.createElement("UML:ModelElement.taggedValue"));
        Element tv = (Element) holder.appendChild(doc.createElement("UML:TaggedValue"));
        tv.setAttribute("xmi.id", "pepa." + tagName + "." + element.getAttribute("xmi.id"));
        tv.appendChild(doc.createElement("UML:TaggedValue.dataValue")).setTextContent(value);
        Element type = (Element) tv.appendChild(doc.createElement("UML:TaggedValue.type"));
        ((Element) type.appendChild(doc.createElement("UML:TagDefinition"))).setAttribute("xmi.idref", id);
    }

    private static void say(String message) {
        if (VERBOSE)
            Reporter.get().reportMessage(message);
    }

    /**
     * Writes a serialized model to the reflected file. When the original is zipped, the
     * reflected file is a copy of it whose .xmi entries hold the model.
     *
     * @return true if the file was written.
     */
    public static boolean printXmiToFile(File original, File reflected, String xmi) {
        // A serializer's String result may declare an encoding other than the one written here.
        xmi = xmi.replaceFirst("^(<\\?xml[^>]*encoding=[\"'])[^\"']*([\"'])", "$1UTF-8$2");
        try {
            if (!Extractor.isZipped(original)) {
                Writer out = new OutputStreamWriter(new FileOutputStream(reflected), "UTF-8");
                out.write(xmi);
                out.close();
            } else {
                ZipInputStream in = new ZipInputStream(new FileInputStream(original));
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(reflected));
                byte[] data = new byte[10240];
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    if (entry.getName().toLowerCase().endsWith(".xmi")) {
                        out.write(xmi.getBytes("UTF-8"));
                    } else {
                        for (int read; (read = in.read(data)) != -1;)
                            out.write(data, 0, read);
                    }
                    out.closeEntry();
                }
                in.close();
                out.close();
            }
            Reporter.get().reportMessage("Reflected model written to " + reflected);
            return true;
        } catch (IOException e) {
            Reporter.get().reportWarning("Could not write " + reflected + ": " + e.getMessage());
            return false;
        }
    }
}
