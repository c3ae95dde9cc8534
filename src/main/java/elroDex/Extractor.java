package elroDex;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM access to a UML model (.xmi, or a zipped .zuml/.zargo) for the LySa extractor and reflector.
 * The loading, the document (dom_doc, getDocument) and the xmi.id lookup (getElement) are those of
 * the PEPA extractor.
 */
public class Extractor extends belvirio.inf.pepa.extractor.Extractor {

    public Extractor() {
	super();
    }


    /**
     * Returns the first direct child element of node with the given tag name, or null.
     */
    public static Element getChild(Element node, String tagName) {
	for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
	    if (child instanceof Element && ((Element) child).getTagName().equals(tagName))
		return (Element) child;
	}
	return null;
    }
}
