/*
 * Holds the name attributes of an element's feature children, in document order.
 */
package elroDex;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//Class ElementData
//------------------------------------------------------
public class ElementData extends Vector {

    public ElementData() {
	super();
    }


    /**
     * A null node gives an empty list.
     */
    public ElementData(Element node) {
	//build a vector of strings (element names)
	super();
	if(node != null) {
	    build_elementData(node);
	}
    }


    /**
     * Reads only the element children of the UML:Classifier.feature child, skipping text nodes and
     * any name starting with lnk. Without that child the list stays empty.
     */
    private void build_elementData(Element node) {
	//build a vector of strings (element names)	
	Element ownedElement = Extractor.getChild(node,"UML:Classifier.feature");
	if(ownedElement != null) {
	    NodeList children = ownedElement.getChildNodes();
    	    for(int i=0; i<children.getLength(); i++) {
		Node child = children.item(i);	    
		if (child instanceof Element) {
		    if(!((Element) child).getAttribute("name").startsWith("lnk"))
			this.add(((Element) child).getAttribute("name"));
		}
	    }
	}
    }
}
