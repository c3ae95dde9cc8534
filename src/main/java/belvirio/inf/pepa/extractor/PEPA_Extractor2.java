package belvirio.inf.pepa.extractor;

import belvirio.inf.pepa.process.Action;
import belvirio.inf.pepa.process.Activity;
import belvirio.inf.pepa.process.Process;
import belvirio.inf.pepa.rate.Rate;
import belvirio.inf.pepa.workbench.Reporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class handles the mapping from XMI/UML to PEPA, for the 1.2 XML Metadata
 * interface specification.
 * 
 * @see PEPA_Extractor The superclass.
 */
public class PEPA_Extractor2 extends PEPA_Extractor {
    /**
     * Every extractor shares the one reporter returned by Reporter.get(), so settings made in main
     * apply to all messages.
     */
    Reporter reporter = Reporter.get();
    /** A name used to identify this class */
    protected String name = "PEPA Extractor for XMI 1.2";

    /**
     * Set by getClasses when a class named "ModelRates" is found. It stays null otherwise, and
     * getPEPA_rates then falls back to the superclass.
     */
    protected Element modelRates;

    /**
     * Set by getClasses when a class named "SynchronisationSets" is found. getSynchronizationSets
     * reads it.
     */
    protected Element synchronisationSets;

    /**
     * Used only when several collaborations exist. A null value means diagramDefaultName is
     * matched instead.
     */
    protected String diagramName;
    public static String diagramDefaultName = "PEPA";

    /**
     * This method transforms the extracted synchronization sets into a HashMap
     * of pairs (String name, String[] actions) or <CODE>null</CODE> if no
     * SynchronisationSets class exists.
     * 
     * @see PEPA_Extractor2#getSynchronizationSets
     * 
     */
    protected HashMap synchSetsMap;

    //================================================================================
    // Constuctors
    //--------------------------------------------------------------------------------

    /**
     * Default constructor. Calls the super constructor.
     * 
     * @see PEPA_Extractor#PEPA_Extractor
     */
    public PEPA_Extractor2() {
        super();
    }

    /**
     * The constructor. Calls the superclass.
     * 
     * @param dom_doc
     *                The XMI DOM structure
     * @param file
     *                The file reference
     * @see PEPA_Extractor#PEPA_Extractor()
     */
    public PEPA_Extractor2(Document dom_doc, File file) {
        super(dom_doc, file);
    }

    /**
     * diagramName picks which collaboration diagram to read when the model holds more than one.
     */
    public PEPA_Extractor2(Document dom_doc, File file, String diagramName) {
        super(dom_doc, file);
        this.diagramName = diagramName;
    }

    //============================================================================
    // Utility methods
    //----------------------------------------------------------------------------

    /**
     * This method extracts all the ownedElement nodes that are classes from the
     * dom.
     * 
     * The class elements are sorted by name, because the order the class
     * elements appear in the xmi may depend on the layout of the diagram.
     * 
     * Note: If two classes have the same name the results are undefined.
     * 
     * @return An array of Elements
     * @see PEPA_Extractor2#getName
     */
    public Element[] getClasses() {
        // Convenience aliases.
        String tagName = "UML:Class";

        // getElementsByTagName searches all descendants, so classes nested at any depth in the
        // model are collected.
        NodeList e_nodes = dom_doc.getDocumentElement().getElementsByTagName(
                tagName);
        ArrayList e_array = new ArrayList();

        Element elem;
        for (int i = 0; i < e_nodes.getLength(); i++) {
            elem = (Element) e_nodes.item(i);
            // If the element has a "name" attribute we know it is a class.
            if (elem.hasAttribute("name")) {

                // The two special classes are captured, not returned. If a name repeats, the last
                // one in document order wins.
                if (getName(elem).equals("ModelRates")) {
                    reporter.reportVerboseMessage("ModelRates class found");
                    modelRates = elem;
                }

                else if (getName(elem).equals("SynchronisationSets")) {
                    reporter.reportVerboseMessage("SynchronisationSets class found");
                    synchronisationSets = elem;
                }

                else {
                    e_array.add(elem);
                    reporter.reportVerboseMessage(getName(elem));
                }
            }

        }

        reporter.reportVerboseMessage("Number of Class Elements found = "
                + e_array.size());

        // The sort gives an output order that depends only on class names, not on where the tool
        // placed elements in the file.
        Element[] e_array_ = (Element[]) e_array.toArray(new Element[e_array
                .size()]);

        //Now sort the array

        Arrays.sort(e_array_, new Comparator() {

            // Classes without a name attribute were already dropped above, so getAttribute never
            // yields the empty string here.
            public int compare(Object obj1, Object obj2)
            //Elements
            {
                // Compares using the names
                return ((Element) obj1).getAttribute("name").compareTo(
                        ((Element) obj2).getAttribute("name"));
            }

            public boolean equals(Object obj1, Object obj2) {
                return ((Element) (obj1)).getAttribute("name").equals(
                        ((Element) (obj2)).getAttribute("name"));
            }

        }); //End of anonymous inner class definition

        return e_array_;

    }

