/*
 * Holds two operand processes and an action set. equals, hashCode and compareTo all treat the
 * operands as unordered, so (P, Q) matches (Q, P) over the same set. The setters replace an
 * operand in place, which changes this node's equality and hash.
 */
package belvirio.inf.pepa.pepamodel.process;

import belvirio.inf.pepa.pepamodel.other.ActionSet;
import belvirio.inf.pepa.pepamodel.visitors.PepaProcessVisitor;

public class PepaCooperation extends PepaProcess implements PepaProcessVisitable {
	
	private PepaProcess process1, process2;
	private ActionSet coopSet;

	public PepaCooperation(PepaProcess process1, PepaProcess process2, ActionSet coopSet) {
		this.process1 = process1;
		this.process2 = process2;
		this.coopSet = coopSet;
	}

	public PepaProcess getProcess1() {
		return process1;
	}

	public PepaProcess getProcess2() {
		return process2;
	}
	
	public void setProcess1(PepaProcess p) {
		process1 = p;
	}

	public void setProcess2(PepaProcess p) {
		process2 = p;
	}

	public ActionSet getCoopSet() {
		return coopSet;
	}

	public void accept(PepaProcessVisitor visitor) {
		visitor.visit(this);
	}
	
    public boolean equals(Object o)  {
    	// The set must match in both pairings; only the operands may be crossed.
    	return o instanceof PepaCooperation &&
    		((process1.equals(((PepaCooperation) o).getProcess1()) &&
    		process2.equals(((PepaCooperation) o).getProcess2())) ||
   			(process2.equals(((PepaCooperation) o).getProcess1()) &&
    		process1.equals(((PepaCooperation) o).getProcess2()))) &&
    		coopSet.equals(((PepaCooperation) o).getCoopSet());
    }
	
	public int hashCode() {
    	int result = 17;
    	// order-independent, as equals treats swapped processes as equal
   		result = 37 * result + (process1.hashCode() + process2.hashCode());
    	result = 37 * result + coopSet.hashCode();
    	return result;
	}

	public String toString() {
		// An empty set prints as (P||Q); otherwise it prints as (P<set>Q), using the set's own
		// toString.
		return "(" + process1.toString() + (coopSet.isEmpty() ? "||" : "<" + coopSet.toString() + ">") + process2.toString() + ")";
	}
	
	public int compareTo(Object o) {
		if (o instanceof PepaCooperation) {
			PepaCooperation that = (PepaCooperation) o;
			int k;
			// Orders by the smaller operand, then the larger, then the cooperation set, so that
			// swapped operands compare as equal, as equals has them.
			boolean swap = process1.compareTo(process2) > 0, thatSwap = that.process1.compareTo(that.process2) > 0;
			// E.g. with P < Q, the operands (Q, P) set swap, so P is compared first and then Q,
			// exactly as for (P, Q).
			if ((k = (swap ? process2 : process1).compareTo(thatSwap ? that.process2 : that.process1)) != 0)
				return k;
			if ((k = (swap ? process1 : process2).compareTo(thatSwap ? that.process1 : that.process2)) != 0)
				return k;
			return getCoopSet().compareTo(that.getCoopSet());
		}
		else
			return super.compareTo(o);
	}

}
