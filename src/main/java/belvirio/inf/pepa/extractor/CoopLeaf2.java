package belvirio.inf.pepa.extractor;

import org.w3c.dom.Element;

/**
 * A leaf of the system equation: one object of the collaboration, shown as the initial state
 * of its class's state machine.
 */
public class CoopLeaf2 implements Comparable {

    Element initialState;
    Element umlObject;

    public CoopLeaf2(Element initialState, Element umlObject) {
        this.initialState = initialState;
        this.umlObject = umlObject;
    }

    /** Orders by component, then by object name and id. */
    public int compareTo(CoopLeaf2 other) {
        int c = toString().compareTo(other.toString());
        if (c == 0)
            c = PEPA_Extractor2.getName(umlObject).compareTo(PEPA_Extractor2.getName(other.umlObject));
        if (c == 0)
            c = umlObject.getAttribute("xmi.id").compareTo(other.umlObject.getAttribute("xmi.id"));
        return c;
    }

    public int compareTo(Object o) {
        return compareTo((CoopLeaf2) o);
    }

    public boolean equals(Object o) {
        return o instanceof CoopLeaf2 && compareTo((CoopLeaf2) o) == 0;
    }

    public int hashCode() {
        return umlObject.getAttribute("xmi.id").hashCode();
    }

    /** The name of the initial state, the PEPA component this object starts as. */
    public String toString() {
        return PEPA_Extractor2.getName(initialState);
    }
}
