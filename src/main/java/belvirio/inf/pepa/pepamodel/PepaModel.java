package belvirio.inf.pepa.pepamodel;

import belvirio.inf.pepa.pepamodel.other.PepaDefinition;
import belvirio.inf.pepa.pepamodel.process.PepaProcess;
import belvirio.inf.pepa.pepamodel.rate.PepaRate;
import belvirio.inf.pepa.pepamodel.rate.PepaSpecifiedRate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PepaModel
{
	/**
	 * Stores the PepaRate in this instance of the model.
	 * These should contain both PepaNumericRate and PepaSpecifiedRate
	 * @see belvirio.inf.pepa.pepamodel.rate.PepaRate
	 * @see belvirio.inf.pepa.pepamodel.rate.PepaNumericRate
	 * @see belvirio.inf.pepa.pepamodel.rate.PepaSpecifiedRate
	 */
	private List rates;
	
	/**
	 * Stores the PepaDefinition in this instance of the model.
	 * @see belvirio.inf.pepa.pepamodel.other.PepaDefinition
	 */
	private List definitions;
	
	/**
	 * Stores the system equation in this instance of the model
	 * @see belvirio.inf.pepa.pepamodel.process.PepaProcess
	 */
	private PepaProcess systemEquation;

	public PepaModel()
	{
		this.rates = new ArrayList();
		this.definitions = new ArrayList();
	}
	
	public void addDefinition( PepaDefinition def )
	{
		this.definitions.add( def );
	}
	
	public List getDefinitions()
	{
		// Returns a copy, so callers adding or removing entries leave the model's own list
		// unchanged.
		return new ArrayList(this.definitions);
	}
	
	/**
	 * Maps each definition's variable to its process. If two definitions share a variable, the
	 * later one in the list wins.
	 */
	public HashMap getDefinitionsHashMap()
	{
		HashMap definitionsHashMap = new HashMap( definitions.size() );
		
		for( Iterator i = definitions.iterator(); i.hasNext(); )
		{
			PepaDefinition d = (PepaDefinition) i.next();
			
			definitionsHashMap.put( d.getVariable(), d.getDefinition() );
		}
		
		return definitionsHashMap;
	}
	
	public void addRate( PepaRate rate )
	{
		this.rates.add( rate );
	}
	
	public List getRates()
	{
		// Returns a copy, so changes to it do not reach the model.
		return new ArrayList(rates);
	}
	
	public void setSystemEquation( PepaProcess p )
	{
		this.systemEquation = p;
	}
	
	public PepaProcess getSystemEquation()
	{
		return this.systemEquation;
	}
	
	/**
	 * Checks if a rate exists in the model and if so returns it (otherwise returns null)
	 */
	public PepaRate containsRate( String rate )
	{
		// Only PepaSpecifiedRate entries are matched by identifier and other rates are skipped.
		// The first match in insertion order is returned.
		for( Iterator i = rates.iterator(); i.hasNext(); )
		{
			Object o = null;
			
			if( ( o = i.next() )instanceof PepaSpecifiedRate )
			{
				PepaSpecifiedRate next = (PepaSpecifiedRate) o;
				
				if( next.getIdentifier().equals( rate ) )
					return next;
			}
		}
		
		return null;
	}
	
	public String toString()
	{
		// Output order is rates, then definitions, then the system equation, each ending with the
		// platform line separator.
		StringBuffer b = new StringBuffer();
		String lineSeparator = System.getProperty("line.separator");
		for( Iterator i = rates.iterator(); i.hasNext(); )
		{
			b.append( ((PepaRate) i.next()).toString() + lineSeparator );
		}
		
		for( Iterator i = definitions.iterator(); i.hasNext(); )
		{
			b.append( ((PepaDefinition) i.next()).toString() + lineSeparator );
		}
		
		// system equation
		b.append( this.systemEquation.toString() + lineSeparator );
		
		return b.toString();
	}
}
