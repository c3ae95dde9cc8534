/*
 * Binds a process variable to the process that defines it. PepaModel keeps a list of these and
 * maps each variable to its process in getDefinitionsHashMap. Two definitions are equal when both
 * the variable and the process are equal, and toString prints them as variable = process.
 */
package belvirio.inf.pepa.pepamodel.other;

import belvirio.inf.pepa.pepamodel.process.PepaProcess;
import belvirio.inf.pepa.pepamodel.process.PepaVariable;

public class PepaDefinition
{
	private PepaVariable variable;
	private PepaProcess definition;


	public PepaDefinition( PepaVariable variable, PepaProcess definition )
	{
		this.variable = variable;
		this.definition = definition;
	}

	public PepaVariable getVariable()
	{
		return this.variable;
	}

	public PepaProcess getDefinition()
	{
		return this.definition;
	}

	public boolean equals(Object o)
	{
		return( o instanceof PepaDefinition &&
			  this.getVariable().equals( ((PepaDefinition) o).getVariable() ) &&
			  this.getDefinition().equals( ((PepaDefinition) o).getDefinition() ) );
	}

	public String toString()
	{
	  return new String( variable.toString() + " = " + definition.toString() );
	} 
}
