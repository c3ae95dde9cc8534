package belvirio.inf.pepa.pepamodel.statespace;

import belvirio.inf.pepa.pepamodel.PepaModel;
import belvirio.inf.pepa.pepamodel.other.DerivativeSet;
import belvirio.inf.pepa.pepamodel.other.PepaAction;
import belvirio.inf.pepa.pepamodel.other.PepaDerivative;
import belvirio.inf.pepa.pepamodel.process.PepaCooperation;
import belvirio.inf.pepa.pepamodel.process.PepaProcess;
import belvirio.inf.pepa.pepamodel.process.PepaVariable;
import belvirio.inf.pepa.pepamodel.visitors.DerivativeFinder;
import belvirio.inf.pepa.pepamodel.visitors.ModelNormaliser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * This class contains the core of the model tool
**/
public class StateSpaceExplorer
{
	/**
	 * This holds the leaf actors of the model
	**/
	private ArrayList explorerLeafs;
	/**
	 * This is a reference to the root of the model tree
	**/
	private ExplorerNode root;
	/**
	 * This is a reference to the PepaModel object that is being explored
	**/
	private PepaModel model;
	/**
	 * This is a reference to the normalised PepaModel object that is being explored
	**/
	private PepaModel normed;
	/**
	 * This holds the list of derivative sets for the model to be explored
	**/
	private List derivativeSets;
	/**
	 * This holds the unexplored configurations that have been generated
	**/
	private LinkedList unexplored;
	/**
	 * This holds the explored configurations of the model
	**/
	private LinkedList explored;
	/**
	 * This counts the number of states explored in this model
	**/
	private int stateCount;
	/**
	 * The constructor accepts a model and finds all the ProcessDerivative sets
	 * for the model
	**/
	public StateSpaceExplorer(PepaModel model)
	{
		this.model=model;
		//Normalise the model first
		ModelNormaliser mn = new ModelNormaliser(); 
		normed=mn.normaliseModel(model);
		//And set the derivativeSet list
		DerivativeFinder df = new DerivativeFinder();
		derivativeSets=df.findDerivatives(normed);
		PepaCooperation system = (PepaCooperation) normed.getSystemEquation();
		explorerLeafs = new ArrayList();
		// The system equation must be a cooperation. Its leaves are numbered left to right in the
		// order they are added.
		root=(ExplorerNode)generateExplorer(system);
		explorerLeafs.trimToSize();
	}
	/**
	 * This returns the DerivativeSet in which the Pepa Variable appears
	**/
	private DerivativeSet getDerivativeSet(PepaVariable v)
	{
		Iterator i = derivativeSets.iterator();
		while(i.hasNext())
		{
			DerivativeSet current = (DerivativeSet)i.next();
			if(current.contains(v))
					return current;
		}
		// Every variable in the system equation must belong to some derivative set, or
		// construction stops here.
		throw(new NoSuchElementException("Derivative "+v+" cannot be found in derivative set"));
	}
	/**
	 * This method builds up the strongly-connected tree structure below 
	 * the PepaCooperation
	**/
	private ExplorerComponent generateExplorer(PepaCooperation p)
	{
		// A process that is not a variable is cast to a cooperation.
		PepaProcess p1 = p.getProcess1();
		PepaProcess p2 = p.getProcess2();
		ExplorerComponent left;
		ExplorerComponent right;
		//First do the left one
		if(p1 instanceof PepaVariable)
		{
			DerivativeSet s = getDerivativeSet((PepaVariable)p1);
			// The index is the list size before add, so leaf k sits at position k of
			// explorerLeafs. The execute method depends on this.
			left=new ExplorerLeaf(s,s.indexOf((PepaVariable)p1),explorerLeafs.size());
			explorerLeafs.add(left);
		}
		else
			left=generateExplorer((PepaCooperation)p.getProcess1());
		//Now the Right One
		if(p2 instanceof PepaVariable)
		{
			DerivativeSet s = getDerivativeSet((PepaVariable)p2);
			right=new ExplorerLeaf(s,s.indexOf((PepaVariable)p2),explorerLeafs.size());
			explorerLeafs.add(right);
		}
		else
			right=generateExplorer((PepaCooperation)p.getProcess2());
		return new ExplorerNode(left,right,p.getCoopSet());
	}
	/**
	 * This returns a LinkedList containing the indices of the current derivatives
	 * of every leaf actor
	**/
	private LinkedList getCurrentConfiguration()
	{
		// Position k holds leaf k's index, so two configurations are equal exactly when every
		// leaf's index matches.
		LinkedList config = new LinkedList();
		Iterator i = explorerLeafs.iterator();
		while(i.hasNext())
			config.add(new Integer(((ExplorerLeaf)i.next()).getCurrentIndex()));
		return config;
	}
	/**
	 * This sets the current derivative indices of the leaf actors
	 * from a LinkedList of indices produced by getCurrentConfiguration
	 *
	**/
	private void setCurrentConfiguration(LinkedList l)
	{
		Iterator i = l.iterator();
		Iterator j = explorerLeafs.iterator();
		// The loop follows l. A list longer than the leaf list runs out of leaves, and a shorter
		// one leaves the remaining leaves unchanged.
		while(i.hasNext())
			((ExplorerLeaf)j.next()).setCurrent(((Integer)i.next()).intValue());
	}
	/**
	 * This method will explore the PepaStateSpace for the current model
	**/
	public void exploreStateSpace()
	{
		//First Instantiate all data structures
		unexplored=new LinkedList();
		explored=new LinkedList();
		//Get the current configuration and add it to the unexplored configuration
		unexplored.add(getCurrentConfiguration());
		// This is a breadth-first search: states are taken from the front and successors appended.
		// Duplicates may queue and are dropped on removal by a linear scan of explored.
		while(!unexplored.isEmpty())
		{
			//If this represents an already explored configuration, then ignore it
			if(explored.contains(unexplored.getFirst()))
			{
				unexplored.removeFirst();
				continue;
			}
			//Current gets the current unexplored configuration and sets it as current
			LinkedList current=(LinkedList)unexplored.removeFirst();
			setCurrentConfiguration(current);
			// Enabled sets are cached in the nodes, so they must be recomputed after the leaves
			// change.
			root.setEnabledActions();
			// A separate list is consumed so the root's enabled set is not modified.
			LinkedList l = new LinkedList(root.getEnabledActions());
			while(!l.isEmpty())
			{
				PepaAction a = (PepaAction)l.removeFirst();
				// The execute method only reads leaf indices, so every action here starts from the
				// configuration set above.
				ArrayList al= getCurrentStateExecutions(root,a);
				List newStates = executeActions(al,a);
				unexplored.addAll(newStates);
			}
			// A state is marked explored only after its successors are queued, so a self-loop is
			// queued once and then skipped.
			explored.addLast(current);
			System.out.print("|");
		}
		System.out.println("State Space exploration complete");
		System.out.println("The model has: " +explored.size()+" states.");
		System.out.println(explored);
		
	}
	/**
	 * This returns the string representation of the current action (for a certain action 
	 * the current component structure knows the executions that are carryable out
	**/
	public String getCurrentStateString(ExplorerComponent c, PepaAction a)
	{
		// "&" marks a node that synchronises on a and "|" one that does not. Leaves show their
		// index.
		if(c instanceof ExplorerLeaf)
			return String.valueOf(((ExplorerLeaf)c).getIndex());
		else
			return "("+getCurrentStateString(((ExplorerNode)c).getLeft(),a)+(((ExplorerNode)c).getCooperationSet().contains(a)?"&":"|")+getCurrentStateString(((ExplorerNode)c).getRight(),a)+")";
	}
	/**
	 * This method traverses the model tree to find the executions for this current
	 * action in this component
	**/
	public ArrayList getCurrentStateExecutions(ExplorerComponent c, PepaAction a)
	{
		ArrayList returnList = new ArrayList();
		if(c instanceof ExplorerLeaf)
		{
			if(((ExplorerLeaf)c).getEnabledActions().contains(a))
			{
				ArrayList l = new ArrayList();
				l.add(new Integer(((ExplorerLeaf)c).getIndex()));
				returnList.add(l);
				return returnList;
			}
			else
				return returnList;
		}
		else
		{
			// A node only yields executions for an action in its cached enabled set. Cooperating
			// children are combined pairwise and others are kept as alternatives. For example,
			// [[0],[1]] and [[2]] give [[0,2],[1,2]] or [[0],[1],[2]].
			if(((ExplorerNode)c).getEnabledActions().contains(a))
			{
				ArrayList left = getCurrentStateExecutions(((ExplorerNode)c).getLeft(),a);
				ArrayList right = getCurrentStateExecutions(((ExplorerNode)c).getRight(),a);
				if(((ExplorerNode)c).getCooperationSet().contains(a))
					return merge(left,right);
				else
					return concat(left,right);
			}
			else
				return returnList;
		}
	}
	/**
	 * This produces a list of lists of the states to which the current configuration
	 * can move - for the current action
	**/
	private List executeActions(ArrayList al, PepaAction a)
	{
		LinkedList newStates = new LinkedList();
		Iterator i = al.iterator();
		while(i.hasNext())
		{
			ArrayList l = (ArrayList)i.next();
			newStates.addAll(execute(l,a));
		}
		return newStates;	
	}
	/**
	 * This adds on to the execution list for an action in a component 
	 * this calls getNewIndex and getNewStates
	**/
	private List execute(ArrayList al, PepaAction a)
	{
		// Each entry is an Integer for a leaf that stays put, or a list of target indices for a
		// leaf that moves.
		ArrayList indexes = new ArrayList(explorerLeafs.size());
		for(int i=0;i<explorerLeafs.size();i++)
		{
			if(al.contains(new Integer(i)))
				indexes.add(getNewIndex((ExplorerLeaf)explorerLeafs.get(i),a));
			else
				indexes.add(new Integer(((ExplorerLeaf)explorerLeafs.get(i)).getCurrentIndex()));
		}
		// A copy is passed because getNewStates removes elements from its argument.
		LinkedList list=getNewStates(new LinkedList(indexes));
		return list;
	}
	/**
	 * This returns the list of derivative targets for that action in that leaf
	**/
	private List getNewIndex(ExplorerLeaf l, PepaAction a)
	{
		DerivativeSet s = l.getDerivativeSet();
		PepaDerivative d = l.getCurrent();
		// If there are no targets, this execution produces no configurations.
		List targets = d.getCurrentTargets(a);
		ArrayList indexes = new ArrayList(targets.size());
		Iterator i = targets.iterator();
		while(i.hasNext())
		{
			indexes.add(new Integer(s.indexOf((PepaVariable)i.next())));
		}
		return indexes;
	}
	/**
	 * Expands a list of fixed indices and lists of alternative indices
	 * into every resulting configuration
	**/
	private LinkedList getNewStates(LinkedList l)
	{
		// An empty input gives one empty configuration to prepend to. For example, [3,[1,2],0]
		// expands to [[3,1,0],[3,2,0]].
		if(l.size()==0)
		{
			LinkedList list = new LinkedList();
			list.add(new LinkedList());
			return list;
		}
		else if(l.getFirst() instanceof Integer)
		{
			Integer i = (Integer)l.removeFirst();
			return addToAll(getNewStates(l),i);
		}
		else if(l.getFirst() instanceof ArrayList)
		{
			ArrayList al = (ArrayList)l.removeFirst();
			LinkedList returnList = new LinkedList();
			LinkedList precopy = getNewStates(l);
			Iterator i = al.iterator();
			while(i.hasNext()) 
			{
				// addToAll changes lists in place, so each alternative needs its own copies of the
				// suffixes.
				LinkedList copy= new LinkedList();
				Iterator j = precopy.iterator();
				while(j.hasNext())
				{
					copy.add(((LinkedList)j.next()).clone());
				}
				returnList.addAll(addToAll(copy,(Integer)i.next()));
			}
			return returnList;
		}
		else
			return null;
	}
	/**
	 * This method will add an integer to the start of every list in a list
	 * of lists
	**/
	private static LinkedList addToAll(LinkedList one, Integer in)
	{
		Iterator i = one.iterator();
		while(i.hasNext())
		{
			LinkedList two = (LinkedList)i.next();
			// The inner lists are changed in place and the same outer list is returned.
			two.addFirst(in);
		}
		return one;	
	}
	
	/**
	 * This will merge together two lists of lists - If I have <1> and <2> it will produce <12>
	**/
	public static ArrayList merge(ArrayList one, ArrayList two)
	{
		ArrayList returnList = new ArrayList();
		// An empty side returns the other list itself rather than an empty product.
		if(one.isEmpty())
			return two;
		if(two.isEmpty())
			return one;
		Iterator i = one.iterator();
		while(i.hasNext())
		{
			ArrayList currentI = (ArrayList)i.next();
			Iterator j = two.iterator();
			while(j.hasNext())
			{
				ArrayList currentJ = (ArrayList)j.next();
				ArrayList combined = new ArrayList(currentI);
				combined.addAll(currentJ);
				returnList.add(combined);
			}
		}
		return returnList;
	}
	/**
	 * This will concatenate together two lists of lists - if I have <1> and <2> it will produce <1><2>
	**/
	public static ArrayList concat(ArrayList one, ArrayList two)
	{
		ArrayList returnList= new ArrayList();
		returnList.addAll(one);
		returnList.addAll(two);
		return returnList;
	}
	public String toString()
	{
		return root.toString();
	}
}
