/*
 * Holds a net as sets of place names and arcs, plus a table from each place name to its
 * PEPA_Context. getMarking reads places and contexts together to produce the text lines of the
 * marking section.
 */
package belvirio.inf.pepa.net.extractor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class PEPA_Net {
	
  private Set places;
	private Set arcs;
	private Hashtable contexts;

	public PEPA_Net() {
    places = new HashSet();
    arcs = new HashSet();
    contexts = new Hashtable();
  }
  
  /**
   * The given collections are stored as passed, so later changes to them show through the getters.
   */
  public PEPA_Net( Set places, Set arcs, Hashtable contexts ) {
    this.places = places;
		this.arcs = arcs;
		this.contexts = contexts;
	}
	
	/**
	 * Each place yields "name = context", then a blank line and a tuple of all places, such as
	 * "(P, Q)" for places P and Q in set order. Every place needs an entry in contexts, or its
	 * lookup is null.
	 */
	public String[] getMarking(){
		ArrayList results = new ArrayList();
    results.add("// Marking and cooperations");
		
    String allPlaces = "(";
		String curName;
    for ( Iterator placesIt = places.iterator(); placesIt.hasNext(); ) {
      curName = (String)placesIt.next();
      results.add(curName + " = " + ((PEPA_Context)contexts.get(curName)).toString());
      allPlaces += curName;
      if ( placesIt.hasNext() ) {
        allPlaces += ", ";
      }
		}
		    
		results.add("");
		results.add(allPlaces + ")");

		return (String[])results.toArray(new String[results.size()]);
		
	}

	public Set getPlaces() {
    return places;
  }
  
	public Set getArcs() {
		return arcs;
	}

	public Hashtable getContexts() {
		return contexts;
	}

	public void setPlaces( Set places ) {
    this.places = places;
  }
  
	public void setArcs( Set arcs ) {
		this.arcs = arcs;
	}

	public void setContexts( Hashtable contexts ) {
		this.contexts = contexts;
	}

}
