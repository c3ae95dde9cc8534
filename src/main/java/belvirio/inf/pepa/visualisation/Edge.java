/*
 * Lays out and draws a directed edge between two process nodes, with a chain of action nodes
 * spaced along it. Every constructed edge joins the static allEdges registry. setTypes classifies
 * each edge as straight, curved or a self-loop; updatePos builds the path and places the actions
 * for that type; paint then draws the path, an arrowhead and the actions. Calls need that order:
 * path stays null until updatePos runs, and type stays straight until setType runs. addAction also
 * links each action's next and previous nodes, so the chain runs from start to end.
 */
package belvirio.inf.pepa.visualisation;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.vecmath.Vector2d;

/**
 *Definition of edges of the visual process algebra
 *
 */
public class Edge {

    public final static int TYPE_STRAIGHT = 0;
    public final static int TYPE_CURVE = 1;
    public final static int TYPE_LOOP = 2;
    /**
     * Starts at zero, which is TYPE_STRAIGHT, until setType assigns it.
     */
    private int type;
    private boolean singleCurve;
    public static Vector<Edge> allEdges = new Vector<Edge>();
    private GeneralPath path;

    public Edge(ProcessNode _start, ProcessNode _end) {
        end = _end;
        start = _start;
        allEdges.add(this);
    }

    private void setType() {
        // A self-edge is a loop. An edge whose end reports a connection back to start is curved.
        // Otherwise it curves only when start has more than one edge to the same end.
        if (start == end) type = TYPE_LOOP;
        else if (end.isConnectedTo(start)) {
            type = TYPE_CURVE;
            singleCurve = false;
        } else {
            if (numSimilar() > 1) {
                type = TYPE_CURVE;
                singleCurve = true;
            } else type = TYPE_STRAIGHT;
        }
    }

    /**
     * Run once all edges and node connections exist, since each type depends on the other edges of
     * its start node.
     */
    public static void setTypes() {
        for (Edge e : allEdges) e.setType();
    }

    private Vector<ActionNode> actions = new Vector<ActionNode>();
    private ProcessNode end;
    private ProcessNode start;

    /**
     * adds an action to the edge
     */
    public void addAction(ActionNode a) {
        // New actions go to the front, so a chain start->a->b->end is built by adding b and then
        // a. Adding b sets b.next=end and b.previous=start; adding a then sets a.next=b, which
        // makes b.previous=a, and a.previous=start.
        actions.insertElementAt(a, 0);
        a.setEdge(this);
        if (actions.size() > 1) {
            actions.elementAt(0).setNext(actions.elementAt(1));
        } else {
            actions.elementAt(0).setNext(end);
        }
        actions.elementAt(0).setPrevious(start);
    }

    /**
     * paints the edge
     */
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.draw(path);

        path.getPathIterator(new AffineTransform());

