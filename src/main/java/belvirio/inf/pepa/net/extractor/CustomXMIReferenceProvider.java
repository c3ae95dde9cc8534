package belvirio.inf.pepa.net.extractor;

import java.util.HashMap;
import java.util.Map;

import javax.jmi.reflect.RefObject;

import org.netbeans.api.xmi.XMIReferenceProvider;

/** Reference provider for writing the MDR to XMI.
 * Objects that were read keep their original xmi.id, so references from the diagram data of the
 * original file stay valid. Objects created since, e.g. by a reflector, get fresh ids
 * ("new1", "new2", ...) that clash with none of the ids read. All objects are written into the
 * one document.
 */
public class CustomXMIReferenceProvider implements XMIReferenceProvider {

  private CustomXMIReferenceResolver resolver;
  /** Fresh ids given out so far, so an object keeps its id within and across writes. */
  private Map newIds = new HashMap();
  private int counter = 0;

  public CustomXMIReferenceProvider(CustomXMIReferenceResolver resolver) {
    this.resolver = resolver;
  }

  public XMIReference getReference(RefObject object) {
    String id = resolver.getXmiId(object);
    if (id == null) {
      id = (String)newIds.get(object);
      if (id == null) {
        do {
          id = "new" + ++counter;
        } while (resolver.isRegistered(id));
        newIds.put(object, id);
      }
    }
    return new XMIReference(null, id);
  }
}