    /**
     * This method returns the state machine belonging to a given class.
     * 
     * @param e_class
     *                The class to retrieve the state machine for.
     * @return The state machine Element or <CODE>null</CODE>
     * @see PEPA_Extractor2#getStateMachine(String)
     */
    public Element getStateMachine(Element e_class) {
        reporter
                .reportVerboseMessage("Attempting to get the state machine of "
                        + e_class.getAttribute("name"));

        // Convenience aliases.
        String tagName = "UML:StateMachine";

        // A state machine nested inside the class takes priority over the document-wide search by
        // xmi.id below.
        NodeList nodes = e_class.getElementsByTagName(tagName);
        Element stateElem = (Element) nodes.item(0);

        // If the state machine isn't nested in the class we use the xmi.id
        // to trawl the entire XMI looking for a state machine.

        if (stateElem != null) {//The state machine exists!
            return (Element) nodes.item(0);
        } else {
            reporter.reportVerboseMessage("Could not find the State Machine of class"
                    + getName(e_class));
            reporter.reportVerboseMessage("Now attempting to trawl the XMI for the State Machine");

            // Returns null when no machine refers to this class. The caller then skips the class.
            return getStateMachine(e_class.getAttribute("xmi.id"));

        }

    }

    /**
     * This method returns the state machine associated with the class given by
     * it's xmi.id.
     * 
     * Technical Note: The method works by going through each state machine and
     * looking through each nested class for a class with a xmi.idref attribute
     * that matches the xmi.id given. If these match the state machine belongs
     * to the class.
     * 
     * @param xmi_id
     *                The xmi id of the class.
     * @return The state machine Element or <CODE>null</CODE>
     */
    public Element getStateMachine(String xmi_id) {

        // Only the first UML:Class reference inside each machine is checked, and the first machine
        // that matches wins.
        NodeList s_nodes = dom_doc.getDocumentElement().getElementsByTagName(
                "UML:StateMachine");
        Element stateElem, xmi_classElem;

        for (int i = 0; i < s_nodes.getLength(); i++) {
            stateElem = (Element) s_nodes.item(i);
            xmi_classElem = (Element) stateElem
                    .getElementsByTagName("UML:Class").item(0);
            if (xmi_classElem != null)
            {
                if (xmi_classElem.getAttribute("xmi.idref").equals(xmi_id)) {
                    return stateElem;
                }
            }

        }

        reporter.reportVerboseMessage("Couldn't find State Machine");
        return null;

    }

    /**
     * This method extracts all the simple state nodes from the given state
     * machine.
     * 
     * @param e_stateMachine
     *                The state machine element.
     * @return An array of Elements
     */
    public Element[] getStates(Element e_stateMachine) {
        
        reporter.reportVerboseMessage("Attempting to get the states of: "
                + e_stateMachine.getAttribute("name"));

        // Convenience aliases.
        String tagName = "UML:SimpleState";

        // Descendant search, so states inside composite states are included too.
        NodeList e_nodes = e_stateMachine.getElementsByTagName(tagName);
        Element stateElem;
        ArrayList states = new ArrayList();

        for (int i = 0; i < e_nodes.getLength(); i++) {
            stateElem = (Element) e_nodes.item(i);
            // Unnamed SimpleState elements are idref references to states defined elsewhere;
            // keeping them would duplicate states.
            if (stateElem.hasAttribute("name")) {
                //Only named states are taken, references are skipped
                reporter.reportVerboseMessage(stateElem.getAttribute("name"));

                states.add(stateElem);
            }

        }

        Element[] states_ = (Element[]) states
                .toArray(new Element[states.size()]);

        return states_;
    }

