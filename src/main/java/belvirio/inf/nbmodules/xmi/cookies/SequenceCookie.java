/*
 * Empty marker cookie that UmlDiagramNode puts on sequence diagram nodes.
 */
package belvirio.inf.nbmodules.xmi.cookies;

import org.openide.nodes.Node;

public class SequenceCookie implements Node.Cookie{
}
