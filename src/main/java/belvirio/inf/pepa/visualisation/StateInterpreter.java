/*
 * Maps the numbered states reported by the Peparoni driver onto the node graphs, keeping the
 * current state number and recomputing every Node status on each change. setNodes marks the nodes
 * of the current state CURRENT and marks reachable actions NEXT_OK with the number of the
 * successor they lead to. It blocks the rest, then blocks or regroups cooperating actions whose
 * partners disagree. SimulationRunner reads the NEXT_OK actions and calls gotoState with a chosen
 * number, which reruns setNodes. Node.resetAll clears statuses at the start of each recomputation.
 */
package belvirio.inf.pepa.visualisation;

import belvirio.inf.pepa.gui.VisualSingleStepDebuggerDialog;
import belvirio.inf.pepa.pepa.Peparoni;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class StateInterpreter 
{
    private Peparoni driver;
    /**
     * Number of the current state; it starts at 1, the state that getOrder also reads.
     */
    private int currentstate;
    
    public StateInterpreter(Peparoni driver)
    {
        this.driver = driver;
        currentstate = 1;
        setNodes();
    }
    /**
     * Moves to a successor of the current state whose description has a component equal to trans.
     * The walk vector is fetched once, and break leaves only the inner loop, so the scan goes on
     * over the remaining successors. The last matching successor is kept, and each match reruns
     * setNodes. If nothing matches, the state is unchanged.
     */
    public void gotoState(String trans)
    {
        Vector walkVec = driver.getwalkVec(currentstate,false);
        
        // Entries come in pairs: a state number, then the description of that state.
        for(int i = 0; i < walkVec.size();i+=2)
        {
            String s = (String)walkVec.elementAt(i+1); 
            Integer is = new Integer((String)walkVec.elementAt(i));          
            
            Vector st = divideState(s);
            for(Iterator j = st.iterator();j.hasNext();)
            {
                s = (String)j.next();
                if(s.equals(trans))
                {
                	 currentstate =  is.intValue();
                	 setNodes();
                	 break;
                }
            }
        }
    }
    public void gotoState(int state)
    {
        currentstate = state;
        setNodes();
    }
    public int getCurrentState()
    {
        return currentstate;
    }
    /**
     * Splits a state description into its component names in order, dropping cooperation sets
     * between '<' and '>' and skipping '||'; e.g. "P1 <a,b> Q1 || R" gives [P1, Q1, R]. Every '<'
     * or '||' must be followed by a component, otherwise nextToken throws NoSuchElementException.
     */
    private Vector<String> divideState(String s)
    {
        Vector<String> states = new Vector<String>();
        StringTokenizer st = new StringTokenizer(s,"<>|",true);
        while(st.hasMoreTokens())
        {
            s = st.nextToken();
            if(s.equals("<"))
            {
                while(true)
                {
                    String t = st.nextToken();
                    if (t.equals(">"))
                        break;
                }
                s = st.nextToken();
            }
            else if(s.equals("|"))
            {
                // skip the second '|' of the separator
                st.nextToken();
                s = st.nextToken();
            }
            states.add(s.trim());
        }
        return states;
    }
    public void setNodes()
    { 
    
        // Every status is cleared first, so only what this pass sets survives.
        Node.resetAll();
        
        Vector newActiveTrans = new Vector();
        Vector nodes = new Vector();
        String currentState = driver.getinitwalk(currentstate);
        
        
        Trace.write(Trace.STATE,currentstate + " - " + currentState);
        
				// Any exception from updating the debugger's state field is ignored, so the
				// recomputation goes on without it.
				try
				{
					VisualSingleStepDebuggerDialog.currentState.setText(currentState);
		    }
		    catch(Exception e)
		    {}
        
      
        // Phase one: for each component name, find the nodes reached under that name and mark the
        // current positions.
        for(Iterator n = ((Vector)divideState(currentState)).iterator();n.hasNext();)
        {
            String skip = (String)n.next();
          
            for(Iterator i = (Node.getNodeByNextState(skip)).iterator();i.hasNext();)
            { 
                Node node = (Node)i.next();
                if(node instanceof ProcessNode)
                {
                    node.setStatus(Node.CURRENT);
                    ProcessNode ppn = (ProcessNode) node;
                    nodes.add(ppn);
                    for(Iterator e = ppn.getEdges().iterator();e.hasNext();)
                    {
                        Edge ee = (Edge) e.next();
                        // An edge without actions leads straight to another process, which is
                        // current too.
                        if(ee.getActions().size()==0)
                        {
                            ee.getEnd().setStatus(Node.CURRENT);
                            nodes.add(ee.getEnd());
                        }
                    }
                }
                else
                {
                    ActionNode an = (ActionNode) node;
                    // An action followed by a process stands for that process. Otherwise the
                    // action itself is current only if its previous status was NEXT_OK or CURRENT.
                    if(an.getNext() instanceof ProcessNode)
                    {
                        an.getNext().setStatus(Node.CURRENT);
                        nodes.add(an.getNext());
                    }
                    else if((an.getPrevStatus() == Node.NEXT_OK ||an.getPrevStatus() == Node.CURRENT))
                    {
                        node.setStatus(Node.CURRENT);
                        nodes.add(node);
                    }
                }
            }
        }
        
        // Phase two: walk lists each successor as a state number, then its description. An action
        // becomes NEXT_OK when its next state name appears in that successor, and the successor's
        // number is recorded. An action matched by several successors keeps the last number and is
        // listed once per match.
        Vector walk = driver.getwalkVec(currentstate,false);
        for(int k = 0; k < walk.size(); k+=2)
        {
            int i = new Integer((String)walk.elementAt(k)).intValue();
            Vector nextStates = divideState((String)walk.elementAt(k+1));
                  
            for(Iterator j = nodes.iterator();j.hasNext();)
            {
                Node node = (Node)j.next();
                if(node instanceof ProcessNode)
                {
                    // mark the first action of each edge active if it leads into
                    // this successor state, and remember that state
                    for(Iterator n = ((ProcessNode)node).getEdges().iterator();n.hasNext();)
                    {
                        Edge edge = (Edge)n.next();
                        if(edge.getActions().size() > 0)
                        {
                            ActionNode an = edge.getActions().get(0);
                            if(nextStates.contains(an.getNextState()))
                            {
                                an.setStatus(Node.NEXT_OK);
                                an.setStateRepresented(i);
                                newActiveTrans.add(an);
                            }
                        }
                    }
                }
                else if(node instanceof ActionNode)
                {
                    ActionNode an = (ActionNode) node;
                    // For a current action, the candidate is the action that follows it.
                    Node nn = ((ActionNode)node).getNext();
                    if(nn instanceof ActionNode)
                    {
                        an = (ActionNode)nn;
                        if(nextStates.contains(an.getNextState()))
                        {
                            an.setStatus(Node.NEXT_OK);
                            an.setStateRepresented(i);
                            newActiveTrans.add(an);
                        }
                    }
                }
            }
        }
           
           
        // Phase three: candidate actions that no successor reached become NEXT_BLOCKED.
        for(Iterator i = nodes.iterator();i.hasNext();)
        {
            Node node = (Node)i.next();
            if(node instanceof ProcessNode)
            {
                    // first actions that did not become active are passive
                    for(Iterator n = ((ProcessNode)node).getEdges().iterator();n.hasNext();)
                    {
                        Edge edge = (Edge)n.next();
                        if(edge.getActions().size() > 0)
                        {
                            ActionNode an = edge.getActions().get(0);
                            if(an.getStatus() != Node.NEXT_OK)
                            {
                                an.setStatus(Node.NEXT_BLOCKED);
                            }
                        }
                    }
            }
            else if(node instanceof ActionNode)
            {
               ActionNode an = (ActionNode)node;
               if(an.getNext().getStatus()!= Node.NEXT_OK)
                    an.getNext().setStatus(Node.NEXT_BLOCKED);
            }
        }
       
        int counter = 0;
        // Phase four: a surviving action must agree with every graph cooperating on its type, with
        // cooperation followed transitively.
        for(Iterator i = newActiveTrans.iterator();i.hasNext();)
        {
            ActionNode an = (ActionNode)i.next();
            if(an.getStatus()==Node.NEXT_OK)
            {
                Vector newStates = new Vector();
                Vector parallel = gatherAllCoops(an.getGraph(),an.typeName());
                for(Iterator j = parallel.iterator();j.hasNext();)
                {
                    Graph graph = (Graph)j.next();
                    // A cooperating graph with no active action of this type blocks the type in
                    // all those graphs, and this action too; the loop still goes on to the
                    // remaining graphs.
                    if(!graph.containsActiveActionOfType(an.typeName()))
                    {
                        setAllANsFromTo(parallel,an.typeName(),Node.NEXT_OK,Node.NEXT_BLOCKED);
                        an.setStatus(Node.NEXT_BLOCKED);
                        continue;
                    }
                    for(Iterator k =graph.actionsInCooperation().iterator();k.hasNext();)
                    {
                        ActionNode actionNode = ((ActionNode)k.next());
                        if(actionNode.typeName().equals(an.typeName()))
                        {
                            if(actionNode.getStatus() == Node.NEXT_OK)
                                newStates.add(actionNode);
                        }
                    }
                }
                // If every partner already points at the same successor, nothing changes.
                boolean sameSuccessor = true;
                for(Iterator j = newStates.iterator();j.hasNext();)
                {
                    ActionNode jn = (ActionNode)j.next();
                    if(jn.getStateRepresented() != an.getStateRepresented())
                    {
                        sameSuccessor = false;
                        break;
                    }
                }
                if(!sameSuccessor)
                {
                    boolean found = false;
                    // Otherwise, look for one successor containing this action's next state and
                    // that of every partner; e.g. successor 4 with components [P2, Q2] fits
                    // actions leading to P2 and Q2. All of them are then moved to it.
                    for(int j = 0 ; j < walk.size(); j+=2)
                    {
                        int successor = new Integer((String)walk.elementAt(j)).intValue();
                        Vector nextStates = divideState((String)walk.elementAt(j+1));
                        if (!nextStates.contains(an.getNextState()))
                            continue;
                        boolean containsAll = true;
                        for(Iterator k = newStates.iterator();k.hasNext();)
                        {
                            ActionNode jn = (ActionNode)k.next();
                            if(!nextStates.contains(jn.getNextState()))
                            {
                                containsAll = false;
                                break;
                            }
                        }
                        if(containsAll)
                        {
                            found = true;
                            an.setStateRepresented(successor);
                            for(Iterator k = newStates.iterator();k.hasNext();)
                            {
                                ActionNode jn = (ActionNode)k.next();
                                jn.setStateRepresented(successor);
                            } 
                            break;
                        }
                    }
                    // With no such successor, the whole synchronised set is blocked.
                    if(!found)
                    {
                        an.setStatus(Node.NEXT_BLOCKED);
                        for(Iterator j = newStates.iterator();j.hasNext();)
                        {
                            ActionNode jn = (ActionNode)j.next();
                            jn.setStatus(Node.NEXT_BLOCKED);
                        }
                    }
                }
            }
        }
        for(Iterator m = ActionNode.allActionNodes.iterator();m.hasNext();)
        {
        	Node n = (Node)m.next();
        	if(n.getStatus() == Node.NEXT_OK)
        	{
        		 counter++;
        	} 
        }
        
    }
    
    /**
     * Changes only actions whose status equals from, so actions with any other status keep it.
     */
    private void setAllANsFromTo(Vector nodes,String type,int from, int to)
    {
        for(Iterator i = nodes.iterator();i.hasNext();)
        {
            Graph graph = (Graph)i.next();
            for(Iterator j = graph.actionsOfType(type).iterator();j.hasNext();)
            {
                ActionNode an = (ActionNode)j.next();
                if(an.getStatus() == from)
                    an.setStatus(to);
            }
        }
    }
    /**
     * Transitive closure over cooperation: size grows as graphs are appended, so newly added ones
     * are scanned too. For example, if A cooperates with B and B with C on the type, C is included
     * for A. The contains check keeps duplicates out and stops the growth.
     */
    private Vector gatherAllCoops(Graph graph, String type)
    {
        Vector parallel = graph.cooperatingOn(type);
        int size = parallel.size();
        for(int j=0;j<size;j++)
        {
            Graph g = (Graph)parallel.get(j);
            for(Iterator k = g.cooperatingOn(type).iterator();k.hasNext();)
            {
                Graph h = (Graph)k.next();
                if(!parallel.contains(h))
                {
                    parallel.add(h);
                    size++;
                }
            }
        }
        
        return parallel;
    }
    /**
     * Component names of state 1, in the order they appear in its description.
     */
    public Vector<String> getOrder()
    {
        return divideState(driver.getinitwalk(1));
    }
    
}
