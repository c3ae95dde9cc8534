package belvirio.inf.nbmodules.pepa.net.cookies;

import org.openide.nodes.Node;

/**
 * A cookie to indicate that a matrix is loaded onto the
 * PEPA net workbench.
 */
public class MatrixLoadedCookie implements Node.Cookie {
}
