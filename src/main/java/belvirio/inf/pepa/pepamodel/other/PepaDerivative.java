/*
 * Describes one derivative state: the variable it belongs to plus parallel arrays in which index i
 * gives an action type, its rate and the target variable reached. toString and getCurrentTargets
 * index rates and targets by the positions of actionTypes, so those two arrays must be at least as
 * long. Equality and hashing use the identity of the arrays, not their contents. Ordering falls
 * back to the variable when the objects are not equal.
 */
package belvirio.inf.pepa.pepamodel.other;

import belvirio.inf.pepa.pepamodel.process.PepaVariable;
import belvirio.inf.pepa.pepamodel.rate.PepaRate;

import java.util.ArrayList;
import java.util.List;

public class PepaDerivative implements Comparable
{
    private PepaAction[] actionTypes;
    private PepaRate[] rates;
    private PepaVariable[] targets;
    private PepaVariable derivative;

    /**
     * Stores the arrays as given, so later changes made by the caller show through the getters.
     */
    public PepaDerivative(PepaVariable derivative, PepaAction[] actionTypes, PepaRate[] rates, PepaVariable[] targets)
    {
        this.actionTypes = actionTypes;
        this.rates = rates;
        this.targets = targets;
        this.derivative = derivative;
    }

    public PepaAction[] getActionTypes()
    {
        return this.actionTypes;
    }

    public PepaRate[] getRates()
    {
        return this.rates;
    }

    public PepaVariable[] getTargets()
    {
        return this.targets;
    }

    /**
     * Collects the target at every index whose action equals a, in array order with repeats kept;
     * returns an empty list when none match.
     */
    public List getCurrentTargets( PepaAction a )
    {
        ArrayList al = new ArrayList();

        for (int i = 0; i < this.actionTypes.length; i++)
            if (this.actionTypes[i].equals(a))
                al.add(this.targets[i]);

        return al;
    }

    public PepaVariable getDerivative()
    {
        return this.derivative;
    }

    public boolean equals( Object o )
    {
        return( ( o instanceof PepaDerivative ) &&
                ( (PepaDerivative) o).getActionTypes().equals( this.getActionTypes() ) &&
                ( (PepaDerivative) o).getRates().equals( this.getRates() ) &&
                ( (PepaDerivative) o).getTargets().equals( this.getTargets() ) &&
                ( (PepaDerivative) o).getDerivative().equals( this.getDerivative() ) );
    }
    public int hashCode() 
    {
        int result = 17;
        result = 37 * result + this.actionTypes.hashCode();
        result = 37 * result + this.rates.hashCode();
        result = 37 * result + this.targets.hashCode();
        result = 37 * result + this.derivative.hashCode();
        return result;
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append( derivative.getIdentifier() );
        b.append( ": " );

        for( int i = 0; i < actionTypes.length; i++ )
        {
            b.append( "[" );
            b.append( actionTypes[i].toString() );
            b.append( "," );
            b.append( rates[i].toString() );
            b.append( "," );
            b.append( targets[i].toString() );
            b.append( "] " );
        }

        return b.toString();
    }
    
    /**
     * Objects that are not equal fall through to the cast, so an argument that is not a
     * PepaDerivative throws ClassCastException here.
     */
    public int compareTo( Object o )
    {
        // if equals, return 0 else
        if( this.equals(o) )
            return 0;
        
        return this.getDerivative().compareTo(((PepaDerivative) o).getDerivative());
    }
}
