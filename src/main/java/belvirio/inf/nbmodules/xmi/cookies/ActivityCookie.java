/*
 * Empty marker cookie that UmlDiagramNode puts on activity diagram nodes.
 */
package belvirio.inf.nbmodules.xmi.cookies;

import org.openide.nodes.Node;

public class ActivityCookie  implements Node.Cookie {
}
