package belvirio.inf.pepa.visualisation;

import belvirio.inf.pepa.process.Process;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Vector;

public class ProcessNode extends Node {
    // Statics
    static Vector<ProcessNode> allProcessNodes=new Vector<ProcessNode>(); // All process nodes known
    // Variables
    private String name;
    private Vector<Edge> edges;
    String state;
    Graph graph;

    /**
     * Recursively search for a graph for this node.
     * If at any point we have a graph set, we stop.
     */
    public void findGraph(Graph graph){
        // Stops at nodes that already have a graph, and prefers the graph of any neighbour over
        // the one passed in, the last such neighbour winning. Only outgoing edges are followed, so
        // nodes that are reached only by incoming edges are left to other calls.
        if (this.graph!=null)
            return;
        this.graph=graph;
        for (Edge e:edges){
            if (e.getEnd().getGraph()!=null)
                this.graph=e.getEnd().getGraph();
        }
        this.graph.addNode(this);
        for (Edge e:edges){
            if (e.getEnd().graph==null)
                e.getEnd().findGraph(this.graph);
        }
    }

    /**
     * Get the nodes by the process name
     * @param name
     * @return The appropriate Node
     */
    public static ProcessNode getNodeByName(String name){
        for (ProcessNode pn:allProcessNodes)
            if (name.equals(pn.name))
                return pn;
        return null;
    }

    public static void clear(){
        allProcessNodes.clear();
    }

    /**
     * Check to see whether we are connected to o.
     * @param o
     */
    public boolean isConnectedTo(ProcessNode o){
        for (Edge e:edges)
            if (e.getEnd()==o)
                return true;
        return false;
    }

    public ProcessNode(String name){
        // A node with a name already in use is left out of allProcessNodes, with null name and
        // edges, though Node() has already added it to allNodes.
        if (getNodeByName(name)==null){
            edges=new Vector<Edge>();
            this.name=name;
            allProcessNodes.add(this);
            // Overrides the Node default size of 10.
            setNodeSize(20);
        }
    }

    // Add a connection to another ProcessNode
    private void addConnection(String name){
        // Names with no node are dropped without an edge.
        ProcessNode end=getNodeByName(name); // Find the endpoint
        if (end==null) // If it does not exist
            return;
        edges.add(new Edge(this,end)); // Add the transition to the edges
    }

    /**
     * Recursively parses a process'es components.
     * @param p The Process
     */
    public void extractProcess(Process p){
        if (p==null) // Empty pars
            return;
        // Split up based on process typ:
        switch (p.Processtag){ // Proces type
            case Process.Var_tag: { // R<= VAR x
                addConnection(((Process.Var)p).pn); // The variable connects this
                break;
            }
            case Process.Prefix_tag: { // R <= (s,r).Q -> S <= Q
                Process next=((Process.Prefix)p).p;
                // The continuation is processed first so its edge exists, and the action then goes
                // onto the most recently added edge. Example: (a,r).(b,s).Q gives one edge to Q
                // carrying b, then a.
                extractProcess(next); // First we get the next element
                edges.lastElement().addAction(new ActionNode(((Process.Prefix)p).a)); // Then we add the edge
                break;
            }
            // Both branches add their edges to this same node.
            case Process.Sum_tag:
                extractProcess(((Process.Sum)p).p1);
                extractProcess(((Process.Sum)p).p2);
                break;
        }
    }

    // Basic PROCESS NODE
    public void paint(Graphics g){
        super.paint(g);
        ((Graphics2D)g).drawString(name, (float)(location.getX()+size),(float)(location.getY()+size));
    }

    /**
     * Outgoing edges are updated first, then incoming ones except self-loops, which the first loop
     * already covered. graph must already be set, because updateExtents is called on it.
     */
    public void setPos(Point2D location){
        super.setPos(location);
        for (Edge e:edges)
            e.updatePos();
        for (Edge e:Edge.allEdgesEndingWith(this))
            if (e.getStart()!=this)
                e.updatePos();
        graph.updateExtents();
    }

    /**
     * For bulk moves, where the caller is expected to call updateEdges afterwards.
     */
    public void setPosNoEdgeUpdate(Point2D location){
        super.setPos(location);
    }

    /**
     * Updates all edges connected to this one.
     */
    public void updateEdges(){
        for(Edge e:edges)// "diverging edges"
            e.updatePos();
        for (Edge e:Edge.allEdgesEndingWith(this)) // "converging edges"
            e.updatePos();
    }

    public String getName(){
        return name;
    }

    public String toString(){
        String s=name+"\n";
        for (Edge e:edges)
            s=s+"  "+e+"\n";
        return s;
    }

    /**
     * Returns the state (currently just name)
     */
    public String getState(){
        return getName();
    }

    /**
     * Returns the next state (also currently just name)
     */
    public String getNextState(){
        return getName();
    }

    /**
     * Return all out-bound edges.
     */
    public Vector<Edge> getEdges(){
        // Returns the node's own vector, so changes to it affect this node.
        return this.edges;
    }

    @Override
    public Graph getGraph() {
        return graph;
    }

}
