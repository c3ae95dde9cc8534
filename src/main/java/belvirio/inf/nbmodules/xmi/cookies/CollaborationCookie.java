/*
 * Empty marker cookie that UmlDiagramNode puts on collaboration diagram nodes.
 */
package belvirio.inf.nbmodules.xmi.cookies;

import org.openide.nodes.Node;

public class CollaborationCookie implements Node.Cookie {
}
