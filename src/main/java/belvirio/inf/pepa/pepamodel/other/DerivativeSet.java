/*
 * Holds PepaDerivative entries in insertion order, duplicates allowed, and looks them up by the
 * variable each derivative belongs to. contains scans the whole list and reports whether any
 * entry's variable matches. indexOf returns the first matching position and throws
 * NoSuchElementException when none matches, so callers check contains first when the variable may
 * be absent.
 */
package belvirio.inf.pepa.pepamodel.other;

import belvirio.inf.pepa.pepamodel.process.PepaVariable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class DerivativeSet
{
	private ArrayList derivatives;

	public DerivativeSet()
	{
		this.derivatives = new ArrayList();
	}
	
	public boolean add( PepaDerivative d )
	{
		return this.derivatives.add(d);
	}
	
	public Iterator iterator()
	{
		return this.derivatives.iterator();
	}
	
	public PepaDerivative get( int index )
	{
		return (PepaDerivative) this.derivatives.get(index);
	}
	
	public String toString()
	{
		return this.derivatives.toString();
	}
	
	public boolean contains( PepaVariable v )
	{
		boolean contains = false;
		
		for( Iterator i = derivatives.iterator(); i.hasNext(); )
			if( ((PepaDerivative) i.next()).getDerivative().equals( v ) )
				contains = true;
		
		return contains;
	}
	
	public int indexOf( PepaVariable v )
	{
		PepaDerivative current;
		
		for( int i = 0; i < derivatives.size(); i++ )
		{
			current = this.get( i );
			
			if( current.getDerivative().equals( v ) )
				return i;
		}
		
		// not found
		throw new NoSuchElementException("Derivative " + v + " does not exist");
	}
}