    /**
     * This method gets the outgoing transitions from the given state element.
     * 
     * @param state
     *                The state to get outgoing transitions from.
     * @return An array of transitions
     */
    Element[] getOutgoingTransitions(Element state) {
        reporter
                .reportVerboseMessage("Attempting to get the outgoing transitions for the state "
                        + state.getAttribute("name"));

        // Convenience aliases.
        String t_tagName = "UML:Transition";
        String tt_tagName = "UML:StateVertex.outgoing";

        Element trans_holder;
        Element e1;

        NodeList out_trans;

        // Only the first StateVertex.outgoing block is read. Its UML:Transition children hold
        // idrefs, not the transitions themselves.
        out_trans = state.getElementsByTagName(tt_tagName);
        //Under a "UML:StateVertex.outgoing" tag are "UML:Transition" nodes
        //which idref the actual transitions
        trans_holder = (Element) out_trans.item(0);

        if (trans_holder == null) {
            reporter
                    .reportWarning("No out-going transitions found for state"
                            + getName(state));
            // Returns null, not an empty array, when a state has no outgoing block; callers must
            // test for null.
            return null;
        }

        out_trans = trans_holder.getElementsByTagName(t_tagName);

        ArrayList transitions = new ArrayList();

        for (int j = 0; j < out_trans.getLength(); j++) {
            e1 = (Element) out_trans.item(j);
            // Each reference is resolved through getElement to the full transition element, which
            // the trigger, effect and target lookups need.
            transitions.add(super.getElement(e1.getAttribute("xmi.idref")));
        }
        Element[] e_array = (Element[]) transitions.toArray(new Element[0]);

        return e_array;

    }

    /**
     * This method gets the trigger for the transition
     * 
     * @param transition
     *                The transaction to get the trigger for.
     * @return The name of the Trigger
     */
    String getTrigger(Element transition) {

        // Convenience aliases
        String trigger_tagName = "UML:Transition.trigger";
        String ce_tagName = "UML:CallEvent";
        Element call_ev, trig;
        NodeList call_nodes;

        // A transition without a trigger gives null. The first CallEvent reference under the
        // trigger must exist when the trigger does.
        trig = (Element) transition.getElementsByTagName(trigger_tagName)
                .item(0);
        if (trig != null) {
            call_nodes = trig.getElementsByTagName(ce_tagName);
            // The CallEvent is an idref, so its name is read from the resolved element.
            call_ev = super.getElement(((Element) call_nodes.item(0))
                    .getAttribute("xmi.idref"));
            return call_ev.getAttribute("name");

        } else
            return null;

    }

    /**
     * This method gets the effect of a transition, that is the rate value, and
     * returns it as a string.
     * 
     * @param transition
     *                The transition to get the effect for.
     * @return The rate as a String
     * @see PEPA_Extractor2#getName
     */
    String getEffect(Element transition) {
        // Convenience aliases
        String effect_tagName = "UML:ActionExpression";
        String action_tagName = "UML:CallAction";

        Element action, effect;
        String rate = "";

        // The rate comes from the first ActionExpression body, or from the CallAction name when
        // that body is empty. It is then cut to the text between the first '(' and the last ')':
        // "setRate(r1)" gives "r1", and "f(g(x))" gives "g(x)". The text must contain both
        // brackets in that order.
        effect = (Element) transition.getElementsByTagName(effect_tagName)
                .item(0);
        rate = effect.getAttribute("body");

        if (rate.length() == 0) {

            action = (Element) (transition.getElementsByTagName(action_tagName)
                    .item(0));
            rate = getName(action);
        }

        // Null signals that neither source gave any text.
        if (rate.length() == 0) {
            Reporter.get().reportWarning(
                    "Failed to locate the effect(rate) of a transition");
            Reporter.get().reportWarning(
                    "The transition is left out.");
            return null;
        }

        // Extract the bit between (...).
        return rate.substring(rate.indexOf('(') + 1, rate.lastIndexOf(')'));

    }

    /**
     * This method gets the target of a transition.
     * 
     * @param transition
     *                The transition to get the target for.
     * @return The name of the target.
     */
    String getTarget(Element transition) {
        Element target;
        NodeList t_nodes, tt_nodes;

        t_nodes = transition.getElementsByTagName("UML:Transition.target");
        // The first SimpleState under the first Transition.target is an idref. Resolving it gives
        // the named target state.
        tt_nodes = ((Element) t_nodes.item(0))
                .getElementsByTagName("UML:SimpleState");
        target = super.getElement(((Element) (tt_nodes.item(0)))
                .getAttribute("xmi.idref"));

        // Return the name.
        return target.getAttribute("name");

    }

    //===================================================================
    // Main methods.
    //-------------------------------------------------------------------

