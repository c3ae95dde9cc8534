/*
 * Represents a choice among processes as a sorted list, so choices holding the same alternatives
 * in any order compare, hash and print alike. Sorting once in the constructor is what lets equals,
 * hashCode and compareTo walk two lists side by side.
 */
package belvirio.inf.pepa.pepamodel.process;

import belvirio.inf.pepa.pepamodel.visitors.PepaProcessVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PepaChoice extends PepaProcess {

	private List choices;

	public PepaChoice(List choices) {
		// Copies and then sorts, so the caller's list is left untouched. Every element must be
		// Comparable with the others, or the sort throws ClassCastException. Duplicates are kept.
		this.choices = new ArrayList(choices);
		Collections.sort(this.choices);
	}

	public void accept(PepaProcessVisitor visitor) {
		visitor.visit(this);
	}

	public List getChoices() {
		// Returns a copy so callers cannot disturb the sorted order.
		return new ArrayList(choices);
	}

    public boolean equals(Object o)  {
    	if (o instanceof PepaChoice) {
    		Iterator i = choices.iterator();
    		Iterator j = ((PepaChoice) o).getChoices().iterator();
    		while (true) {
    			if (!i.hasNext() && !j.hasNext())
    				return true;
    			else if (!i.hasNext())
    				return false;
    			else if (!j.hasNext())
    				return false;
    			if (i.next().equals(j.next()) == false)
    				return false;
    		}
    	}
    	else
    		return false;
    }
	
	public int hashCode() {
    	int result = 17;
    	for (Iterator i = choices.iterator(); i.hasNext(); )
    		result = 37 * result + i.next().hashCode();
    	return result;
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("(");
		for (Iterator i = choices.iterator(); i.hasNext(); ) {
			b.append(i.next().toString());
			if (i.hasNext())
				b.append(" + ");
		}
		b.append(")");
		return b.toString();
	}

	public int compareTo(Object o) {
		if (o instanceof PepaChoice) {
			PepaChoice that = (PepaChoice) o;
			int k;
			// Compares lexicographically: the first differing element decides, and a list that
			// runs out first is smaller, e.g. [a, b] against [a, b, c] gives -1.
			for (Iterator i = getChoices().iterator(), j = that.getChoices().iterator(); ; ) {
				if (!i.hasNext() && !j.hasNext())
					return 0;
				else if (!i.hasNext())
					return -1;
				else if (!j.hasNext())
					return 1;
				else if ((k = ((Comparable) i.next()).compareTo(j.next())) != 0)
					return k;
			}
		}
		else
			return super.compareTo(o);
	}

}
