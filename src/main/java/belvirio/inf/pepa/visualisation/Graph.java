/*
 * Splits the process nodes into separate graphs, lays each graph out with a force-directed spring
 * model, and paints it. createGraphs starts a Graph from each node whose graph is still null and
 * lets findGraph fill it. doGraphs then builds connections, scatters the nodes at random, runs M
 * layout steps, updates the edges and shifts the graph to the origin. Each layout step computes
 * every next position from the old ones before moving any node, then refreshes the shared
 * bounding-box fields. Graphs also record which action types they cooperate on with other graphs.
 */
package belvirio.inf.pepa.visualisation;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.vecmath.Vector2d;

public class Graph {

	Vector<ProcessNode> members = new Vector<ProcessNode>();
	Vector<Connection> connections = new Vector<Connection>();
	Vector<COOP> coops = new Vector<COOP>();
	
	Vector<Point2D> tmpPoints;
	
	int width = 0, height = 0;
	
	/**
	 * C1 scales the logarithmic attraction and C2 is the distance where it reaches zero. C3 scales
	 * the inverse-square repulsion and works out to 12500 by integer division. C4 damps the total
	 * force applied in one step.
	 */
	private static final double C1 = 2, C2 = 1, C3 = 25000/2, C4 = 0.1; // spring constants 
	
	/**
	 * Number of layout steps doGraphs runs on each graph.
	 */
	public static int M = 500;
	
	/**
	 * Bounding box and centre of the node centres, rewritten by updateExtents and read by center
	 * and getCenterPos.
	 */
	double minx, maxx, miny, maxy, centerx, centery;
	
	/**
	 * Last position given to setPos, so the next call can move the nodes by the difference.
	 */
	Point2D position = new Point(0, 0);
	
	public static Vector<Graph> allGraphs;
	
	boolean displayed = true;
	
	public void addNode(ProcessNode n) {
		members.add(n);
	}
	
	public int size() {
		return members.size();
	}
	
	public void paint(Graphics g) {
		if (!displayed)
			return;
		for (ProcessNode pn : members) {
			for (Edge e : pn.getEdges())
				e.paint(g);
		}
		
		for (Node n : members) {
			n.paint(g);
		}
	}	
	
	/**
	 * Graphs that come back empty from findGraph are dropped, so every graph in allGraphs has at
	 * least one member.
	 */
	public static void createGraphs() {
		allGraphs = new Vector<Graph>();
		for (ProcessNode n : ProcessNode.allProcessNodes) {
			if (n.graph == null) {
				Graph g = new Graph();
				n.findGraph(g);
				if (g.size() > 0)
					allGraphs.add(g);
			}
		}
		// Edge types are set only after every graph has been built.
		Edge.setTypes();
	}
	
	/**
	 * Requires createGraphs to have run first, because allGraphs starts out null.
	 */
	public static void clear() {
		allGraphs.clear();
		Node.clear();
		ProcessNode.clear();
		ActionNode.clear();
		Edge.clear();
	}
	
	public static void doGraphs() {
		// The order matters: connections need members, layout needs connections and positions, and
		// center needs the extents from the last step.
		createGraphs();
		for (Graph gr : allGraphs) {
			gr.findConnections();
			gr.randomizeLayout();
			for (int i = 0; i < M; i++) {
				gr.layout();
				
			}
			
			gr.updateEdges();
			gr.center();
		}
	}
	
	public static void iterateLayout() {
		for (Graph gr : allGraphs) {
			gr.layout();
		}
	}
	 
	/**
	 * connectionBetween matches either direction, so each unordered pair is added once. If a is
	 * connected to b and b to a, the second check finds the first Connection.
	 */
	private void findConnections() {
		for (ProcessNode a : members) {
			for (ProcessNode b : members) {
				if ((b != a) && a.isConnectedTo(b) && 
						connections.contains(connectionBetween(a, b)) == false) {
					connections.add(new Connection(a, b));
				}
			}
		}
	}
	
	public Connection connectionBetween(Node a, Node b) {
		for (Connection c : connections) {
			if (c.a == a && c.b == b)
				return c;
			if (c.b == a && c.a == b)
				return c;
		}
		return null;
	}
	
	private void randomizeLayout() {
		// Seeded from the clock, so each run starts from a different layout with coordinates from
		// 0 to 399.
		Random r = new Random(System.currentTimeMillis());
		for (ProcessNode pn : members) {
			pn.setPos(new Point2D.Double(r.nextInt(400),
					r.nextInt(400)));
		}
		updateExtents();
	}
	
