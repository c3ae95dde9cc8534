package belvirio.inf.pepa.process;

/**
 * Tree node: one state and its index, both fixed at construction. Only the child links change.
 */
public class tNode {
	private Process element;//holds object
	private byte noOftNode;	//its access number
	private tNode leftNode, rightNode;

	public tNode(Process element, byte noOftNode){
	this.element = element; this.noOftNode = noOftNode;
		leftNode = null; rightNode = null;
	}// end constructor
	public final tNode getLN(){return leftNode;}//returns the left node
	public final tNode getRN(){return rightNode; }//returns the right node
	public final Process getElement(){return element;}//returns the object
	public final byte getInt(){return noOftNode;}//returns the number of the node
	public final void setLN(tNode lN){leftNode = lN;}//sets the left node to given node
	public final void setRN(tNode rN){rightNode = rN;}//sets the right node to given node
}
