package belvirio.inf.pepa.sets;

import belvirio.inf.pepa.util.EqAndHash;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A set of EqAndHash elements (action types of a cooperation or hiding set).
 * Membership goes through hashCode and Eq_equals, not identity, so an Activity
 * belongs to the set whenever an action of the same type does, whatever its rate.
 */
public class CSet {

  protected Vector elements = new Vector();

  protected void add (EqAndHash e) {
    if (!contains (e))
      elements.addElement (e);
  }

  public boolean contains (EqAndHash e) {
    int h = e.hashCode();
    for (Enumeration en = elements.elements(); en.hasMoreElements();) {
      EqAndHash x = (EqAndHash) en.nextElement();
      if (x.hashCode() == h && x.Eq_equals (e))
        return true;
    }
    return false;
  }

  public boolean isEmpty() {
    return elements.isEmpty();
  }

  public boolean equals (Object o) {
    if (!(o instanceof CSet)) return false;
    CSet s = (CSet) o;
    if (s.elements.size() != elements.size()) return false;
    for (Enumeration en = s.elements.elements(); en.hasMoreElements();)
      if (!contains ((EqAndHash) en.nextElement()))
        return false;
    return true;
  }

  public int hashCode() {
    int h = 0;
    for (Enumeration en = elements.elements(); en.hasMoreElements();)
      h += en.nextElement().hashCode();
    return h;
  }

  //  In the order the elements were put: "{a, b}".
  public String toString() {
    StringBuffer b = new StringBuffer ("{");
    for (int i = 0; i < elements.size(); i++) {
      if (i > 0) b.append (", ");
      b.append (elements.elementAt (i));
    }
    return b.append ("}").toString();
  }
}
