package belvirio.inf.pepa.pepamodel.statespace;

import belvirio.inf.pepa.pepamodel.other.ActionSet;

/**
 * This class represents an composite state actor. It contains references to both its children
 * and calculates its enabled action set when asked to
 * 
 **/
public class ExplorerNode implements ExplorerComponent
{
	/**
	 * This holds a reference to the left child
	**/
	private ExplorerComponent left;
	/**
	 * This holds a reference to the right child
	**/
	private ExplorerComponent right;
	/**
	 * This holds the enabled action set for this composition 
	 * It must be calculated by calling setEnabledActions
	**/
	private ActionSet enabled;
	/**
	 * This holds the cooperation set for this composition
	**/
	private ActionSet cooperationSet;
	/**
	 * The constructor takes references to both its children and its cooperation set
	**/
	public ExplorerNode(ExplorerComponent left, ExplorerComponent right, ActionSet cooperationSet)
	{
		// The node's enabled set stays null until setEnabledActions runs.
		this.left=left;
		this.right=right;
		this.cooperationSet=cooperationSet;
	}
	/**
	 * Accepts a visitor (nothing needs to be done here)
	**/
	public void acceptExplorerVisitor(ExplorerVisitor v)
	{
		//NOTHING NEEDS TO HAPPEN HERE ... WE JUST NEED TO EXECUTE ACTIONS AT THE LEAVES
	}
	/**
	 * This returns the enabled actions for this composition - setEnabledActions must have
	 * been called before this 
	 * PRECONDITION: setEnabledActions has been called for this
	**/
	public ActionSet getEnabledActions()
	{
		// Returns the set from the last setEnabledActions call; it goes stale when a leaf's
		// current index changes.
		return enabled;
	}
	/**
	 * This returns the cooperation set of this composition
	**/
	public ActionSet getCooperationSet()
	{
		return cooperationSet;
	}
	/**
	 * This returns the left component 
	**/
	public ExplorerComponent getLeft()
	{
		return left;	
	}
	/**
	 * This returns the right component
	**/
	public ExplorerComponent getRight()
	{
		return right;	
	}
	/**
	 * This returns the String representation of this component (uses the toString methods of its children)
	**/
	public String toString()
	{
		// Shows the cooperation set, which is known from construction on.
		return "("+left.toString()+"<"+cooperationSet.toString()+">"+right.toString()+")";
	}
	/**
	 * This method will traverse the tree structure calculating all the enabled sets with 
	 * post-order traversal
	**/
	public void setEnabledActions()
	{
		// Children are computed first because their enabled sets are read just below.
		left.setEnabledActions();
		right.setEnabledActions();
		ActionSet leftActions=left.getEnabledActions();
		ActionSet rightActions=right.getEnabledActions();
		ActionSet cooperation=cooperationSet;
		//Now build up the enabled set for this node
		enabled=ActionSet.difference(leftActions,cooperation);
		enabled=ActionSet.union(enabled,ActionSet.difference(rightActions,cooperation));
		enabled=ActionSet.union(enabled,ActionSet.intersection(ActionSet.intersection(leftActions,rightActions),cooperation));
	}
}