    /**
     * This method generates the definitions from a given state machine.
     */
    Definition[] generatePEPA_Definitions(Element stateMachine, 
            String className) {

        Process[] pepa_defs;
        Process temp;

        Action.initialise();

        ArrayList defs = new ArrayList();
        ArrayList args = new ArrayList();
        // Never cleared, so each class entry stored at the end of a state holds the triggers of
        // every state read so far, duplicates included. Later states overwrite the entry with the
        // longer list.
        ArrayList actionsArray = new ArrayList();

        Element[] states = getStates(stateMachine);
        Element[] out_trans;

        String action;
        String rate;
        String pointer;

        //go through each state
        for (int i = 0; i < states.length; i++) {
            //get the out-going transitions
            out_trans = getOutgoingTransitions(states[i]);
            // Prefixes are collected per state, so the list restarts for each state.
            args.clear();

            if (out_trans == null)
                continue;
            //go through each transition
            for (int j = 0; j < out_trans.length; j++) {
                action = getTrigger(out_trans[j]);

                if (action == null) {
                    reporter.reportWarning("No trigger found for an outgoing "
                            + "transition, State " + getName(states[i])
                            + " For class" + className);
                    // The whole state is dropped, also the prefixes of its earlier transitions.
                    args.clear();
                    states[i] = null;
                    break;
                }
                Reporter.get().reportVerboseMessage(action);
                rate = getEffect(out_trans[j]);
                Reporter.get().reportVerboseMessage(rate);
                // A transition without a rate is left out.
                if (rate == null)
                    continue;
                pointer = getTarget(out_trans[j]);
                Reporter.get().reportVerboseMessage(pointer);

                // "T" and "infty" both become the passive rate "infty". Passive rates are not
                // added to the declared rate names.
                if (rate.equals("T") || rate.equals("infty")) {
                    rate = "infty";
                } else {
                    if (!(this.rates.contains(rate)))
                        this.rates.add(rate);
                }
                // Each transition becomes (action, rate).Target, with the target as a process
                // variable.
                args.add(Process.Prefix(new Activity(action, Rate.Strung(rate)),
                        Process.Var(pointer)));

                actionsArray.add(action);
            }

            // A state whose transitions produced no prefixes gets no definition.
            if (args.size() > 0) {

                pepa_defs = (Process[]) args.toArray(new Process[args.size()]);

                //The xmi elements may come in any order, so the prefixes
                //are sorted before they are summed

                Arrays.sort(pepa_defs, new PrefixComparator());

                // The sorted prefixes are folded to the left. For three prefixes a, b, c the
                // result is Sum(Sum(a, b), c).
                temp = pepa_defs[0];

                for (int k = 1; k < pepa_defs.length; k++) {
                    temp = Process.Sum(temp, pepa_defs[k]);
                }

                defs.add(new Definition(Process.Var(states[i]
                        .getAttribute("name")), temp));

                String[] stemp = (String[]) actionsArray.toArray(
                        new String[actionsArray.size()]);
                Arrays.sort(stemp);
                // The stored actions are sorted so that cooperation sets built from them come out
                // in name order.
                this.actions.put(className, stemp);
                // The same initial state is stored again for each state of the class.
                // generatePEPA_cooperations reads it by class name.
                this.initial.put(className, getInitialState(stateMachine));
            }

        }

        Definition[] dreturn = (Definition[]) defs
                .toArray(new Definition[defs.size()]);
        // The first definition's variable is passed along with the array. A machine that gave no
        // definitions has nothing to sort.
        if (dreturn.length > 0)
            Definition.sort(dreturn[0].getVar(), dreturn);

        return dreturn;

    }

    /**
     * This method uses the private methods defined in this class to process and
     * translate the xmi into PEPA.
     * 
     * @return An array of PEPA strings
     * @see PEPA_Extractor2#generatePEPA_Definitions
     * @see PEPA_Extractor#writePEPA
     */
    protected String[] getPEPA_definitions() {
        Element[] classes;

        Element stateMachine;

        Definition[] definitions;
        ArrayList defs = new ArrayList();

        // getClasses must run first: it sets modelRates and synchronisationSets. This method fills
        // rates, actions and initial, which getPEPA_rates and generatePEPA_cooperations read, so
        // it has to run before both.
        classes = getClasses();
        for (int i = 0; i < classes.length; i++) {
            stateMachine = getStateMachine(classes[i]);

            //If the state machine we've been given isn't null go ahead
            if (stateMachine != null) {

                definitions = generatePEPA_Definitions(stateMachine,
                        getName(classes[i]));

                for (int j = 0; j < definitions.length; j++) {
                    defs.add(definitions[j].toString());
                }
                // An empty string follows each class's definitions, separating the components in
                // the output.
                defs.add("");
            }

        }

        return (String[]) defs.toArray(new String[defs.size()]);
    }

    //================================================================
    // Overridden subclass methods
    //----------------------------------------------------------------

