/*
 * Pairs an activity with the process that follows it, printed as (a.P). equals and hashCode use
 * both fields.
 */
package belvirio.inf.pepa.pepamodel.process;

import belvirio.inf.pepa.pepamodel.other.PepaActivity;
import belvirio.inf.pepa.pepamodel.visitors.PepaProcessVisitor;

public class PepaPrefix extends PepaProcess implements PepaProcessVisitable  {

	private PepaActivity activity;
	private PepaProcess process;

	public PepaPrefix(PepaActivity activity, PepaProcess process) {
		this.activity = activity;
		this.process = process;
	}

	public void accept(PepaProcessVisitor visitor) {
		visitor.visit(this);
	}

	public PepaActivity getActivity() {
		return activity;
	}
	
	public PepaProcess getProcess() {
		return process;
	}
	
    public boolean equals(Object o)  {
    	return o instanceof PepaPrefix && process.equals(((PepaPrefix) o).getProcess()) &&
    		activity.equals(((PepaPrefix) o).getActivity());
    }
	
	public int hashCode() {
    	int result = 17;
    	// The activity is folded in before the process; this order changes the hash value but not
    	// its agreement with equals.
    	result = 37 * result + activity.hashCode();
    	result = 37 * result + process.hashCode();
    	return result;
	}

	public String toString() {
		return "(" + activity.toString() + "." + process.toString() + ")";
	}

	public int compareTo(Object o) {
		if (o instanceof PepaPrefix) {
			int k;
			// Sorts by the continuation process first and uses the activity only on a tie, the
			// reverse of the hash order.
			if ((k = getProcess().compareTo(((PepaPrefix) o).getProcess())) != 0)
				return k;
			return getActivity().compareTo(((PepaPrefix) o).getActivity());
		}
		else
			return super.compareTo(o);
	}

}
