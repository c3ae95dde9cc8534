package belvirio.inf.pepa.net.extractor;

import belvirio.inf.pepa.workbench.Reporter;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;
import javax.jmi.xmi.MalformedXMIException;

import org.netbeans.api.xmi.XMIInputConfig;
import org.netbeans.api.xmi.XMIReferenceResolver;

/** Reference resolver for reading XMI into the MDR.
 * It records the xmi.id every object was read with, so that {@link CustomXMIReferenceProvider}
 * writes the objects back under their original ids. External references (hrefs) are resolved
 * against the objects read so far; those that cannot be reached, such as profiles on the web
 * while offline, are left unresolved instead of failing the whole read.
 */
public class CustomXMIReferenceResolver implements XMIReferenceResolver {

  /** Object to the xmi.id it was read with. */
  private Map objectsToIds = new HashMap();
  /** "systemId#xmiId" to object, for resolving hrefs. */
  private Map refsToObjects = new HashMap();
  /** All xmi.ids read, so that new ids can avoid them. */
  private Set ids = new HashSet();

  public void register(String systemId, String xmiId, RefObject object) {
    objectsToIds.put(object, xmiId);
    refsToObjects.put(systemId + "#" + xmiId, object);
    ids.add(xmiId);
  }

  public void resolve(Client client, RefPackage extent, String systemId, XMIInputConfig configuration, Collection hrefs)
      throws MalformedXMIException, IOException {
    for (Iterator it = hrefs.iterator(); it.hasNext(); ) {
      String href = (String)it.next();
      RefObject object = (RefObject)refsToObjects.get(href);
      if (object == null && href.indexOf('#') >= 0) {
        // a reference into the document itself may be written without its system id
        object = (RefObject)refsToObjects.get(systemId + href.substring(href.indexOf('#')));
      }
      if (object != null) {
        client.resolvedReference(href, object);
      } else {
        Reporter.get().reportVerboseMessage("Unresolved external reference " + href + " ignored.");
      }
    }
  }

  /** The xmi.id the object was read with, or null for an object created since. */
  public String getXmiId(RefObject object) {
    return (String)objectsToIds.get(object);
  }

  /** True if the id was read from a file. */
  public boolean isRegistered(String xmiId) {
    return ids.contains(xmiId);
  }
}
