package elroDex;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import util.LysaException;

/**
 * Reads a protocol from a UML model exported by Poseidon (XMI 1.2, UML 1.4): the principal classes
 * with their typed attributes, the principal objects, and the stimuli of a sequence or collaboration
 * diagram with their operations, arguments and constraints. Names are the "name" attributes, and
 * references are "xmi.idref" attributes resolved through getElement.
 */
public class Lysa_Extractor extends Extractor {

	/** The principals are the objects of these classes. */
	private static final String[] PRINCIPAL_CLASSES = { "A", "B", "S" };

	public Lysa_Extractor(File f) {
		super();
		file = f;
	}

	/** Loads the model; one that cannot be read stops the extraction with a LySa error. */
	public boolean parse(File f) {
		try {
			load(f);
		} catch (Exception e) {
			throw new LysaException("Could not load " + f + ": " + e.getMessage());
		}
		return true;
	}

	public String getName_Poseidon(Element e) {
		return e.getAttribute("name");
	}

	/**
	 * The element that a child of parent refers to: for the first element inside the child named
	 * tagName, the element whose xmi.id it references, or the element itself when it is a
	 * definition. Null when there is none.
	 */
	private Element ref(Element parent, String tagName) {
		if (parent == null)
			return null;
		Element holder = getChild(parent, tagName);
		if (holder == null)
			return null;
		for (Node n = holder.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element e = (Element) n;
				return e.hasAttribute("xmi.idref") ? getElement(e.getAttribute("xmi.idref")) : e;
			}
		}
		return null;
	}

	/** The definitions (not the references) of the elements with that tag, in document order. */
	private Vector definitions(String tagName) {
		Vector v = new Vector();
		NodeList nl = dom_doc.getElementsByTagName(tagName);
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			if (e.hasAttribute("xmi.id"))
				v.addElement(e);
		}
		return v;
	}

	/** The UML:Class definitions whose name starts with prefix. */
	public Vector classPrefixFilter(String prefix) {
		Vector classes = definitions("UML:Class");
		Vector v = new Vector();
		for (int i = 0; i < classes.size(); i++) {
			Element c = (Element) classes.elementAt(i);
			if (getName_Poseidon(c).startsWith(prefix))
				v.addElement(c);
		}
		return v;
	}

	/** The UML:Class definitions with these names, in the order of names; missing ones are left out. */
	public Vector classNameFilter(Vector names) {
		Vector classes = definitions("UML:Class");
		Vector v = new Vector();
		for (int n = 0; n < names.size(); n++) {
			for (int i = 0; i < classes.size(); i++) {
				Element c = (Element) classes.elementAt(i);
				if (getName_Poseidon(c).equals(names.elementAt(n))) {
					v.addElement(c);
					break;
				}
			}
		}
		return v;
	}

	/**
	 * attribute name -> type name for the attributes of the class (children of
	 * UML:Classifier.feature); the type is the name of the classifier UML:StructuralFeature.type
	 * refers to. Attributes without a type are left out.
	 */
	public Hashtable correct_get_Att_type(Element cls) {
		Hashtable types = new Hashtable();
		Element features = getChild(cls, "UML:Classifier.feature");
		if (features == null)
			return types;
		for (Node n = features.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals("UML:Attribute")) {
				Element type = ref((Element) n, "UML:StructuralFeature.type");
				if (type != null)
					types.put(getName_Poseidon((Element) n), getName_Poseidon(type));
			}
		}
		return types;
	}

	/** type name -> attribute name, the reverse of correct_get_Att_type. */
	public Hashtable get_Att_type(Element cls) {
		Hashtable names = correct_get_Att_type(cls);
		Hashtable types = new Hashtable();
		for (Enumeration e = names.keys(); e.hasMoreElements();) {
			Object name = e.nextElement();
			types.put(names.get(name), name);
		}
		return types;
	}

	/** The name of the classifier of an object (UML:Instance.classifier), or null. */
	private String classOf(Element object) {
		Element cls = ref(object, "UML:Instance.classifier");
		return cls == null ? null : getName_Poseidon(cls);
	}

	/** object name -> class name for the objects of the classes A, B and S. */
	public Hashtable princ_name_type_XDE() {
		Vector objects = definitions("UML:Object");
		Hashtable types = new Hashtable();
		for (int i = 0; i < objects.size(); i++) {
			Element o = (Element) objects.elementAt(i);
			String cls = classOf(o);
			for (int p = 0; p < PRINCIPAL_CLASSES.length; p++) {
				if (PRINCIPAL_CLASSES[p].equals(cls))
					types.put(getName_Poseidon(o), cls);
			}
		}
		return types;
	}

	/** class name -> object name, the reverse of princ_name_type_XDE. */
	public Hashtable princ_type_name_XDE() {
		Hashtable types = princ_name_type_XDE();
		Hashtable names = new Hashtable();
		for (Enumeration e = types.keys(); e.hasMoreElements();) {
			Object name = e.nextElement();
			names.put(types.get(name), name);
		}
		return names;
	}

	/** The operation the stimulus calls (UML:Stimulus.dispatchAction, UML:CallAction.operation). */
	private Element operation(Element stimulus) {
		return ref(ref(stimulus, "UML:Stimulus.dispatchAction"), "UML:CallAction.operation");
	}

	public String getOperationFromMessage(Element stimulus) {
		return getName_Poseidon(operation(stimulus));
	}

	private Vector instanceInfo(Element object) {
		Vector info = new Vector();
		info.addElement(getName_Poseidon(object));
		info.addElement(classOf(object));
		return info;
	}

	/** [object name, class name] of the sender of the stimulus. */
	public Vector getMessageSenderInfo(Element stimulus) {
		return instanceInfo(ref(stimulus, "UML:Stimulus.sender"));
	}

	/** [object name, class name] of the receiver of the stimulus. */
	public Vector getMessageReceiverInfo(Element stimulus) {
		return instanceInfo(ref(stimulus, "UML:Stimulus.receiver"));
	}

	/** The names of the parameters of the operation the stimulus calls, the return value aside. */
	public Vector getOperationParameters(Element stimulus) {
		Vector pars = new Vector();
		Element params = getChild(operation(stimulus), "UML:BehavioralFeature.parameter");
		if (params == null)
			return pars;
		for (Node n = params.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && !((Element) n).getAttribute("kind").equals("return"))
				pars.addElement(getName_Poseidon((Element) n));
		}
		return pars;
	}

	/** The bodies of the argument expressions of the stimulus's action (UML:Action.actualArgument), in order. */
	public Vector getArguments(Element stimulus) {
		Vector args = new Vector();
		Element actual = getChild(ref(stimulus, "UML:Stimulus.dispatchAction"), "UML:Action.actualArgument");
		if (actual == null)
			return args;
		NodeList nl = actual.getElementsByTagName("UML:Argument");
		for (int i = 0; i < nl.getLength(); i++) {
			Element value = (Element) ((Element) nl.item(i)).getElementsByTagName("UML:Expression").item(0);
			args.addElement(value == null ? "" : value.getAttribute("body"));
		}
		return args;
	}

	/**
	 * The body of the first constraint of the list that constrains the stimulus or its link
	 * (UML:Constraint.constrainedElement); "" when none does.
	 */
	public String getConstraint(Vector constraintElems, Element stimulus) {
		String stimulusId = stimulus.getAttribute("xmi.id");
		Element link = ref(stimulus, "UML:Stimulus.communicationLink");
		String linkId = link == null ? stimulusId : link.getAttribute("xmi.id");
		for (int i = 0; i < constraintElems.size(); i++) {
			Element c = (Element) constraintElems.elementAt(i);
			Element constrained = getChild(c, "UML:Constraint.constrainedElement");
			if (constrained == null)
				continue;
			NodeList refs = constrained.getElementsByTagName("*");
			for (int r = 0; r < refs.getLength(); r++) {
				String id = ((Element) refs.item(r)).getAttribute("xmi.idref");
				if (id.equals(stimulusId) || id.equals(linkId))
					return ((Element) c.getElementsByTagName("UML:BooleanExpression").item(0)).getAttribute("body");
			}
		}
		return "";
	}
}
