package belvirio.inf.nbmodules.pepa.cookies;

import org.openide.nodes.Node;

/**
 * Cookie placed on PEPA models when they are solved
 */
public class SolvedCookie implements Node.Cookie {

    /** Creates a new instance of SolvedCookie */
    public SolvedCookie() {
    }

}
