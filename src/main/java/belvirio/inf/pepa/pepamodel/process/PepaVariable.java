/*
 * A named process reference. Equality, hashing and order depend only on the identifier string, and
 * it prints as (name).
 */
package belvirio.inf.pepa.pepamodel.process;

import belvirio.inf.pepa.pepamodel.visitors.PepaProcessVisitor;

public class PepaVariable extends PepaProcess {
	
	private String identifier;

	public PepaVariable(String identifier) {
		this.identifier = identifier;
	}
	
	public void accept(PepaProcessVisitor visitor) {
		visitor.visit(this);
	}

	public String getIdentifier() {
		return identifier;
	}

    public boolean equals(Object o)  {
    	return o instanceof PepaVariable && identifier.equals(((PepaVariable) o).getIdentifier());
    }
	
	public int hashCode() {
    	// 629 is 37 * 17, the same start the other process classes use before folding in a field.
    	return 629 + identifier.hashCode();
	}

	public String toString() {
		return "(" + identifier + ")";
	}
	
	public int compareTo(Object o) {
		if (o instanceof PepaVariable)
			return getIdentifier().compareTo(((PepaVariable) o).getIdentifier());
		else
			return super.compareTo(o);
	}

}
