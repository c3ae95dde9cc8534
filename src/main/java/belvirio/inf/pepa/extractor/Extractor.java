package belvirio.inf.pepa.extractor;

import belvirio.inf.pepa.workbench.Reporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads an XMI (or any XML) file into a DOM. A zipped model (.zuml, .zargo) is read from its
 * .xmi entry. Element names are kept as written ("UML:Class"), since the DOM is not namespace
 * aware.
 */
public class Extractor {

    /** The loaded document. */
    public Document dom_doc;

    /** The file the document was loaded from. */
    protected File file;

    /** xmi.id to element, built for the document held in indexedDoc. */
    private HashMap ids;
    private Document indexedDoc;

    public Extractor() {
    }

    /**
     * Loads the file into dom_doc.
     *
     * @return false if the file could not be read as XML.
     */
    public boolean parse(File f) {
        try {
            load(f);
            return true;
        } catch (Exception e) {
            Reporter.get().reportWarning("Could not load " + f + ": " + e.getMessage());
            return false;
        }
    }

    /** Loads the file into dom_doc, or throws what kept it from being read as XML. */
    protected void load(File f) throws Exception {
        InputStream in = openXMI(f);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Errors are thrown to the caller, not printed by the parser.
            builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
                public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
                    throw e;
                }
            });
            dom_doc = builder.parse(in);
        } finally {
            in.close();
        }
        file = f;
    }

    /**
     * Opens the model text: the file itself, or for a .zuml/.zargo the last zip entry whose
     * name ends with ".xmi".
     */
    private static InputStream openXMI(File f) throws IOException {
        if (!isZipped(f))
            return new FileInputStream(f);
        final ZipFile zip = new ZipFile(f);
        ZipEntry xmi = null;
        for (java.util.Enumeration e = zip.entries(); e.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) e.nextElement();
            if (entry.getName().toLowerCase().endsWith(".xmi"))
                xmi = entry;
        }
        if (xmi == null) {
            zip.close();
            throw new IOException("No .xmi entry in " + f);
        }
        return new java.io.FilterInputStream(zip.getInputStream(xmi)) {
            public void close() throws IOException {
                super.close();
                zip.close();
            }
        };
    }

    /** True for the zipped model formats .zuml and .zargo. */
    public static boolean isZipped(File f) {
        String name = f.getName().toLowerCase();
        return name.endsWith(".zuml") || name.endsWith(".zargo");
    }

    public Document getDocument() {
        return dom_doc;
    }

    /**
     * Returns the element whose xmi.id is the given reference, or null.
     */
    public Element getElement(String xmiIdref) {
        if (indexedDoc != dom_doc) {
            ids = new HashMap();
            NodeList all = dom_doc.getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                Element e = (Element) all.item(i);
                if (e.hasAttribute("xmi.id"))
                    ids.put(e.getAttribute("xmi.id"), e);
            }
            indexedDoc = dom_doc;
        }
        return (Element) ids.get(xmiIdref);
    }

    /** The first descendant of root with the given tag name, or null. */
    public Element getFirstDeepChild(Element root, String tagName) {
        return (Element) root.getElementsByTagName(tagName).item(0);
    }

    /** Writes dom_doc to the file as UTF-8 XML. */
    public void writeDOMToXML(File f) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.transform(new DOMSource(dom_doc), new StreamResult(f));
        } catch (Exception e) {
            Reporter.get().reportWarning("Could not write " + f + ": " + e.getMessage());
        }
    }

    /**
     * Prepares a model for the MDR reader: loads it (unzipping a .zuml/.zargo), drops the
     * diagram interchange elements (UML:Diagram, UML:Property), which the reflector copies back
     * from the original afterwards, and writes the rest to a temporary .xmi file.
     *
     * @return the temporary file, or null on failure.
     */
    public File preProcess(File model) {
        if (!parse(model))
            return null;
        String[] dropped = { "UML:Diagram", "UML:Property" };
        for (int i = 0; i < dropped.length; i++) {
            NodeList nodes = dom_doc.getElementsByTagName(dropped[i]);
            for (int j = nodes.getLength() - 1; j >= 0; j--)
                nodes.item(j).getParentNode().removeChild(nodes.item(j));
        }
        try {
            File tmp = File.createTempFile("preprocessed", ".xmi");
            writeDOMToXML(tmp);
            return tmp;
        } catch (IOException e) {
            Reporter.get().reportWarning("Could not pre-process " + model + ": " + e.getMessage());
            return null;
        }
    }
}