    /**
     * This method returns the links on a collaboration diagram [1.2].
     * 
     * The method works by getting the collaboration element, then gets the
     * first collaboration link instance set and all its child "UML:Link" nodes.
     * From here we use the "UML:Object" nodes nested in each link set to get
     * the give xmi.idrefs of the objects and then use getElement(String
     * xmi_idref) in a single large loop that adds the resultant Element to the
     * containing array.
     * 
     * @return An array of collaboration links.
     * @see PEPA_Extractor2#getClasses()
     */
    protected Element[][] getAssociations() {
        Element[][] e_array;

        // Convenience aliases.
        String c_tagName = "UML:Collaboration";
        String l_tagName = "UML:Link";
        String cis_tagName = "UML:CollaborationInstanceSet";
        String pl_tagName = "UML:CollaborationInstanceSet.participatingLink";
        String o_tagName = "UML:Object";
        String class_tagName = "UML:Class";

        Element collab_elem;

        // With several collaborations the one drawn on the chosen diagram is used; otherwise the
        // first (and only) one is taken.
        if (dom_doc.getDocumentElement().getElementsByTagName(c_tagName)
                .getLength() > 1) {
            collab_elem = getCollaborationDiagarm();
        } else {
            collab_elem = (Element) dom_doc.getDocumentElement()
                    .getElementsByTagName(c_tagName).item(0);
        }
        // Without a collaboration there are no links.
        if (collab_elem == null)
            return new Element[0][];

        // Only the first CollaborationInstanceSet and its first participatingLink block are read.
        NodeList nodes = collab_elem.getElementsByTagName(cis_tagName);
        Element c_ele = (Element) nodes.item(0);
        //Call c_ele the collaboraton link instance set so we can locate
        //the links
        collab_elem = (Element) c_ele.getElementsByTagName(pl_tagName).item(0);
        NodeList l_nodes = collab_elem.getElementsByTagName(l_tagName);

        // Each row holds [0] the first linked object, [1] the second linked object, and [2] the
        // link itself, whose name labels the cooperation.
        e_array = new Element[l_nodes.getLength()][3];

        for (int i = 0; i < l_nodes.getLength(); i++) {
            Element elem = getElement(((Element) l_nodes.item(i)).getAttribute("xmi.idref"));

            // Each link must reference at least two UML:Object elements; any beyond the second are
            // ignored.
            e_array[i][0] = getElement(((Element) elem
                    .getElementsByTagName(o_tagName).item(0)).getAttribute("xmi.idref"));
            e_array[i][1] = getElement(((Element) elem
                    .getElementsByTagName(o_tagName).item(1)).getAttribute("xmi.idref"));
            e_array[i][2] = elem;
        }

        return e_array;
    }

    /**
     * This method get the first nested UML:class node, and returns the element
     * corresponding to the xmi.idref attribute.
     * 
     * @param link_elem
     *                The link to get the class for.
     * @return The class element, belonging to the link.
     */
    Element getUMLClass(Element link_elem) {
        // Takes the first class referenced under the object and resolves its idref. Returns null
        // when the object has no class.
        Element elem = null;

        //Now move down one level to the child UML:Classes
        elem = (Element) link_elem.getElementsByTagName("UML:Class").item(0);

        //Now we get the object name from the xmi.idref in the classifier
        if (elem == null) {
            reporter.reportVerboseMessage("Object "
                    + link_elem.getAttribute("name")
                    + "does not have an associated class, "
                    + "please check your diagram");

            return null;

        } else {
            return getElement(elem.getAttribute("xmi.idref"));

        }

    }

