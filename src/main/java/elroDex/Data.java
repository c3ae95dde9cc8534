/*
 * Pairs a name, read from a UML data element through the extractor, with the list of that
 * element's feature names. Its string form is the name followed directly by that list.
 */
package elroDex;

import org.w3c.dom.Element;

import util.Trace;

public class Data {

    public String name;
    public ElementData element;


    // ------- UML Constructor -------------------------
    public Data() {
    }


    // ------- ModelExtractor Constructor ---------------
    public Data(Lysa_Extractor ly, Element el_data) {
	this.name = ly.getName_Poseidon(el_data);
	this.element = new ElementData(el_data);
	Trace.pp("Data ", this);
    }


    // ---------- Methods ---------------------------------
    public String toString() {
	return name + element;
    }
}
