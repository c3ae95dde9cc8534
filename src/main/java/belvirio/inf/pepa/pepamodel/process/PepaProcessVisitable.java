/*
 * Lets a visitor be applied to any node of the process tree.
 */
package belvirio.inf.pepa.pepamodel.process;

import belvirio.inf.pepa.pepamodel.visitors.PepaProcessVisitor;

public interface PepaProcessVisitable {
	
	public void accept(PepaProcessVisitor visitor);

}
