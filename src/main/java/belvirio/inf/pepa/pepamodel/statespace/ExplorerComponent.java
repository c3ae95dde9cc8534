package belvirio.inf.pepa.pepamodel.statespace;

import belvirio.inf.pepa.pepamodel.other.ActionSet;

/**
 * This interface represents a node within the strongly connected tree structure of the model
 **/
public interface ExplorerComponent
{
	/**
	 * Accepts a visitor object
	 * @param visitor is the visitor that files through the tree
	**/
	public void acceptExplorerVisitor(ExplorerVisitor visitor);
	/**
	 * Calculates the enabled action set of this actor - it is assured that
	 * this method is only called after  setEnabledActions has been called. 
	**/
	public ActionSet getEnabledActions();
	/**
	 * This sets all enabled actions in the subtree rooted in this
	 * The actual method call is accepted by ExplorerLeaf and ExplorerNode
	 * accordingly
	**/
	public void setEnabledActions();
}
