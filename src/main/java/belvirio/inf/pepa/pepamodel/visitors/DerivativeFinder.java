package belvirio.inf.pepa.pepamodel.visitors;

import belvirio.inf.pepa.pepamodel.PepaModel;
import belvirio.inf.pepa.pepamodel.other.DerivativeSet;
import belvirio.inf.pepa.pepamodel.other.PepaAction;
import belvirio.inf.pepa.pepamodel.other.PepaDerivative;
import belvirio.inf.pepa.pepamodel.process.PepaChoice;
import belvirio.inf.pepa.pepamodel.process.PepaCooperation;
import belvirio.inf.pepa.pepamodel.process.PepaHide;
import belvirio.inf.pepa.pepamodel.process.PepaPrefix;
import belvirio.inf.pepa.pepamodel.process.PepaProcess;
import belvirio.inf.pepa.pepamodel.process.PepaVariable;
import belvirio.inf.pepa.pepamodel.rate.PepaRate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Finds, for a model in the form ModelNormaliser gives, the derivative set of each sequential
 * component of the system equation: every variable reachable from the component's leaf, with its
 * transitions. Leaves whose variable an earlier set already holds share that set.
 */
public class DerivativeFinder implements PepaProcessVisitor
{
	private HashMap definitions;
	private ArrayList derivativeSets;
	/** The transitions of the variable being read: actions, rates and targets. */
	private ArrayList actions, rates, targets;

	public List findDerivatives( PepaModel normed )
	{
		definitions = normed.getDefinitionsHashMap();
		derivativeSets = new ArrayList();
		normed.getSystemEquation().accept( this );
		return derivativeSets;
	}

	/**
	 * A leaf of the system equation: collects its derivatives breadth first.
	 */
	public void visit( PepaVariable variable )
	{
		for( Iterator i = derivativeSets.iterator(); i.hasNext(); )
			if( ((DerivativeSet) i.next()).contains( variable ) )
				return;
		DerivativeSet set = new DerivativeSet();
		LinkedList unread = new LinkedList();
		HashSet seen = new HashSet();
		unread.add( variable );
		seen.add( variable );
		while( !unread.isEmpty() )
		{
			PepaVariable current = (PepaVariable) unread.removeFirst();
			actions = new ArrayList();
			rates = new ArrayList();
			targets = new ArrayList();
			PepaProcess definition = (PepaProcess) definitions.get( current );
			if( definition != null )
				definition.accept( this );
			for( Iterator i = targets.iterator(); i.hasNext(); )
			{
				Object target = i.next();
				if( seen.add( target ) )
					unread.add( target );
			}
			set.add( new PepaDerivative( current, (PepaAction[]) actions.toArray( new PepaAction[0] ),
				(PepaRate[]) rates.toArray( new PepaRate[0] ), (PepaVariable[]) targets.toArray( new PepaVariable[0] ) ) );
		}
		derivativeSets.add( set );
	}

	public void visit( PepaPrefix prefix )
	{
		actions.add( prefix.getActivity().getAction() );
		rates.add( prefix.getActivity().getRate() );
		targets.add( (PepaVariable) prefix.getProcess() );
	}

	public void visit( PepaChoice choice )
	{
		for( Iterator i = choice.getChoices().iterator(); i.hasNext(); )
			((PepaProcess) i.next()).accept( this );
	}

	public void visit( PepaCooperation cooperation )
	{
		cooperation.getProcess1().accept( this );
		cooperation.getProcess2().accept( this );
	}

	public void visit( PepaHide hide )
	{
		hide.getProcess().accept( this );
	}
}