    /**
     * This method fills the coops array with CoopNodes, but to allow for main
     * temporal complexity analysis (i.e. if the cooperation set, coop's first
     * element is the smaller of the two compared) we add the cooperations in
     * we sort them as when we assign them to the coops array.
     * 
     * @return An array of CoopNodes.
     * @see PEPA_Extractor2#getAssociations
     * @see PEPA_Extractor2#getUMLClass
     * @see PEPA_Extractor2#getName
     * @see CoopNode
     * @see CoopLeaf2
     */
    protected CoopNode[] generatePEPA_cooperations() {

        // Runs first so that synchSetsMap is ready before link names are looked up.
        getSynchronizationSets();

        reporter.reportVerboseMessage("Generating PEPA Cooperations");

        Element[][] coops_raw = getAssociations();
        Element link;
        ArrayList nodes = new ArrayList();
        CoopNode node;
        Element elem1;
        Element elem2;
        Element class1;
        Element class2;
        CoopLeaf2 leaf1;
        CoopLeaf2 leaf2;
        String[] actions;
        CoopNode[] coops;

        reporter.reportVerboseMessage("Found a total of " + coops_raw.length
                + " associations");

        for (int i = 0; i < coops_raw.length; i++) {

            elem1 = coops_raw[i][0];
            elem2 = coops_raw[i][1];

            class1 = getUMLClass(elem1);
            class2 = getUMLClass(elem2);
            // A link is left out when an object has no class, or its class gave no definitions.
            if (class1 == null || class2 == null || initial.get(getName(class1)) == null
                    || initial.get(getName(class2)) == null)
                continue;

            // The leaf starts from the initial state recorded for the class by
            // generatePEPA_Definitions.
            leaf1 = new CoopLeaf2((Element) (initial.get(getName(class1))),
                    elem1);
            leaf2 = new CoopLeaf2((Element) (initial.get(getName(class2))),
                    elem2);

            link = coops_raw[i][2];
            //The label representing the cooperation sets
            String coop_name = link.getAttribute("name");

            // A link whose name matches an attribute of SynchronisationSets uses that explicit
            // set. "||" maps to an empty set, giving plain parallel composition.
            if (synchSetsMap != null && synchSetsMap.containsKey(coop_name))
                actions = (String[]) synchSetsMap.get(coop_name);
            else {
                // Otherwise the set is every action the two classes have in common. HashSet order
                // is arbitrary, so the result is unordered before the sort below.
                HashSet common = new HashSet(Arrays
                        .asList((String[]) this.actions.get(getName(class1))));

                common.retainAll(Arrays.asList((String[]) this.actions
                        .get(getName(class2))));
                actions = (String[]) common
                        .toArray(new String[common.size()]);
            }

            if (actions.length > 1) {
                Arrays.sort(actions);
            }

            //Make sure everything in the binary tree is sorted!!!
            if (0 > leaf2.compareTo(leaf1)) {
                // The smaller leaf goes on the left, so the same pair of objects always gives the
                // same node whatever order the link lists them in.
                node = new CoopNode(leaf2, actions, leaf1);
            } else {
                node = new CoopNode(leaf1, actions, leaf2);
            }

            nodes.add(node);

            reporter.reportVerboseMessage("Cooperation found: " + node);
        }

        coops = (CoopNode[]) nodes.toArray(new CoopNode[nodes.size()]);

        // Arrays.sort requires CoopNode to be Comparable; the nodes come out in its natural order.
        Arrays.sort(coops);

        Diagnostics.say("The coopNodeArray is ");
        for (int i = 0; i < coops.length; i++) {
            Diagnostics.say(coops[i].toString());
        }
        return coops;

    }

    //============================================================
    // Utility methods
    // ------------------------------------------------------------

    /**
     * Returns the "name" attribute of an Element as a String, or the String
     * "***null***" if it doesn't exist.
     * 
     * @param e_node
     *                The XML element.
     * @return The "name" attribute of the given Element.
     */
    public static String getName(Element e_node) {
        // The "***null***" marker keeps string comparisons on names from failing when the
        // attribute is absent.
        if (e_node.hasAttribute("name")) {
            return e_node.getAttribute("name");
        } else {
            return "***null***";
        }
    }

    /**
     * This method returns the initial state for a given state machine.
     * 
     * @param stateMachine
     *                The state machine to get the initial state for.
     * @return The initial state as an Element.
     */
    protected Element getInitialState(Element stateMachine) {
        Element pseudostate;
        Element initState;

        String t_tagName = "UML:Transition";
        String t_target = t_tagName + ".target";
        String initState_tagName = "UML:SimpleState";

        // Only the first Pseudostate is used; it is taken to be the initial pseudostate.
        pseudostate = (Element) stateMachine
                .getElementsByTagName("UML:Pseudostate").item(0);

        // The pseudostate's first Transition is an idref. Resolving it gives the full transition
        // element.
        initState = getElement(((Element) pseudostate
                .getElementsByTagName(t_tagName).item(0)).getAttribute("xmi.idref"));

        Element target = (Element) initState.getElementsByTagName(t_target).item(0);
        // The transition's first SimpleState reference (its target) is resolved to give the
        // initial state itself.
        initState = getElement(((Element) initState
                .getElementsByTagName(initState_tagName).item(0))
                .getAttribute("xmi.idref"));

        return initState;

    }

    protected String getExtractorName() {
        return name;
    }

    /**
     * This method retrieves the Synchronization sets from the UML class
     * "SynchronisationSets" in the form of a HashMap. If unsuccessful it does
     * not populate the class.
     */

