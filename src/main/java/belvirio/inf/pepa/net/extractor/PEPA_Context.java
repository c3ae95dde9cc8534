/*
 * Describes what sits in one place of a net: its cells, each holding a mobile component, and its
 * static components. getAllComponents merges both kinds into one set, and toString renders the
 * place as its first cell cooperating with its first static component over the actions they share.
 */
package belvirio.inf.pepa.net.extractor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PEPA_Context {
  
  private String place;
	private Set cells;
	private Set staticComponents;
	
	public PEPA_Context(String place, Set cells, Set staticComponents){
    this.place = place;
		this.cells = cells;
		this.staticComponents = staticComponents;
	}

	public Set getCells(){
		return cells;
	}

	public Set getStaticComponents(){
		return staticComponents;
	}

  public void setCells(Set cells) {
    this.cells = cells;
  }

  public void setStaticComponents(Set staticComponents) {
    this.staticComponents = staticComponents;
  }
  
  /**
   * Cells and staticComponents must both be set; a component reached twice appears once, since the
   * result is a set.
   */
  public Set getAllComponents() {
    Iterator cellIt;
    Cell cell;
    HashSet result = new HashSet();
    
    for (cellIt = cells.iterator(); cellIt.hasNext(); ) {
      cell = (Cell)cellIt.next();
      result.add(cell.getMobileComponent());
    }
    result.addAll(staticComponents);
    return result;
  }
	
	@Override
	public String toString(){
		String result = "";
    
    // Only the first cell in the set's iteration order is rendered, so cells must hold at least
    // one.
    Cell cell = (Cell)cells.toArray()[0];
    
		result += cell.toString();
		
		if (staticComponents.size() > 0){
			String allActions = "";

			Component staticComponent = (Component)staticComponents.toArray()[0];
      // Copied so that retainAll leaves the mobile component's own actions unchanged. Example:
      // actions {a, b} against static actions {b, c} leave only b; no shared actions give empty
      // brackets.
      HashSet intersection = new HashSet(cell.getMobileComponent().getActions());
      intersection.retainAll(staticComponent.getActions());
      for (Iterator actIt = intersection.iterator(); actIt.hasNext();) {
        String action = (String)actIt.next();
        allActions += action;
        if (actIt.hasNext()) {
          allActions += ",";
        }
      }      
      result += " <" + allActions + "> " + staticComponent.getName();
		}

		return result += ";";
	}

}
