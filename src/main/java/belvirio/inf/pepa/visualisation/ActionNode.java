package belvirio.inf.pepa.visualisation;

import belvirio.inf.pepa.process.Action;
import belvirio.inf.pepa.process.Activity;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

/**
 *Definition of a visual action node.
 *
 *
 */
public class ActionNode extends Node {

    private Action action;
    private Node next;
    private Node previous;
    private Edge edge;
    /**
     * Every constructed node registers here and stays until clear(); resetEnforcedState and
     * actionNodesWithStatus scan this whole list.
     */
    static Vector<ActionNode> allActionNodes = new Vector<ActionNode>();
    String enforcedstate;

    /** Constructor */
    public ActionNode(Action a) {
        super();
        action = a;
        setNodeSize(10);
        next = null;
        previous = null;
        allActionNodes.add(this);
        edge = null;
    }

    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.drawString(type(), (float) (location.getX() + size), (float) (location.getY() + size));
    }

    public String toString() {
        return action.toString();
    }

    /**
     * returns the action type of the node
     */
    public String type() {
        return action.typeName();
    }

    /**
     * returns the action type of the node, the same as {@link #type()}
     */
    public String typeName() {
        return action.typeName();
    }

    /**
     * returns the rate of the action
     */
    public String rate() {
        // Casts to Activity, so an Action that is not one throws ClassCastException.
        return ((Activity) action).rate().toString();
    }

    /**
     * sets the node that follows the action node
     */
    public void setNext(Node n) {
        next = n;
        // Linking to a following ActionNode also sets its back-link, keeping action chains
        // two-way; other node kinds get no back-link.
        if (next instanceof ActionNode) {
            ((ActionNode) next).setPrevious(this);
        }
    }

    /**
     * sets the node that precedes the action node
     */
    public void setPrevious(Node n) {
        previous = n;
    }

    /**
     * returns the node that precedes the action node
     */
    public Node getPrevious() {
        return previous;
    }

    /**
     * returns the state starting at this action node
     */
    public String getState() {
        // Builds "action.rest" by asking the next node, so next must be set first.
        return (toString() + "." + next.getState());
    }

    /**
     * Sets the enforced state
     */
    public void setEnforcedState(String s) {
        enforcedstate = s;
    }

    public static void resetEnforcedState() {
        for (ActionNode a : allActionNodes) a.setEnforcedState(null);
    }

    /**
     * returns the next state of the action node
     */
    public String getNextState() {
        // An enforced state overrides the computed one until reset() or resetEnforcedState()
        // clears it.
        return (enforcedstate == null) ? next.getState() : enforcedstate;
    }

    public Node getNext() {
        return next;
    }

    public static void clear() {
        allActionNodes.clear();
    }

    public static Vector<ActionNode> actionNodesWithStatus(int status) {
        Vector<ActionNode> a = new Vector<ActionNode>();
        for (ActionNode b : allActionNodes) if (b.getStatus() == status) a.add(b);
        return a;
    }

    /**
     * Sets the edge in which the action node is located.
     */
    public void setEdge(Edge e) {
        edge = e;
    }

    public Edge getEdge() {
        return edge;
    }

    public Graph getGraph() {
        // Needs setEdge to have run; the graph is taken from the edge's start node.
        return edge.getStart().getGraph();
    }

    public void reset() {
        super.reset();
        setEnforcedState(null);
    }

}
