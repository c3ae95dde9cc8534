package belvirio.inf.pepa.pepamodel.statespace;

import belvirio.inf.pepa.pepamodel.other.ActionSet;
import belvirio.inf.pepa.pepamodel.other.DerivativeSet;
import belvirio.inf.pepa.pepamodel.other.PepaDerivative;

/**
 * This class represents an leaf state actor. It contains the ProcessDerivative set
 * to which it currently points.
 * 
 **/
public class ExplorerLeaf implements ExplorerComponent
{
	/**
	 * This holds the DerivativeSet for this state actor.
	**/
	private DerivativeSet derivativeSet;
	/**
	 * This holds the index of the current derivative for this actor into
	 * the derivativeSet
	**/
	private int current;
	/**
	 * This holds a unique identifier signifying the position of this
	 * component within the model tool
	**/
	private int index;
	/**
	 * The constructor takes a derivativeSet and an index which indicates the current derivative
	**/
	public ExplorerLeaf(DerivativeSet derivativeSet, int current, int index)
	{
		// derivativeSet is shared with every leaf built from the same set, and current is an index
		// into it, as produced by indexOf.
		this.derivativeSet=derivativeSet;
		this.current=current;
		// index is this leaf's position in the explorer's leaf list; executions name leaves by
		// this number.
		this.index=index;
	}
	/**
	 * This calculates and returns the enabled action set of this actor
	**/
	public ActionSet getEnabledActions()
	{
		// Builds a new set from the current derivative on each call, so it follows setCurrent at
		// once.
		return new ActionSet(derivativeSet.get(current).getActionTypes());
	}
	/**
	 * An accessor for the index of the current derivative for this actor
	**/
	public int getCurrentIndex()
	{
		return current;
	}
	/**
	 * An accessor for the current derivative for this actor
	**/
	public PepaDerivative getCurrent()
	{
		return derivativeSet.get(current);
	}
	/**
	 * An accessor for changing the index of the current derivative of this actor
	**/
	public void setCurrent(int current)
	{
		// No range check is made here; the value is used only when the derivative set is next
		// read.
		this.current=current;
	}
	/**
	 * An accessor for the DerivativeSet
	**/
	public DerivativeSet getDerivativeSet()
	{
		return derivativeSet;
	}
	/**
	 * Returns an integer index signifying the position of this component in the
	 * component structure of the model tool
	**/
	public int getIndex()
	{
		return index;
	}
	/**
	 * Accepts a visitor (nothing to do for a leaf state actor)
	**/
	public void acceptExplorerVisitor(ExplorerVisitor v)
	{
		//Nothing happens at the leaf node
	}
	/**
	 * Prints out a string representation of this component - uses the identifier of the current derivative
	**/
	public String toString()
	{
		return derivativeSet.get(current).getDerivative().getIdentifier();
	}
	/**
	 * Nothing to do but needs to be here for completeness
	**/
	public void setEnabledActions()
	{
		//Nothing to be done
	}
}