	/**
	 * Counts intersecting pairs of straight connection lines. Because j starts at i, each line is
	 * also counted once against itself, and lines that share an endpoint count as intersecting.
	 */
	private int overlaps() {
		int ret = 0;
		Vector<Line2D> es = new Vector<Line2D>();
		
		for (Connection edge : connections) {
			es.add(new Line2D.Double(edge.a.getCenter(), edge.b.getCenter()));
		}
		
		for (int i = 0; i < es.size(); i++) {
			Line2D edge1 = es.elementAt(i);
			for (int j = i; j < es.size(); j++)
				if (edge1.intersectsLine(es.elementAt(j)))
					ret++;
		}
		return ret;
	}
	
	/**
	 * For two nodes 50 apart, repulsion is 12500/2500 = 5 and attraction is 2*ln(50) ≈ 7.8, so the
	 * pair drifts together. Below distance 1 the logarithm turns negative and pushes connected
	 * nodes apart.
	 */
	public void layout() { 
		for (ProcessNode pn : members) {		
			double x = pn.getCenter().getX();
			double y = pn.getCenter().getY();
			
			Vector2d force = new Vector2d(0, 0);
			
			// repulsion
			for (ProcessNode other : members) {
				if (other != pn) {
					double oX = other.getCenter().getX();
					double oY = other.getCenter().getY();
					Vector2d forceVector = new Vector2d(x - oX, y - oY);
					double force2 = (C3 / forceVector.lengthSquared());
					forceVector.normalize();
					forceVector.scale(force2);
					force.add(forceVector);
				}
			}
	
			// attraction
			for (Connection con : connections) {
				if (con.a == pn) {
					double oX = con.b.getCenter().getX();
					double oY = con.b.getCenter().getY();
					Vector2d forceVector = new Vector2d(oX-x, oY-y);
					double force2 = C1 * Math.log(forceVector.length() / C2);
					forceVector.normalize();
					forceVector.scale(force2);
					force.add(forceVector);
				} else if (con.b == pn) {
					double oX = con.a.getCenter().getX();
					double oY = con.a.getCenter().getY();
					Vector2d forceVector = new Vector2d(oX-x, oY-y);
					double force2 = C1 * Math.log(forceVector.length() / C2);
					forceVector.normalize();
					forceVector.scale(force2);
					force.add(forceVector);
				}
			}
			// The summed force is damped to a tenth and added to the current centre, giving the
			// next position.
			force.scale(C4);
			force.add(new Vector2d(x, y));
			// The next position is only staged here, so later nodes in this pass still see the old
			// positions.
			pn.setNextPosVector2d(force);
		}
		// All nodes move together, and only after that are the extents recomputed and the done
		// flags on the connections cleared.
		moveMembersToNext();
		updateExtents();
		resetConnectionsDone();
	}
	
	
	
	private void resetConnectionsDone() {
		for (Connection c : connections)
			c.done = false;
	}
	
	
	/**
	 * The first node seeds all four bounds. With no members, the previous bounds are kept. Width
	 * and height are truncated to int.
	 */
	public Rectangle updateExtents() {
		boolean first = true; 
		for (ProcessNode pn : members) {
			double x = pn.getCenter().getX();
			double y = pn.getCenter().getY();
			if (first) {
				minx = x;
				maxx = x;
				miny = y;
				maxy = y;
				first = false;
			} else {
				if (x > maxx)
					maxx = x;
				else if (x < minx)
					minx = x;
				if (y > maxy)
					maxy = y;
				else if (y < miny)
					miny = y;
			}
		}
		centerx = minx + (maxx - minx) / 2;
		centery = miny + (maxy - miny) / 2;
		width = (int) (maxx - minx);
		height = (int) (maxy - miny);
		return new Rectangle((int) minx, (int) miny, width, height);
	}
	
	/**
	 * Saves centres in member order, and recallPoints depends on that order staying the same.
	 */
	public void storePoints() {	
		tmpPoints = new Vector<Point2D>();
		for (ProcessNode n : members) {
			tmpPoints.add(n.getCenter());
		}
	}
	
	public void recallPoints() {
		for (int i = 0; i < members.size(); i++) {
			members.elementAt(i).setCenterPos(tmpPoints.elementAt(i));
		}
	}
	
	public void center() {
		// Shifts the graph so its minimum corner sits at (0,0).
		move(new Vector2d(-1.0 * minx, -1.0 * miny));
		updateExtents();
	}
	
