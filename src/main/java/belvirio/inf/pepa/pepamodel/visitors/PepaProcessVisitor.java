package belvirio.inf.pepa.pepamodel.visitors;

import belvirio.inf.pepa.pepamodel.process.PepaChoice;
import belvirio.inf.pepa.pepamodel.process.PepaCooperation;
import belvirio.inf.pepa.pepamodel.process.PepaHide;
import belvirio.inf.pepa.pepamodel.process.PepaPrefix;
import belvirio.inf.pepa.pepamodel.process.PepaVariable;

/**
 * Visitor over process terms; each term's accept calls the overload for its own type.
 */
public interface PepaProcessVisitor {

	public void visit(PepaVariable variable);

	public void visit(PepaPrefix prefix);

	public void visit(PepaChoice choice);

	public void visit(PepaCooperation cooperation);

	public void visit(PepaHide hide);

}
