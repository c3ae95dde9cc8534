package belvirio.inf.pepa.pepamodel.visitors;

import belvirio.inf.pepa.pepamodel.PepaModel;
import belvirio.inf.pepa.pepamodel.other.ActionSet;
import belvirio.inf.pepa.pepamodel.other.PepaAction;
import belvirio.inf.pepa.pepamodel.other.PepaActivity;
import belvirio.inf.pepa.pepamodel.other.PepaDefinition;
import belvirio.inf.pepa.pepamodel.process.PepaChoice;
import belvirio.inf.pepa.pepamodel.process.PepaCooperation;
import belvirio.inf.pepa.pepamodel.process.PepaHide;
import belvirio.inf.pepa.pepamodel.process.PepaPrefix;
import belvirio.inf.pepa.pepamodel.process.PepaProcess;
import belvirio.inf.pepa.pepamodel.process.PepaVariable;
import belvirio.inf.pepa.pepamodel.rate.PepaRate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * Brings a model into the form the state space explorer reads: the system equation becomes a tree
 * of cooperations whose leaves are variables, and each sequential component is defined as a prefix,
 * or a choice of prefixes, whose continuations are variables. A nested continuation gets a fresh
 * variable named after its owner, "#" and a number (no identifier holds "#"). An action hidden by
 * "/" is renamed to "tau#" and its name in every component and cooperation set under the hiding,
 * so that it no longer cooperates outside it; a component under such a renaming is a copy whose
 * variables end in "#h" and the renaming's number. The given model is left unchanged.
 */
public class ModelNormaliser implements PepaProcessVisitor
{
	/** The given model's definitions, variable to process. */
	private HashMap definitions;
	/** The normalised model being built. */
	private PepaModel normed;
	/** The renaming of hidden actions in force, action to action. */
	private TreeMap renaming;
	/** Every renaming met so far; the first is the empty one. */
	private ArrayList renamings;
	/** The normalised variable of each [process, renaming] pair named so far. */
	private HashMap named;
	/** Variables named but not defined yet, each as {variable, process, renaming}. */
	private LinkedList pending;
	/** The variable being defined, which names the fresh variables of its continuations. */
	private String owner;
	private int fresh;
	/** True while a sequential process is visited for its prefixes. */
	private boolean sequential;
	private ArrayList summands;
	/** The normalised form of the system equation term just visited. */
	private PepaProcess result;

	public PepaModel normaliseModel( PepaModel model )
	{
		definitions = model.getDefinitionsHashMap();
		normed = new PepaModel();
		for( Iterator i = model.getRates().iterator(); i.hasNext(); )
			normed.addRate( (PepaRate) i.next() );
		renaming = new TreeMap();
		renamings = new ArrayList();
		renamings.add( renaming );
		named = new HashMap();
		pending = new LinkedList();
		owner = "";
		sequential = false;
		model.getSystemEquation().accept( this );
		normed.setSystemEquation( result );
		// Define the components in the order they were named.
		sequential = true;
		while( !pending.isEmpty() )
		{
			Object[] p = (Object[]) pending.removeFirst();
			PepaVariable v = (PepaVariable) p[0];
			renaming = (TreeMap) p[2];
			owner = v.getIdentifier();
			fresh = 0;
			summands = new ArrayList();
			((PepaProcess) p[1]).accept( this );
			// A component without prefixes (an undefined variable) stays undefined.
			if( summands.size() == 1 )
				normed.addDefinition( new PepaDefinition( v, (PepaProcess) summands.get(0) ) );
			else if( summands.size() > 1 )
				normed.addDefinition( new PepaDefinition( v, new PepaChoice( summands ) ) );
		}
		return normed;
	}

	/**
	 * Returns the variable that stands for a sequential process under the renaming in force,
	 * naming it (and queuing its definition) the first time.
	 */
	private PepaVariable component( PepaProcess p )
	{
		List key = Arrays.asList( new Object[] { p, renaming } );
		PepaVariable v = (PepaVariable) named.get( key );
		if( v == null )
		{
			int r = renamings.indexOf( renaming );
			String suffix = ( r == 0 ? "" : "#h" + r );
			if( p instanceof PepaVariable )
				v = new PepaVariable( ((PepaVariable) p).getIdentifier() + suffix );
			else
				v = new PepaVariable( owner + "#" + ( ++fresh ) + ( owner.length() == 0 ? suffix : "" ) );
			named.put( key, v );
			pending.add( new Object[] { v, p, renaming } );
		}
		return v;
	}

	private PepaAction rename( PepaAction a )
	{
		PepaAction renamed = (PepaAction) renaming.get( a );
		return ( renamed == null ? a : renamed );
	}

	private ActionSet rename( ActionSet s )
	{
		ActionSet renamed = new ActionSet();
		for( Iterator i = s.iterator(); i.hasNext(); )
			renamed.add( rename( (PepaAction) i.next() ) );
		return renamed;
	}

	public void visit( PepaVariable variable )
	{
		PepaProcess definition = (PepaProcess) definitions.get( variable );
		if( sequential )
		{
			// A variable inside a sequential process offers the prefixes of its definition.
			if( definition != null )
				definition.accept( this );
		}
		else if( definition instanceof PepaCooperation || definition instanceof PepaHide || definition instanceof PepaVariable )
			definition.accept( this );
		else
			result = component( variable );
	}

	public void visit( PepaPrefix prefix )
	{
		if( sequential )
		{
			PepaActivity activity = prefix.getActivity();
			summands.add( new PepaPrefix( new PepaActivity( rename( activity.getAction() ), activity.getRate() ),
				component( prefix.getProcess() ) ) );
		}
		else
			result = component( prefix );
	}

	public void visit( PepaChoice choice )
	{
		if( sequential )
		{
			for( Iterator i = choice.getChoices().iterator(); i.hasNext(); )
				((PepaProcess) i.next()).accept( this );
		}
		else
			result = component( choice );
	}

	public void visit( PepaCooperation cooperation )
	{
		if( sequential )
			throw new UnsupportedOperationException( "Cooperation inside the sequential component " + owner );
		cooperation.getProcess1().accept( this );
		PepaProcess p1 = result;
		cooperation.getProcess2().accept( this );
		result = new PepaCooperation( p1, result, rename( cooperation.getCoopSet() ) );
	}

	public void visit( PepaHide hide )
	{
		TreeMap outer = renaming;
		renaming = new TreeMap( outer );
		for( Iterator i = hide.getHideSet().iterator(); i.hasNext(); )
		{
			PepaAction a = (PepaAction) i.next();
			renaming.put( a, new PepaAction( "tau#" + a.getIdentifier() ) );
		}
		if( !renamings.contains( renaming ) )
			renamings.add( renaming );
		else
			renaming = (TreeMap) renamings.get( renamings.indexOf( renaming ) );
		hide.getProcess().accept( this );
		renaming = outer;
	}
}