        /* Calculate end and start points */
        double x1, y1, x2, y2;
        x2 = end.getCenter().getX();
        y2 = end.getCenter().getY();
        x1 = start.getCenter().getX();
        y1 = start.getCenter().getY();
        Vector2d dir = new Vector2d(x2 - x1, y2 - y1);
        Vector2d startpoint;
        switch (type) {
            case TYPE_STRAIGHT: {
                // Pulls the arrow tip back from the end centre by half the end node's size: start
                // (0,0), end (100,0) and size 20 give a tip at (90,0).
                double len = dir.length();
                dir.normalize();
                dir.scale(len - end.getNodeSize() / 2.0);
                dir.add(new Vector2d(x1, y1));
                x2 = dir.x;
                y2 = dir.y;
            }
            break;

            case TYPE_CURVE:
                // The arrow starts at a point 0.85 of the way along the edge, pushed sideways by
                // the curvature. Curvature is 0.3 times the length capped at 30, plus 25 per
                // earlier parallel edge. The arrow ends at the end centre moved half the end
                // node's size along the perpendicular (-dy, dx).
                Vector2d midpoint = new Vector2d();
                midpoint.set(start.getCenter().getX(), start.getCenter().getY());
                Vector2d moddir = new Vector2d(dir);
                moddir.scale(0.5);
                midpoint.add(moddir);
                Vector2d endpoint = new Vector2d(x2, y2);
                Vector2d sidedir = new Vector2d(-1.0 * dir.y, dir.x);
                sidedir.normalize();
                sidedir.scale(end.getNodeSize() / 2.0);
                startpoint = new Vector2d(sidedir);
                double curve = dir.length() * 0.3;
                if (curve > 30.0) curve = 30.0;
                curve += numSimilarBefore() * 25;
                startpoint.normalize();
                startpoint.scale(curve);
                midpoint.add(startpoint);
                sidedir.add(endpoint);

                moddir.set(dir);
                moddir.scale(0.35);
                midpoint.add(moddir);

                x1 = midpoint.x;
                y1 = midpoint.y;
                x2 = sidedir.x;
                y2 = sidedir.y;
                break;
        }
        // Loops match no case, so both points stay at the same node centre and drawArrow takes its
        // vertical branch.
        drawArrow(g2, x1, y1, x2, y2);

