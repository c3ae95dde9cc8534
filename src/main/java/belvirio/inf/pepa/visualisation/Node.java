package belvirio.inf.pepa.visualisation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.vecmath.Vector2d;

/**
 * The highest (Graph)Node class in the hierarchy.
 * A node is an object that can be displayed within the view.
 * This is the parent class for the ActionNode and ProcessNode.
 */
class Node extends Component{
    // Status
    static final int INACTIVE=0; // Grey
    /**
     * Status values index colors, so they must stay within 0..3 or paint throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int CURRENT=1; // Blue
    static final int NEXT_OK=2; // Green
    static final int NEXT_BLOCKED=3; // Red
    // Types
    static final int PROCESS=1;
    static final int ACTION=2;
    // Statics
    public static Vector<Node> allNodes=new Vector<Node>(); // A vector with every node
    // Protected Variables
    protected Color[] colors; // The colors used
    /**
     * location is the top-left corner of the node's bounding square, not its center; area is
     * derived from it.
     */
    protected Point2D location,nextlocation; // The location of this node
    protected double size; // The size of the node
    protected int type; // The type of node
    protected int status; // The current status of the node
    protected int prevstatus; // The previous node status
    protected int staterep;
    protected Ellipse2D.Double area; // The area represented

    public Node(){
        initColors(); // Init colours
        location=new Point2D.Double(0,0); // Init location
        size=10; // Init size
        status=INACTIVE; // Init the status
        prevstatus=INACTIVE;
        staterep=0;
        area=new Ellipse2D.Double(location.getX(),location.getY(),size,size); // Init the area
        allNodes.add(this); // Add us to the vector
    }
    private void initColors(){  // Create the colors used
        colors=new Color[4];
        colors[Node.INACTIVE]=new Color(0.9f,0.9f,0.9f); // Inactive
        colors[Node.CURRENT]=Color.BLUE;
        colors[Node.NEXT_OK]=Color.GREEN;
        colors[Node.NEXT_BLOCKED]=Color.RED;
    }

    public static void resetAll(){
        for (Node n:allNodes)
            n.reset();
    }

    /**
     * Switches the previous and current state (status)
     * Inactivates the node.
     */
    public void reset(){
        // The old status is saved before deactivating, so getPrevStatus can still read it.
        prevstatus=status;
        setStatus(Node.INACTIVE);
    }

    // Returns a vector of all nodes with the corresponding state
    public static Vector<Node> getNodeByState(String s){
        Vector<Node> out=new Vector<Node>();
        for (Node n:allNodes)
            if (n.getState().equals(s))
                out.add(n);
        return out;
    }

    // Returns a vector of all nodes with the corresponding nextstate
    public static Vector<Node> getNodeByNextState(String s){
        Vector<Node> out=new Vector<Node>();
        for (Node n:allNodes)
            if (n.getNextState().equals(s))
                out.add(n);
        return out;
    }

    // Was the node clicked on point p?
    public boolean wasClicked(Point p){
        // The hit test uses the ellipse, so clicks in the square's corners miss.
        if (area.contains(p))
            return true;
        return false;
    }

    // Remove all nodes
    public static void clear(){
        allNodes.clear();
    }

    // Paint the node in the supplied graphics window
    public void paint(Graphics g){
        super.paint(g);
        Graphics2D g2=(Graphics2D)g;
        g2.setColor(colors[status]);
        g2.fill(area);
        g2.setColor(Color.BLACK);
        g2.draw(area);
    }

    // Distance from other node
    public double distanceTo(Node o){
        return location.distance(o.getPos());
    }

    // Vector between two nodes
    public Vector2d vectorFrom(Node o){
        // Points from o to this node; this at (10,0) and o at (4,0) give (6,0).
        double x=location.getX()-o.getPos().getX(), y=location.getY()-o.getPos().getY();
        return new Vector2d(x,y);
    }

    // Set next (modified) position
    public void setNextPos(Point location){
        this.nextlocation=location;
    }

    public void setNextPosVector2d(Vector2d loc2d){
        // Coordinates are truncated toward zero, so (3.7,-2.9) becomes (3,-2).
        this.nextlocation=new Point((int)loc2d.x,(int)loc2d.y);
    }

    // Switch to the next location (NOT SMOOTH)
    public void goToNextPosition(){
        if (nextlocation==null){
            return;
        }
        // Clearing nextlocation keeps repeated calls from re-applying the same move.
        location=nextlocation;nextlocation=null;
        area=new Ellipse2D.Double(location.getX(),location.getY(),size,size);
    }

    // Move all nodes to the next location
    public static void moveAllToNext(){
        for (Node n:allNodes){
            n.goToNextPosition();
        }
    }

    // Set the upper left position
    public void setPos(double x,double y){
        setPos(new Point2D.Double(x,y));
    }

    public void setPos(Point2D location){
        this.location=location;
        area=new Ellipse2D.Double(this.location.getX(),this.location.getY(),size,size);
    }


    /**
     * Sets the center position of this node
     * @param p The new center
     */
    public void setCenterPos(Point2D p){
        // Converts a center to a top-left corner; size 20 with center (100,50) gives (90,40).
        setPos(new Point2D.Double(p.getX()-size/2,p.getY()-size/2));
    }

    public void setCenterPos(double x, double y){
        setCenterPos(new Point2D.Double(x,y));
    }

    public Point2D getPos(){
        return location;
    }

    public Point2D getCenter(){
        return new Point2D.Double(location.getX()+size/2,location.getY()+size/2);
    }

    public Vector2d getPosVector2d(){
        return new Vector2d(location.getX(),location.getY());
    }

    public Vector2d getNextPosVector2d(){
        // Throws NullPointerException when no next position is pending, including after
        // goToNextPosition.
        return new Vector2d(nextlocation.getX(),nextlocation.getY());
    }

    public double getNodeSize(){
        return size;
    }

    public void setNodeSize(double size){
        // area keeps the old size until the next position change.
        this.size=size;
    }

    /**
     *
     * @param status
     * Predefined statuses:
     * Node.INACTIVE,Node.CURRENT,Node.NEXT_OK,Node.NEXT_BLOCKED
     */
    public void setStatus(int status){
        this.status=status;
    }

    /**
     * Returns the current status.
     */
    public int getStatus(){
        return status;
    }

    /**
     * Returns the previous stored status
     */
    public int getPrevStatus(){
        return prevstatus;
    }

    /**
     * Returns the name of the currently represented state.
     * The default node returns an empty string.
     */
    public String getState(){
        return "";
    }

    /**
     * Returns the name of the represented next state.
     * The default node returns an empty string.
     */
    public String getNextState(){
        return "";
    }

    /**
     * Get the shape of this node
     */
    public Shape getShape(){
        return area;
    }

    public void setStateRepresented(int staterep){
        this.staterep=staterep;
    }

    public int getStateRepresented(){
        return staterep;
    }

    /**
     * Gets the graph we are part of
     */
    public Graph getGraph(){
        // Plain nodes belong to no graph; a middle click on one leaves movinggraph null.
        return null;
    }
}