	private void moveMembersToNext() {	
		for (ProcessNode pn : members) {
			pn.goToNextPosition();
		}
	}
	
	private void updateEdges() {
		for (ProcessNode pn : members)
			pn.updateEdges();
	}
	
	
	public void move(Vector2d v) {
		for (ProcessNode pn : members) {	
			Vector2d newPos = pn.getPosVector2d();
			newPos.add(v);
			// New coordinates are truncated to int, so small moves can be lost.
			pn.setPos((int) newPos.x, (int) newPos.y);
		}
	}
	
	/**
	 * Moves by the difference from the last position. Going from (0,0) to (100,50) shifts every
	 * node by (100,50).
	 */
	public void setPos(Point2D p) {
		Point2D oldPos = position;
		position = p;
		move(new Vector2d(p.getX() - oldPos.getX(), p.getY() - oldPos.getY()));	
	}
	
	public Point2D getCenterPos(){
		return new Point2D.Double(centerx,centery);
	}
	
	public void setPos(double x, double y) {
		setPos(new Point2D.Double(x, y));
	}

	public static Graph getGraph(int n) {
		return allGraphs.elementAt(n);
	}

	public Vector<ProcessNode> getMembers() {
		return members;
	}
	
	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	public boolean isDisplayed() {
		return displayed;
	}

	public boolean containsNode(String state) {
		for (ProcessNode pn : members) {
			if (pn.getName().equals(state))
				return true;
		}
		return false;
	}
	
	/**
	 * Named after the first member; graphs from createGraphs always have one.
	 */
	public String toString() {
		return members.elementAt(0).getName();
	}

	public static Graph graphContaining(String name) {
		for (Graph g : allGraphs) {
			if (g.containsNode(name)) {
				return g;
			}
		}
		return null;
	}

	public void addCoop(Vector<String> coopActions, Graph g2) {
		coops.add(new COOP(coopActions, g2));
	}
	
	/**
	 * True if some action of this type has status NEXT_OK, or if no action of this type exists at
	 * all. The break only leaves the innermost loop.
	 */
	public boolean containsActiveActionOfType(String type) {
		boolean active = false, present = false;

		for (ProcessNode pn : members) {
			for (Edge e : pn.getEdges()) {
				for (ActionNode an : e.getActions()) {
					if (an.typeName().equals(type)) {
						present = true;
						// status 2 marks an active action
						if (an.getStatus() == Node.NEXT_OK) {
							active = true;
							break;
						}
					}
				}
			}
		}
		return active || !present;
	}
	
	/**
	 * Lists the graphs linked to this one through a cooperation set that contains the given type.
	 */
	public Vector<Graph> cooperatingOn(String type) {
		Vector<Graph> ret = new Vector<Graph>();
		for (COOP c : coops) {
			if (c.actions.contains(type))
				ret.add(c.other);
		}
		return ret;
	}
	
	public Vector<ActionNode> actionsInCooperation() {
		Vector<String> allCoopActions = new Vector<String>();
		Vector<ActionNode> ret = new Vector<ActionNode>();
		
		for (COOP c : coops) 
			allCoopActions.addAll(c.actions);
		
		for (ProcessNode pn : members)
			for (Edge e : pn.getEdges()) {
				for (ActionNode a : e.getActions()) {
					if (allCoopActions.contains(a.type()))
						ret.add(a);
				}
			}
		
		return ret;
	}
	
	public Vector<ActionNode> actionsOfType(String type) {
		Vector<ActionNode> ret = new Vector<ActionNode>();
		for (ProcessNode pn : members) {
			for (Edge e : pn.getEdges()) {
				for (ActionNode an : e.getActions()) {
					if (an.typeName().equals(type))
						ret.add(an);
				}
			}
		}
		return ret;
	}
	
	public String coopString() {
		String ret = "\n" + toString() + "\n";
		for (COOP c : coops) {
			ret += c.toString() + "\n";
		}
		return ret;
	}
	
	/**
	 * One cooperation record: a set of action names shared with another graph.
	 */
	private class COOP {
		Vector<String> actions;
		Graph other;
		
		public COOP(Vector<String> actions, Graph other) {
			this.actions = actions;
			this.other = other;
		}
		
		/**
		 * Formats the record as the action names separated by spaces, then "> " and the other
		 * graph's first node name.
		 */
		public String toString() {
			String ret = "";
			for (String a : actions) {
				ret += a + " ";
			}
			ret += "> " + other;
			return ret;
		}
	}
	
}
