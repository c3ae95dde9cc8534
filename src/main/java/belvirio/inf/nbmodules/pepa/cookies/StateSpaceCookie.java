package belvirio.inf.nbmodules.pepa.cookies;

import org.openide.nodes.Node;

/**
 * Cookie placed on PEPA models when their state space has been constructed
 */
public class StateSpaceCookie implements Node.Cookie {

    /** Creates a new instance of StateSpaceCookie */
    public StateSpaceCookie() {
    }

}
