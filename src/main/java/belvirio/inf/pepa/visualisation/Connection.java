/*
 * Records undirected links between pairs of nodes in a static registry that every constructor
 * joins; areConnected scans that registry, and resetDone clears each connection's done flag.
 */
package belvirio.inf.pepa.visualisation;

import java.util.Iterator;
import java.util.Vector;

/**
 * Definition of connection between two nodes.
 *
 */
public class Connection {

    private static Vector<Connection> allConnections = new Vector<Connection>();
    Node a;
    Node b;

    public Connection(Node _a, Node _b) {
        a = _a;
        b = _b;
        done = false;
        allConnections.add(this);
    }

    boolean done;

    public static void resetDone() {
        Iterator<Connection> it = allConnections.iterator();
        while (it.hasNext()) {
            it.next().done = false;
        }
    }

    /**
     * Matches by reference in either order, so (a,b) and (b,a) count as the same link.
     */
    public static boolean areConnected(Node a, Node b) {
        for (Connection c : allConnections) {
            if ((a == c.a && b == c.b) || (a == c.b && b == c.a)) return true;
        }
        return false;
    }

}
