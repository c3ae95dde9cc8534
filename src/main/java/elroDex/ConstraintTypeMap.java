package elroDex;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import util.Trace;

// Class that stores all the new types for input and output messages.
// Each type is indexed with the ID of the UMLStereotype that declared it.

public class ConstraintTypeMap extends Hashtable {

    // --------- CONSTRUCTOR -----------------------
    public ConstraintTypeMap(Lysa_Extractor ly) {

	super();

	// Maps every UML:Stereotype's xmi.id to its name, for later lookup by reference.
	NodeList stereotype_list = ly.dom_doc.getDocumentElement().getElementsByTagName("UML:Stereotype");
	int n = stereotype_list.getLength();

	for (int i = 0; i < n; i++) {
	    Element st = (Element) stereotype_list.item(i);
	    String type = st.getAttribute("name");
	    if (type == null)
		break;

	    put(st.getAttribute("xmi.id"), type);
	}

	Trace.pp("ConstraintTypeMap", this);

    }// fine costruttore


    public String get(Element constraint) {

	// The constraint must contain a UML:BooleanExpression; otherwise the line below throws.
	NodeList nl = constraint.getElementsByTagName("UML:BooleanExpression");
	((Element) nl.item(0)).getAttribute("body");
	String ret = null;

	NodeList stList = constraint.getElementsByTagName("UML:Stereotype");

	// This returns null when there is no stereotype reference or no matching id, because any
	// exception is swallowed.
	try {
	    ret = (String) get(((Element) stList.item(0)).getAttribute("xmi.idref"));
	} catch (Exception ex) {
	}

	return ret;

    }// get
}