        for (ActionNode p : actions) {
            p.paint(g);
        }
    }

    public void updatePos() {
        switch (type) {
            case TYPE_STRAIGHT:
                updatePos_Straight();
                break;
            case TYPE_LOOP:
                updatePos_Loop();
                break;
            case TYPE_CURVE:
                updatePos_Curve();
                break;
        }
    }

    private void updatePos_Straight() {
        path = new GeneralPath();
        double x1, y1, x2, y2;
        x1 = start.getCenter().getX();
        y1 = start.getCenter().getY();

        x2 = end.getCenter().getX();
        y2 = end.getCenter().getY();

        path.append(new Line2D.Double(x1, y1, x2, y2), false);

        double width = x2 - x1;
        double height = y2 - y1;
        int count = actions.size();
        // Actions split the line into count+1 equal parts: two actions from (0,0) to (90,0) sit at
        // x=30 and x=60. Each is then shifted up and left by half its size to give a top-left
        // position.
        double xincr = width / (count + 1);
        double yincr = height / (count + 1);

        int u = 0;
        for (ActionNode p : actions) {
            u++;
            p.setPos(x1 + u * xincr - p.getNodeSize() / 2.0, y1 + u * yincr - p.getNodeSize() / 2.0);
        }
    }

    private void updatePos_Loop() {
        // Each earlier parallel loop widens the circle by 15. The frame's top edge sits at the
        // node centre, so the circle hangs below the node, and the first arc, starting at 90
        // degrees, begins at that centre.
        double diameter = start.getNodeSize() * 2 + 15 * numSimilarBefore();
        double x = start.getCenter().getX() - diameter / 2.0;
        double y = start.getCenter().getY();
        Arc2D[] arcs = doArcLoops(actions.size(), x, y, diameter);
        path = combine(arcs);
        placeActionsFromPath();
    }

    private void updatePos_Curve() {

        Point2D p1 = start.getCenter();
        Point2D p2 = end.getCenter();

        boolean lefttoright = (p1.getX() < p2.getX());
        end.isConnectedTo(start);
        Vector2d dir;
        // dir points from the right-hand node toward the left-hand one, with y negated so that up
        // is positive.
        if (lefttoright)
            dir = new Vector2d(p1.getX() - p2.getX(), -1.0 * (p1.getY() - p2.getY()));
        else
            dir = new Vector2d(p2.getX() - p1.getX(), -1.0 * (p2.getY() - p1.getY()));
        double dist = dir.length();

        double maxTotalCurve;
        // calculate the curvature wanted
        maxTotalCurve = dist * 0.2;
        if (maxTotalCurve > 30.0) maxTotalCurve = 30.0;
        // Each earlier parallel edge bows this one 25 further out.
        maxTotalCurve += numSimilarBefore() * 25;
        // Calculate the angle to rotate by
        double angle = new Vector2d(0.0, dist).angle(dir);
        // Prepare transformation
        double centerX;
        double centerY;
        if (lefttoright) {
            centerX = p2.getX();
            centerY = p2.getY();
        } else {
            centerX = p1.getX();
            centerY = p1.getY();
        }

        // The arcs are built upright at the right-hand node's centre, with height equal to the
        // edge length, then moved onto the real edge by the inverse of this rotation.
        // Vector2d.angle is unsigned, in the range 0 to pi.
        AffineTransform t = AffineTransform.getRotateInstance(angle, centerX, centerY);
        Arc2D[] arcs = null;
        if (lefttoright) {
            // Shifts the ellipse by half the end node's size. right=true uses the ellipse's left
            // half (90 to 270 degrees) and false uses its right half.
            centerX -= end.getNodeSize() / 2.0;
            arcs = doArcs(actions.size(), centerX, centerY, maxTotalCurve, dist, true);
        } else {
            centerX += end.getNodeSize() / 2.0;
            arcs = doArcs(actions.size(), centerX, centerY, maxTotalCurve, dist, false);
        }
        path = combine(arcs);
        try {
            // A pure rotation always has an inverse, so createInverse is not expected to throw
            // here.
            path.transform(t.createInverse());
        } catch (Exception e) {
        }
        placeActionsFromPath();

    }

    private boolean isLeft(boolean left) {
        Point2D centerpos = start.getGraph().getCenterPos();
        boolean sa = (start.getCenter().getY() <= centerpos.getY());
        boolean ea = (end.getCenter().getY() <= centerpos.getY());
        boolean sl = (start.getCenter().getX() <= centerpos.getX());
        boolean el = (end.getCenter().getX() <= centerpos.getX());
        if (sa && ea) return false;
        else if (!sa && !ea) return true;
        else if (sl && el) return !left;
        else if (!sl && !el) return left;
        return false;
    }

    /**
     * Counts edges in start's list that end at the same node; setType treats a count above one as
     * parallel edges.
     */
    public int numSimilar() {
        int count = 0;
        for (Edge e : start.getEdges()) {
            if (e.getEnd() == end) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the parallel edges listed before this one, which gives its index among them. The
     * third one gets 2, which adds 50 to its curvature or 30 to its loop diameter.
     */
    public int numSimilarBefore() {
        int count = 0;
        for (Edge e : start.getEdges()) {
            if (e == this) break;
            if (e.getEnd() == end) count++;
        }
        return count;
    }

    private GeneralPath combine(Shape s[]) {
        GeneralPath result = new GeneralPath();
        for (int i = 0; i < s.length; i++) {
            // connect=true joins each arc onto the one before, so the arcs form one continuous
            // path.
            result.append(s[i], true);
        }
        return result;
    }

    private Arc2D[] doArcs(int numAngles, double centerX, double centerY, double maxCurve, double totalDist, boolean right) {

        // Uses one more arc than there are actions, so each joint between arcs can carry one
        // action: two actions give three 60-degree arcs over the half-ellipse.
        int number = numAngles + 1;
        Arc2D[] sp = new Arc2D[number];
        double arcAngle = 180.0 / number;
        double startAngle;
        if (right) startAngle = 90.0;
        else startAngle = -90.0;
        for (int i = 0; i < number; i++) {
            Arc2D.Double arc = new Arc2D.Double();
            arc.setArcType(Arc2D.OPEN);
            arc.setAngleStart(startAngle + i * arcAngle);
            arc.setAngleExtent(arcAngle);
            // The frame is maxCurve wide and totalDist tall with its bottom at centerY, so the
            // ellipse's height spans the edge length.
            arc.setFrame(centerX - maxCurve / 2.0, centerY - totalDist, maxCurve, totalDist);
            sp[i] = arc;
        }
        return sp;
    }

    private Arc2D[] doArcLoops(int numAngles, double centerX, double centerY, double diameter) {

        int number = numAngles + 1;
        Arc2D[] sp = new Arc2D[number];
        // Splits the full circle the same way: three actions give four 90-degree arcs.
        double arcAngle = 360.0 / number;
        double startAngle = 90.0;

        for (int i = 0; i < number; i++) {
            Arc2D.Double arc = new Arc2D.Double();
            arc.setArcType(Arc2D.OPEN);
            arc.setAngleStart(startAngle + i * arcAngle);
            arc.setAngleExtent(arcAngle);
            arc.setFrame(centerX, centerY, diameter, diameter);
            sp[i] = arc;
        }
        return sp;
    }

    private void placeActionsFromPath() {

        double width = 0;
        if (actions.size() > 0) {
            // Every action is centred using the first action's size.
            width = actions.elementAt(0).getNodeSize();
        }
        PathIterator path1 = path.getPathIterator(new AffineTransform());
        int i = 0;
        while (!path1.isDone()) {
            // next() runs before currentSegment, so the path's opening move is skipped. Indices 4
            // and 5 hold a cubic segment's end point, and each such point positions one action
            // until all are placed.
            path1.next();
            double array[] = new double[8];
            path1.currentSegment(array);
            if (i >= actions.size()) break;
            actions.elementAt(i).setPos(array[4] - width / 2.0, array[5] - width / 2.0);
            i++;
        }

    }

    private static void drawArrow(Graphics2D g2, double x1, double y1, double x2, double y2) {
        double theta;
        // theta is the edge angle taken from absolute deltas, and xd and yd turn the barbs back
        // toward the start. Example: (0,0) to (100,0) gives theta 0, barbs near (91.3, 5) and
        // (91.3, -5), and a filled triangle with its tip at (100,0).
        if (x2 != x1) theta = Math.atan2(Math.abs(y2 - y1), Math.abs(x2 - x1));
        else theta = Math.PI / 2;
        double angle = Math.PI / 6.0;
        int xd = (x1 > x2) ? 1 : -1;
        int yd = (y1 > y2) ? 1 : -1;
        int len = 10;
        double x0 = x2 + xd * len * Math.cos(theta - angle);
        double y0 = y2 + yd * len * Math.sin(theta - angle);
        double x3 = x2 + xd * len * Math.cos(theta + angle);
        double y3 = y2 + yd * len * Math.sin(theta + angle);
        GeneralPath toDraw = new GeneralPath();
        toDraw.append(new Line2D.Double(x0, y0, x2, y2), false);
        toDraw.append(new Line2D.Double(x2, y2, x3, y3), true);
        toDraw.closePath();
        g2.fill(toDraw);
    }


    public static void clear() {
        // Only empties the registry; the edges keep their links to nodes and actions.
        allEdges.clear();
    }

    public ProcessNode getEnd() {
        return end;
    }

    public ProcessNode getStart() {
        return start;
    }

    public static Vector<Edge> allEdgesEndingWith(ProcessNode n) {
        Vector<Edge> endingwithn = new Vector<Edge>();
        // Matches the end node by reference.
        for (Edge e : allEdges) if (e.end == n) endingwithn.add(e);
        return endingwithn;
    }

    public Vector<ActionNode> getActions() {
        // Returns the live vector, so changes made by callers alter this edge's actions.
        return actions;
    }

    public String toString() {
        String s = "";
        // Actions a and b ending at node P give "a->b->P"; with no actions the result is only the
        // end's name.
        for (ActionNode a : actions) s += a + "->";
        s += end.getName();
        return s;
    }

    public String toStringWorkbenchFormat() {
        String s = "";
        // Same shape joined with dots, as in "a.b.P", the form that ActionNode.getState also
        // builds.
        for (ActionNode a : actions) s += a + ".";
        s += end.getName();
        return s;
    }

}
