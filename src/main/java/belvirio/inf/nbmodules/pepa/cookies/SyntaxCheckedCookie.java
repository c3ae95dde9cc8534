package belvirio.inf.nbmodules.pepa.cookies;

import org.openide.nodes.Node;

/**
 * Cookie placed on PEPA models when their syntax is correct.
 */
public class SyntaxCheckedCookie implements Node.Cookie {

    /** Creates a new instance of SyntaxCheckedCookie */
    public SyntaxCheckedCookie() {
    }
    
}