    protected void getSynchronizationSets() {
        // When the class is absent, synchSetsMap is left unchanged, so every link falls back to
        // shared actions.
        if (synchronisationSets != null) {
            reporter.reportVerboseMessage("Found \"SynchronisationSets\" "
                    + "class, now extracting sets");
            NodeList nodes = synchronisationSets
                    .getElementsByTagName("UML:Attribute");
            String tagname = "UML:Expression";
            synchSetsMap = new HashMap(nodes.getLength());
            String name, sets;
            StringTokenizer tokens;
            Element elem;
            String[] actions;
            for (int i = 0; i < nodes.getLength(); i++) {
                elem = (Element) nodes.item(i);
                name = getName(elem);
                // Each attribute's name maps to the whitespace-split body of its first Expression:
                // "a b  c" gives {"a", "b", "c"}, and an empty body gives an empty set.
                sets = ((Element) elem.getElementsByTagName(tagname).item(0))
                        .getAttribute("body");
                tokens = new StringTokenizer(sets);
                actions = new String[tokens.countTokens()];
                int j = 0;
                while (tokens.hasMoreTokens()) {
                    actions[j] = tokens.nextToken();
                    j++;
                }
                synchSetsMap.put(name, actions);
            }
            // Added after the loop, so this entry replaces any attribute named "||".
            synchSetsMap.put("||", new String[0]);
        } else {
            reporter.reportVerboseMessage("\"SynchronisationSets\" "
                    + "class not found generating default sets.");
        }
    }

    /**
     * This replaces the method in PEPA_Extractor which returns the rates as one
     * string PEPA_rate declarations, it now returns them in their corresponding
     * lables if they exist (given via XMI) otherwise it returns them as labled
     * rates as normal. If no labels are given in the XMI then it returns the
     * result of its super classes method.
     */
    protected String[] getPEPA_rates() {

        if (modelRates != null) {
            reporter.reportVerboseMessage("Found \"ModelRates\" class,"
                    + " now extracting rates");

            NodeList nodes = modelRates.getElementsByTagName("UML:Attribute");

            //convenienace aliases
            String tagname = "UML:Expression";
            Element elem;

            // Maps each attribute name to its expression body. A repeated name keeps the last
            // body.
            HashMap rateMap = new HashMap(nodes.getLength());

            for (int i = 0; i < nodes.getLength(); i++) {
                elem = (Element) nodes.item(i);
                rateMap.put(getName(elem), ((Element) elem.getElementsByTagName(
                        tagname).item(0)).getAttribute("body"));
            }

            // Rates given a value in ModelRates are removed from the shared collection, so the
            // superclass does not declare them a second time. This changes rates, and a repeated
            // call finds them already gone.
            for (Iterator iter = rates.iterator(); iter.hasNext();) {
                String rate = (String) iter.next();
                if (rateMap.containsKey(rate)) {
                    iter.remove();
                }
            }

            ArrayList rateArray = new ArrayList(rateMap.size());

            // Each entry becomes a declaration: name "r1" with body "2.0" gives "r1 = 2.0;".
            // HashMap iteration order is unspecified.
            for (Iterator iter = rateMap.entrySet().iterator(); iter.hasNext();) {
                Map.Entry element = (Map.Entry) iter.next();
                rateArray.add(((String) element.getKey()) + " = "
                        + ((String) element.getValue()) + ";");
            }

            // The superclass is asked only for rates that ModelRates did not define.
            if (!(rates.isEmpty()))
                rateArray.addAll(Arrays.asList(super.getPEPA_rates()));

            return (String[]) rateArray.toArray(new String[rateArray.size()]);

        } else {
            reporter.reportVerboseMessage("Could not find \"ModelRates\" class");
            return super.getPEPA_rates();
        }

    }

    //=================================================================
    // Testing.
    //-----------------------------------------------------------------

    /**
     * Provides a command line interface to the [1.2] extractor.
     * 
     * @param args
     */
    public static void main(String[] args) {
        PEPA_Extractor2 extractor = new PEPA_Extractor2();
        String file_name = "";
        extractor.reporter.setGuiMode(false);
        if (args == null) {
            extractor.reporter.reportWarning("No file name supplied");
        }
        // With two arguments the second is the file. Diagnostics output is turned on even when the
        // first argument is not "-verbose".
        if (args.length == 2) {
            if (args[0].equals("-verbose")) {
                extractor.reporter.setVerbose(true);
            }

            Diagnostics.verbose = true;
            extractor.reporter
                    .reportVerboseMessage("PEPA extractor for XMI version 1,2 [23/10/2003]");
            extractor.reporter.reportVerboseMessage("Verbose output selected");
            file_name = args[1];

        } else {
            if (args.length != 1) {
                extractor.reporter
                        .reportWarning("Usage: java pepa.extractor.PEPA_Extractor "
                                + "[-verbose] filename.{xmi|zuml} {}");
            }
            file_name = args[0];
        }

        extractor.reporter.reportVerboseMessage("Starting Extractor");
        extractor.reporter.reportVerboseMessage("Loading file");
        // parse returns false on failure, and the run stops before any output is written.
        if (!(extractor.parse(new File(file_name)))) {
            extractor.reporter.reportWarning("File failed to parse");
            return;
        }
        extractor.reporter.reportVerboseMessage("Output written to "
                + extractor.writePEPA());

    }

