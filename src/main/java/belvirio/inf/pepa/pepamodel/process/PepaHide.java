/*
 * Pairs a process with an action set. Equality, hashing and ordering use both fields, and the node
 * prints as (P/set).
 */
package belvirio.inf.pepa.pepamodel.process;

import belvirio.inf.pepa.pepamodel.other.ActionSet;
import belvirio.inf.pepa.pepamodel.visitors.PepaProcessVisitor;

public class PepaHide extends PepaProcess implements PepaProcessVisitable {

	private PepaProcess process;
	private ActionSet hideSet;

	public PepaHide(PepaProcess process, ActionSet hideSet) {
		// Neither field is checked for null, yet equals, hashCode and toString dereference both.
		this.process = process;
		this.hideSet = hideSet;
	}

	public void accept(PepaProcessVisitor visitor) {
		visitor.visit(this);
	}
 
	public PepaProcess getProcess() {
		return process;
	}

	public ActionSet getHideSet() {
		return hideSet;
	}

    public boolean equals(Object o)  {
    	return o instanceof PepaHide && process.equals(((PepaHide) o).getProcess()) &&
    		hideSet.equals(((PepaHide) o).getHideSet());
    }
	
	public int hashCode() {
    	int result = 17;
    	// Folds in the process and then the set, with the same 17 and 37 pattern the other process
    	// classes use.
    	result = 37 * result + process.hashCode();
    	result = 37 * result + hideSet.hashCode();
    	return result;
	}

	public String toString() {
		return "(" + process.toString() + "/" + hideSet.toString() + ")";
	}

	public int compareTo(Object o) {
		if (o instanceof PepaHide) {
			PepaHide that = (PepaHide) o;
			int k;
			// The inner process decides first; the hide set only breaks ties.
			if ((k = getProcess().compareTo(that.getProcess())) != 0)
				return k;
			return getHideSet().compareTo(that.getHideSet());
		}
		else
			return super.compareTo(o);
	}
	
}
