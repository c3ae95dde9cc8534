/*
 * Base of the process tree: each subclass accepts a visitor and inherits a kind-based compareTo.
 * Subclasses compare instances of their own kind field by field. They call super.compareTo only
 * when the argument is of another kind, so this method mainly settles the order between kinds.
 */
package belvirio.inf.pepa.pepamodel.process;

import belvirio.inf.pepa.pepamodel.visitors.PepaProcessVisitor;

public abstract class PepaProcess implements PepaProcessVisitable, Comparable {

	public abstract void accept(PepaProcessVisitor visitor);
 	
	// Orders process kinds: variable < prefix < choice < cooperation < hide
	public int compareTo(Object o) {
		// Each branch fixes the argument's kind and then returns this object's position relative
		// to it, e.g. a PepaHide compared with a PepaVariable gives 1.
		if (o instanceof PepaVariable) {
			if (this instanceof PepaVariable)
				return 0;
			else if (this instanceof PepaPrefix)
				return 1;
			else if (this instanceof PepaChoice)
				return 1;
			else if (this instanceof PepaCooperation)
				return 1;
			else if (this instanceof PepaHide)
				return 1;
		} 
		else if (o instanceof PepaPrefix) {
			if (this instanceof PepaVariable)
				return -1;
			else if (this instanceof PepaPrefix)
				return 0;
			else if (this instanceof PepaChoice)
				return 1;
			else if (this instanceof PepaCooperation)
				return 1;
			else if (this instanceof PepaHide)
				return 1;
		} 
		else if (o instanceof PepaChoice) {
			if (this instanceof PepaVariable)
				return -1;
			else if (this instanceof PepaPrefix)
				return -1;
			else if (this instanceof PepaChoice)
				return 0;
			else if (this instanceof PepaCooperation)
				return 1;
			else if (this instanceof PepaHide)
				return 1;
		}
		else if (o instanceof PepaCooperation) {
			if (this instanceof PepaVariable)
				return -1;
			else if (this instanceof PepaPrefix)
				return -1;
			else if (this instanceof PepaChoice)
				return -1;
			else if (this instanceof PepaCooperation)
				return 0;
			else if (this instanceof PepaHide)
				return 1;
		}
		else if (o instanceof PepaHide) {
			if (this instanceof PepaVariable)
				return -1;
			else if (this instanceof PepaPrefix)
				return -1;
			else if (this instanceof PepaChoice)
				return -1;
			else if (this instanceof PepaCooperation)
				return -1;
			else if (this instanceof PepaHide)
				return 0;
		}
		// Reached when either object is not one of the five listed kinds. A null argument also
		// ends here and fails with NullPointerException from getClass.
		throw new ClassCastException (o.getClass().getName());
	}

}