    private Element getCollaborationDiagarm() {
        //First We need the Collaboration Diagram..

        Reporter.get()
                .reportMessage(
                        "There are several interaction diagrams, trying to find the correct Collaboration Diagram");
        //Find all the Collaboration Diagrams
        List interactionDiagrams = getAllDiagramsElements(Arrays
                .asList(new String[] { "CollaborationDiagram" }));

        Element collaborationDiagram = null;
        // A single collaboration diagram is used whatever its name.
        if (interactionDiagrams.size() == 1) {
            collaborationDiagram = (Element) interactionDiagrams.get(0);
        } else {
            // Pick the diagram with the requested (or default) name
            for (Iterator iterator = interactionDiagrams.iterator(); iterator
                    .hasNext();) {
                Element diagram = (Element) iterator.next();
                // With several diagrams, the first whose name equals diagramName (or
                // diagramDefaultName when diagramName is null) wins.
                if ((diagramName != null && diagram.getAttribute("name")
                        .equals(diagramName))
                        || (diagramName == null && diagram.getAttribute("name")
                                .equals(diagramDefaultName))) {
                    collaborationDiagram = diagram;
                    break;
                }
            }
        }
        // Null is returned both when no diagram matches and when there are none.
        if (collaborationDiagram == null) {
            Reporter.get()
                    .reportWarning(
                            "The PEPA extractor couldn't find a CollaborationDiagarm"
                                    + ((diagramName != null) ? ": "
                                            + diagramName + "." : "."));
            Reporter.get().reportWarning(
                    "Either there is no suitable diagram, or there are too many.");
            return null;
        }

        Reporter.get().reportMessage(
                "Collaboration Diagram"
                        + ((diagramName != null) ? ": " + diagramName + "."
                                : "") + " has been found.");

        //Once we found it, we find the UML:CollaborationInstanceSet associated with it
        Element collaborationInstanceSet = (Element) collaborationDiagram
                .getElementsByTagName("UML:Diagram.owner").item(0);
        // The diagram's owner refers to a CollaborationInstanceSet by idref. The referenced
        // element lies inside the collaboration being looked for.
        collaborationInstanceSet = (Element) collaborationInstanceSet
                .getElementsByTagName("UML:CollaborationInstanceSet").item(0);

        // Using the UML:CollaborationInstanceSet we find the enclosing Collaboration element.

        Element refferedCollaborationInstanceSet = getElement(collaborationInstanceSet.getAttribute("xmi.idref"));
        Element parent = (Element) refferedCollaborationInstanceSet
                .getParentNode();
        // Walks up the ancestors until the enclosing UML:Collaboration is reached.
        while (!parent.getTagName().equals("UML:Collaboration")) {
            parent = (Element) parent.getParentNode();
        }

        return parent;
    }

    /**
     * Keys are diagram names, so same-named diagrams keep only the last type.
     */
    public HashMap getAllDiagrams() {
        NodeList nl = dom_doc.getElementsByTagName("UML:Diagram");
        HashMap diagrams = new HashMap(nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) {
            //Get Diagram Name and Diagram Type
            diagrams.put(getName((Element) nl.item(i)),
                    getDiagramType((Element) nl.item(i)));
        }
        return diagrams;
    }

    /**
     * Diagrams are kept in document order when their type string is in the given list.
     */
    public List getAllDiagramsElements(List diagramType) {
        NodeList nl = dom_doc.getElementsByTagName("UML:Diagram");
        List diagrams = new ArrayList(nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) {
            Element diagrame = (Element) nl.item(i);
            if (diagramType.contains(getDiagramType(diagrame)))
                diagrams.add(diagrame);
        }
        return diagrams;
    }

    public List getAllDiagramsStrings(List diagramType) {
        List diagElements = getAllDiagramsElements(diagramType);
        List diagrams = new ArrayList(diagElements.size());
        for (Iterator iter = diagElements.iterator(); iter.hasNext();) {
            diagrams.add(getName((Element) iter.next()));
        }
        return diagrams;
    }

    public String getDiagramType(Element diagram) {
        Element refferedSemanticModel = (Element) diagram.getElementsByTagName(
                "UML:GraphElement.semanticModel").item(0);
        // The type is the typeInfo of the first SimpleSemanticModelElement in the diagram, such as
        // "CollaborationDiagram".
        return ((Element) diagram.getElementsByTagName(
                "UML:SimpleSemanticModelElement").item(0))
                .getAttribute("typeInfo");
    }
}//End of Class definition PEPA_Extractor2
