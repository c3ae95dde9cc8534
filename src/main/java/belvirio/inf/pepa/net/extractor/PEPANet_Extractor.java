/*
 * Converts one activity graph from a UML model in the metadata repository into a PEPA net text
 * file: a mobile component moves between locations, and each location has a static component.
 * writePEPANet resets the per-run fields with initExtractor, then prepareExtraction collects the
 * graph's states, finds the initial action and object flow states, and creates the mobile
 * component and one static component per location. generatePEPANet then runs three steps in a
 * fixed order: the definition traversals, building the net, and assigning rates. The definition
 * traversals fill statesToVars, actionsToRates, finalOFState and the components' action lists.
 * Building the net and assigning rates both read that shared state, so they must run after the
 * definitions.
 */
package belvirio.inf.pepa.net.extractor;

import belvirio.inf.pepa.extractor.Definition;
import belvirio.inf.pepa.extractor.Diagnostics;
import belvirio.inf.pepa.extractor.PrefixComparator;
import belvirio.inf.pepa.process.Action;
import belvirio.inf.pepa.process.Activity;
import belvirio.inf.pepa.rate.Rate;
import belvirio.inf.pepa.workbench.Reporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.omg.uml.behavioralelements.activitygraphs.ActionState;
import org.omg.uml.behavioralelements.activitygraphs.ActivityGraph;
import org.omg.uml.behavioralelements.activitygraphs.ObjectFlowState;
import org.omg.uml.behavioralelements.statemachines.CompositeState;
import org.omg.uml.behavioralelements.statemachines.FinalState;
import org.omg.uml.behavioralelements.statemachines.Pseudostate;
import org.omg.uml.behavioralelements.statemachines.StateVertex;
import org.omg.uml.behavioralelements.statemachines.Transition;
import org.omg.uml.foundation.core.Attribute;
import org.omg.uml.foundation.core.Feature;
import org.omg.uml.foundation.core.Stereotype;
import org.omg.uml.foundation.core.TaggedValue;
import org.omg.uml.foundation.core.UmlClass;

/**
 * Extracts PEPA / PEPA net models from class and activity diagrams with an underlying representation in the metadata repository
 */
public class PEPANet_Extractor extends ExtractorMDR  {

	/**
	 * Shared instance returned by getPEPANet_Extractor. Its per-run fields are reset at the start
	 * of every extraction, so each run replaces the state left by the previous one.
	 */
	private static PEPANet_Extractor SINGLETON = new PEPANet_Extractor();
	/**
	 * Appended to the model file's path after its last extension is removed, giving the output
	 * file name.
	 */
	private static final String PEPANET_EXTENSION = ".pepanet";
	protected static String extractorName = "PEPA Net Extractor based on MDR";
	
	// Tag and stereotype names in the diagram
	protected static String LOCATION_TAG_NAME = "atLoc";
	/**
	 * Only action states carrying a stereotype with exactly this name count as move actions;
	 * getLocation reads the location tag named above.
	 */
	protected static String MOVE_STEREOTYPE_NAME = "move";

	
	// The collections of action and object flow states
	protected Collection actionStates;
	/**
	 * Filled by prepareExtraction in subvertex order; getAllLocations derives the net's places
	 * from it.
	 */
	protected Collection objectFlowStates;
	
	// The initial action and object flow states
 	protected ActionState initialActionState;
	/**
	 * The object flow state feeding the initial action state. Its location is where the mobile
	 * component starts, and it is the fallback location for any state with no incoming flow.
	 */
	protected ObjectFlowState initialOFState;
	
	// Hashtable of states to variable names
	protected Hashtable statesToVars;
	
	// The mobile component
	protected MobileComponent mobileComponent;
	    
	// Hashtable for mapping locations to static components
	protected Hashtable locsToComps;
	
	// Hashtable for mapping actions to PEPA rates
	protected Hashtable actionsToRates;
	
	// PEPA net
	protected PEPA_Net pepaNet;
	 
	// The final object flow state
	// This should correspond to the action state with the
	// internal action restore
	protected ObjectFlowState finalOFState;
	
	// The states whose location getCurrentLocation is looking up
	private HashSet locating;
	 
	
	/**
	 * Calling initExtractor here ensures the collections and tables exist before any getter is
	 * used.
	 */
	private PEPANet_Extractor() {
		initExtractor();
	}
		
	/**
	 * This implements the interface for calling the extractor via reflection.
	 */
	public static PEPANet_Extractor getPEPANet_Extractor() {
		return SINGLETON;
	}
	
	/**
	 * Returns the live table that addVar fills; it is empty until the definitions have been
	 * generated.
	 */
	public Hashtable getStatesToVars() {
		return statesToVars;
	}
	
	public Collection getActionStates() {
		return actionStates;
	}
	
	public Collection getObjectFlowStates() {
		return objectFlowStates;
	}
	
	public String getRateName(ActionState as) {
		// The key is the action's script body with spaces replaced, matching how getPEPA_rateName
		// stored it; the result is null for an action that has not yet been given a rate.
		String action = replaceSpaces(as.getEntry().getScript().getBody());
		return (String) actionsToRates.get(action);
	}
	
	
	
	/**
	 * Runs the definition step so that statesToVars and actionsToRates are populated for later
	 * calls to getStatesToVars and getRateName; nothing is written to a file.
	 */
	public void prepareReflection(ActivityGraph ag) {
		initExtractor();
		prepareExtraction(ag);
		getPEPANet_definitions();
	}
	
	/**
	 * Must run before prepareExtraction, which appends to these collections and tests the initial
	 * states and the mobile component for null.
	 */
	private void initExtractor() {
		actionStates = new ArrayList();
		objectFlowStates = new ArrayList();
		initialActionState = null;
		initialOFState = null;
		statesToVars = new Hashtable();
		mobileComponent = null;
		locsToComps = new Hashtable();
		actionsToRates = new Hashtable();
		pepaNet = null;
		finalOFState = null;
		locating = new HashSet();
	}
	
	public String getExtractorName() {
		return extractorName;
	}
		
	/**
	 * Command-line entry point: the arguments are either "file" or "-verbose file". With two
	 * arguments, the reporter turns verbose only when the first argument is -verbose, while
	 * Diagnostics.verbose is set in either case.
	 */
	public static void main(String[] args) {
		PEPANet_Extractor e = new PEPANet_Extractor();
		String filename = "";
		Reporter.get().setGuiMode(false);
		
		if (args == null)  {
			Reporter.get().reportWarning("No file name supplied");
		}
		
		
		if (args.length == 2) {
			if (args[0].equals("-verbose")) {
				Reporter.get().setVerbose(true);
			} 
			Diagnostics.verbose = true;
			Reporter.get().reportVerboseMessage("PEPA Net Extractor");
			Reporter.get().reportVerboseMessage("Verbose output selected");
			filename = args[1];
					
		} else {
			if (args.length != 1) {
				Reporter.get().reportWarning("Usage: java pepa.extractor.net.PEPANet_Extractor [-verbose] filename.{xmi|zuml}");
				return;
			}
			filename = args[0];
		}
		Reporter.get().reportVerboseMessage("Starting Extractor");
        Reporter.get().reportVerboseMessage("Loading file");
        e.extractPepaNet(new File(filename));
        // The repository is shut down after extraction, so this instance's repository is no longer
        // usable afterwards.
        e.getRepository().shutdown();
	      
	}
	
	/**
	 * Returns null when parsing fails or the writing step fails; otherwise returns the written
	 * .pepanet file.
	 */
	public File extractPepaNet(File model) {
		
		 if (!parse(model)) {
	        	Reporter.get().reportWarning("File " + model.getName() + " failed to parse");
            	return null;
        }
        return writePEPANet();    	
    }
	
	/**
	 * Same as extractPepaNet, but the graph is chosen by name through getActivityGraphByName
	 * instead of by search pattern.
	 */
	public File extractPepaNetDiagram(File model, String diagram) {
		
		 if (!parse(model)) {
	        	Reporter.get().reportWarning("File " + model.getName() + " failed to parse");
           	return null;
       }
       return writePEPANet(diagram);    	
	}
	/**
	 * Returns the first activity graph whose name matches DIAGRAM_SEARCH anywhere in it; unnamed
	 * graphs are skipped.
	 */
	protected ActivityGraph getGraphToExtract(){
		ActivityGraph ag = null;
		
		//Get the list of activity graphs in the model i.e. UML:ActivityGraph instances
     	Iterator graphIt = umlPackage.getActivityGraphs().getActivityGraph().refAllOfType().iterator();
     	while (graphIt.hasNext()){
     		ag = (ActivityGraph) graphIt.next();
     		// DIAGRAM_SEARCH is placed inside a regular expression, so any regex metacharacters in
     		// it act as pattern syntax.
     		if (ag.getName() != null && ag.getName().matches(".*" + DIAGRAM_SEARCH + ".*")) {
     			return ag;
     		}
     	}
     	// When no graph matches, the repository is dumped next to the input for inspection, e.g.
     	// "model.xmi" gives "model.xmi.test".
     	writeMDRToFile(new File(toolFile.getPath() + ".test"));
     	Reporter.get().reportWarning("File " + toolFile.getName() + " does not contain any activity graphs.");
     	return null;
	}

    protected File writePEPANet() {
    	return writePEPANet(getGraphToExtract());
    }
    
	protected File writePEPANet(String name){
		ActivityGraph ag = getActivityGraphByName(name);
		return writePEPANet(ag);
	}
	
	/**
	 * Steps in order: reset the fields, validate and index the graph, generate all text lines,
	 * write them after a three-line header, then write the rates. Returns null if the graph is
	 * null, preparation fails or writing throws.
	 */
	protected File writePEPANet(ActivityGraph ag){
		File model = null;
		initExtractor();
		if (ag == null || !prepareExtraction(ag)) {
	        	Reporter.get().reportMessage("PEPA Net Extractor has failed.");
            	return null;	
		}
        // Generated before the file is opened, so a generation failure leaves no partial output
        // file.
        String[] PEPA = generatePEPANet();
        
        // Writes the extracted PEPA Net to a file.
		String fileName = toolFile.getAbsolutePath();
		try {
			// Replaces the last extension of the file name, e.g. "model.xmi" gives "model.pepanet";
			// a name without one keeps all of it, e.g. "m.d/model" gives "m.d/model.pepanet".
			model = new File(withoutExtension(fileName) + PEPANET_EXTENSION);
			BufferedWriter writer = new BufferedWriter(new FileWriter(model));
			writer.write("// The following PEPA model was generated by the " + getExtractorName());
			writer.newLine();
			writer.write("// From the file: " + getXMIFile().toString());
			writer.newLine();
			// Full date and time in the default locale, so the header differs on each run.
			String dateAndTime = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(new Date(System.currentTimeMillis()));
			writer.write("// On: " + dateAndTime);
			writer.newLine();
			writer.newLine();		
			for (int i = 0; i < PEPA.length; i++) {
				writer.write(PEPA[i] + System.getProperty("line.separator"));
			}
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Runs after generatePEPANet, so ratesToValues already holds a value for every rate name
		// that was used.
		writePEPA_rates(ag.getName());
        Reporter.get().reportMessage("PEPA Net Extractor was successful, PEPA Net stored in: " + model);
	    return model;
	}

	/**
	 * Only the direct subvertices of the graph's top composite state are examined. A Pseudostate
	 * counts only if it equals getInitialState(ag), and its single outgoing transition must target
	 * an ActionState. Every object flow state must share one name, because a single mobile object
	 * is modelled.
	 */
	protected boolean prepareExtraction(ActivityGraph ag){		
		// getInitialState is called again for each pseudostate in the loop below to identify which
		// one is the initial state.
		if (getInitialState(ag) == null) {
			return false;
		}
		Object[] initialTransitions;
		Object vertex;		    		
		HashSet objects = new HashSet();
		Collection allVertices = ((CompositeState) ag.getTop()).getSubvertex();
		Iterator it = allVertices.iterator();
		while (it.hasNext()) {
			vertex = it.next();
			
			if (vertex instanceof ActionState) {
				actionStates.add(vertex);
			} else if (vertex instanceof ObjectFlowState) {
				ObjectFlowState ofs = (ObjectFlowState) vertex;
				objectFlowStates.add(ofs);
				objects.add(ofs.getName());
			} else if (vertex instanceof Pseudostate){
				if (vertex.equals(getInitialState(ag))) {
					initialTransitions = ((Pseudostate) vertex).getOutgoing().toArray();
					if (initialTransitions.length > 1) {
						Reporter.get().reportWarning("The activity graph contains more than one initial action state and cannot be processed.");
						return false;
					} else  {
						// The cast assumes the initial pseudostate leads directly to an action
						// state.
						initialActionState = (ActionState)((Transition)initialTransitions[0]).getTarget();
					}
		    	}		
			}
		    // There should be only one object in the activity graph
		    // which participates in all object flow states
		    if (objects.size() > 1) {
				// Checked after every vertex, so extraction fails as soon as a second distinct
				// object name appears.
				Reporter.get().reportWarning("The object flow states in the activity graph refer to more than one object. The graph cannot be processed.");
				return false;
		    }
		}
		// Identify the initial object flow state
		Collection initTransCol = initialActionState.getIncoming();
		// Exactly one incoming flow of the initial action state may come from an object flow
		// state. For example, one object flow plus the control flow from the initial pseudostate
		// is accepted, but two object flows are rejected.
		Iterator initTransColIt = initTransCol.iterator();
		while (initTransColIt.hasNext()) {
			Transition t = (Transition) initTransColIt.next();
			if (t.getSource() instanceof ObjectFlowState) {
				if (initialOFState == null) {
					initialOFState = (ObjectFlowState) t.getSource();
				} else {
					Reporter.get().reportWarning("There is more than one initial object flow state in the activity graph. The graph cannot be processed.");
					return false;
				}
			}
		}
		if (initialActionState == null || initialOFState == null) {
			Reporter.get().reportWarning("The initial object flow state or initial action state is missing. The graph cannot be processed.");
			return false;
		} else {
			// Create the instance of the mobile component for later use
			try {
				// The component name is the namespace name of the object flow state's classifier.
				// A null anywhere along that chain surfaces as the NullPointerException caught
				// below, which fails the extraction.
				mobileComponent = new MobileComponent(initialOFState.getType().getNamespace().getName(), getLocation(initialOFState));
			} catch (NullPointerException ne) {
				Reporter.get().reportWarning("The name of the mobile component cannot be extracted. The graph cannot be processed.");
				return false;
			}
			
			// Create  static component for each location 
			Iterator locIt = getAllLocations().iterator();
			while (locIt.hasNext()) {
				String location = (String) locIt.next();
				// Each location gets its own component, e.g. location "Server" gives
				// "Server_Static"; addVar later uses this name as the variable prefix for that
				// location's states.
				Component staticComponent = new Component(location + "_Static");
				locsToComps.put(location, staticComponent);
			}	
			return true;
		}
	}
	
	/**
	 * The order matters. The definitions fill statesToVars, actionsToRates, finalOFState and the
	 * components' actions. generatePEPANet_object then drops components that have no actions and
	 * adds the restore arc. generate_PEPARates finally assigns values to every rate name
	 * registered so far, including the arcs' rates. The output is definitions, a blank line, arcs,
	 * a blank line, then the marking.
	 */
	protected String[] generatePEPANet() {
		ArrayList results = new ArrayList();
		List defs = Arrays.asList(getPEPANet_definitions());
		generatePEPANet_object();
		generate_PEPARates(); 
		results.addAll(defs);
		results.add("");
		results.addAll(Arrays.asList(getPEPANet_arcs(pepaNet)));
		results.add("");
		results.addAll(Arrays.asList(pepaNet.getMarking()));
		return (String[]) results.toArray(new String[results.size()]);
	}
	
	/**
	 * Sorts the prefixes with PrefixComparator and folds them into a left-nested sum: [a, b, c]
	 * becomes Sum(Sum(a, b), c). The sum is bound to v's variable. Returns null when there are no
	 * behaviours; otherwise it adds the action types to v's component, which
	 * generatePEPANet_object later uses to decide whether a static component is kept.
	 */
	private Definition generate_Definition(StateVertex v, ArrayList behaviours, ArrayList actionTypes) {
		belvirio.inf.pepa.process.Process p;
		Definition d = null;
		if (behaviours.size() > 0) {
			 belvirio.inf.pepa.process.Process[] list = (belvirio.inf.pepa.process.Process[]) behaviours.toArray(new belvirio.inf.pepa.process.Process[behaviours.size()]);
			 Arrays.sort(list, new PrefixComparator());
			 p = list[0];
			 for (int l = 1; l < list.length; l++) {
			 	p = belvirio.inf.pepa.process.Process.Sum(p, list[l]);
			 }
			 d = new Definition(belvirio.inf.pepa.process.Process.Var((String) statesToVars.get(v)), p);
			 
			 // Add all actions
			 getComponent(v).getActions().addAll(actionTypes);
		}
		return d;
	}
	
	/**
	 * True when every outgoing flow ends in a FinalState, and also true when there are no outgoing
	 * flows at all.
	 */
	private boolean isFinalOFState(ObjectFlowState ofs) {
		boolean result  = true;
		Collection flowCol = ofs.getOutgoing();
		Iterator flowIt = flowCol.iterator();
		while (flowIt.hasNext()) {
			Transition flow = (Transition) flowIt.next();
			StateVertex nextState = flow.getTarget();
			if (!(nextState instanceof FinalState)) {
				return false;
			}
		}
		return result;
	}
	
	/**
	 * A final object flow state gets the single prefix (restore, rate) leading to the mobile
	 * component's bare name. That name is the initial object flow state's variable, because addVar
	 * hands out the bare name to the first state named. A state is final when all its outgoing
	 * flows end in a FinalState. Any other state gets one prefix per outgoing action, leading to
	 * the variable of the object flow state after that action.
	 */
	private Definition generate_MobileDefinition(ObjectFlowState ofs) {
		String action;
		String target; 
		String rate;			
		ArrayList behaviours = new ArrayList();
		ArrayList actionTypes = new ArrayList();
		addVar(ofs);
		StateVertex nextState = null;
		if (isFinalOFState(ofs)) {
			action = "restore";
			target = getComponent(ofs).getName();
			rate = getPEPA_rateName(action);
			actionTypes.add(action);
			Reporter.get().reportVerboseMessage("Action:" + action);
			Reporter.get().reportVerboseMessage("Rate:" + rate);
			Reporter.get().reportVerboseMessage("Target:" + target);
			behaviours.add(belvirio.inf.pepa.process.Process.Prefix(new Activity(action, Rate.Strung(rate)), belvirio.inf.pepa.process.Process.Var(target)));
			// Recorded so that generatePEPANet_object can add the restore arc from this state's
			// location back to the initial location.
			finalOFState = ofs;
		} else {
			Iterator flowIt = ofs.getOutgoing().iterator();
			while (flowIt.hasNext()) {
				Transition flow = (Transition) flowIt.next();
				nextState = flow.getTarget();
				// Flows leaving a non-final object flow state are assumed to enter action states.
				action = ((ActionState) nextState).getEntry().getScript().getBody();
				ObjectFlowState targetOFS = getNextOFS((ActionState)nextState);
				// The target is named here, before the traversal reaches it, so mobile variable
				// numbers follow the order in which states are discovered.
				addVar(targetOFS);
				target = (String) statesToVars.get(targetOFS);
				// Get action
				action = replaceSpaces(action);
				// Get rate
				rate = getPEPA_rateName(action);
				actionTypes.add(action);
				Reporter.get().reportVerboseMessage("Action:" + action);
				Reporter.get().reportVerboseMessage("Rate:" + rate);
				Reporter.get().reportVerboseMessage("Target:" + target);
				behaviours.add(belvirio.inf.pepa.process.Process.Prefix(new Activity(action, Rate.Strung(rate)), belvirio.inf.pepa.process.Process.Var(target)));
			}
		}
		return generate_Definition(ofs, behaviours, actionTypes);
	}
	
	private String getAction(ActionState as) {
		return replaceSpaces(as.getEntry().getScript().getBody());
	}
	
	/**
	 * The rate name is registered before the check, so an action that receives "infty" still gets
	 * a value in generate_PEPARates. An action fed by an object flow state is passive in its
	 * cooperation with the mobile component.
	 */
	private String getRate(ActionState as) {
		String rateName = getPEPA_rateName(getAction(as));
		if (cooperatesWithObject(as)) {
			return "infty";
		}
		return rateName;
	}
	
	/**
	 * A regular action successor contributes its own variable. A move-action successor contributes
	 * the component's bare name, i.e. its first state. If no successor qualifies, for example only
	 * a final state follows, the process loops back to the bare name, such as "Server_Static".
	 */
	private List getTargetList(ActionState as) {
		ArrayList targets = new ArrayList();
		Collection out = as.getOutgoing();
		Iterator outIt = out.iterator();
		while (outIt.hasNext()) {
			Transition flow = (Transition) outIt.next();
			//collect info
			if (skipFlow(flow, out)) {
				continue;
			}
			StateVertex nextState = flow.getTarget();
			if (nextState instanceof ActionState) {
				// Check if cooperates with another move activity
				if (!hasMoveStereoType(nextState)) {
					// As regular action
					addVar(nextState);
					targets.add(statesToVars.get(nextState));
				}  else  {
					// as move action
					targets.add(getComponent(as).getName());
				}
			}
		}
		if (targets.size() == 0) {
			targets.add(getComponent(as).getName());
		}
		return targets;
	}
	
	/**
	 * There are three cases. Regular action states entered from a move action are skipped here,
	 * because the move case defines them. A move action yields one summed definition covering all
	 * of its regular action successors. Any other action state yields one prefix per target.
	 */
	private Definition generate_StaticDefinition(ActionState as) {
		Definition d = null;
		boolean behaviourAdded = false;
		String target = "";
		ArrayList behaviours = new ArrayList();
		ArrayList actionTypes = new ArrayList();
		// skip if a move target
		if (hasMoveSource(as) && !hasMoveStereoType(as)) {
			return null;
		}
		// add definition for move case
		if (hasMoveStereoType(as)) {
			StateVertex firstOfComponent = null;
			StateVertex nextState = null;
			Collection flows = as.getOutgoing();
			Iterator flowIt = flows.iterator();
			while (flowIt.hasNext()) {
				Transition flow = (Transition) flowIt.next();
				nextState = flow.getTarget();
				if (nextState instanceof ObjectFlowState) {
					// For now do nothing
				} else if (nextState instanceof ActionState && !hasMoveStereoType(nextState)) {
					addVar(nextState);
					// Because nextState is entered from this move action, addVar gives it the bare
					// component name, so it is normally chosen to own the combined definition.
					if (statesToVars.get(nextState).equals(getComponent(nextState).getName())) {
						// first target for this component
						firstOfComponent = nextState;
					}
					List targetList = getTargetList((ActionState)nextState);
					String action = getAction((ActionState)nextState);
					// Get rate
					String rate = getRate((ActionState)nextState);
					actionTypes.add(action);
					Iterator targetIt = targetList.iterator();
					while (targetIt.hasNext()) {
						target = (String) targetIt.next();
						Reporter.get().reportVerboseMessage(action);
						Reporter.get().reportVerboseMessage(rate);
						Reporter.get().reportVerboseMessage(target);
						behaviours.add(belvirio.inf.pepa.process.Process.Prefix(new Activity(action, Rate.Strung(rate)), belvirio.inf.pepa.process.Process.Var(target)));
					}
					behaviourAdded = true;
				}		
			}
			// No definition is produced unless some successor holds its component's bare name.
			if (behaviourAdded && firstOfComponent != null)
				d = generate_Definition(firstOfComponent, behaviours, actionTypes);
		// add definition for normal case
		} else {
			addVar(as);
			List targetList = getTargetList(as);
			String action = getAction(as);
			String rate = getRate(as);
			actionTypes.add(action);
			
			Iterator targetIt = targetList.iterator();
			while (targetIt.hasNext()) {
				target = (String) targetIt.next();
				Reporter.get().reportVerboseMessage(action);
				Reporter.get().reportVerboseMessage(rate);
				Reporter.get().reportVerboseMessage(target);
				behaviours.add(belvirio.inf.pepa.process.Process.Prefix(new Activity(action, Rate.Strung(rate)), belvirio.inf.pepa.process.Process.Var(target)));
			}
			
			d = generate_Definition(as, behaviours, actionTypes);
		}
		return d;
	}
	
	/**
	 * Breadth-first traversal through every outgoing transition, including those into action
	 * states, that defines only object flow states. The visited set ensures each state is defined
	 * once even on cycles; results come out in first-visit order.
	 */
	private List generate_MobileDefinitions(StateVertex v) {
		ArrayList queue = new ArrayList();
		ArrayList result = new ArrayList();
		HashSet visited = new HashSet();
		queue.add(v);
		
		// Traversing the graph in breadth first algorithmic style
		while (queue.size() !=0 ) {
			StateVertex curVertex = (StateVertex) queue.remove(0);
			// Prevent loop unwinding
			if (visited.contains(curVertex))
			  		continue;  // visited before, skip it	
			  visited.add(curVertex);
			  if (curVertex instanceof ObjectFlowState) {
			  	result.add(generate_MobileDefinition((ObjectFlowState) curVertex));
			  }
			  // For each outgoing arc from the source vertex add the target vertex to the queue
			  Iterator it = curVertex.getOutgoing().iterator();
			  while (it.hasNext()) {
			  	StateVertex nextVertex = ((Transition) it.next()).getTarget();
			  	queue.add(nextVertex);
			  }	   
		}
		return result;
	}
	
	// Consider all actions leaving an action state
	private boolean skipFlow(Transition f, Collection c) {
			if (f.getTarget() instanceof ObjectFlowState) {
				return true;
			}
			// If the target has a move stereotype skip if also an action target without a move stereotype exists
			if (hasMoveStereoType(f.getTarget())) {
				Iterator flowIt = c.iterator();
				while (flowIt.hasNext()) {
					Transition next = (Transition) flowIt.next();
					if (next.getTarget() instanceof ActionState && !hasMoveStereoType(next.getTarget())) {
						return true;
					}
				}
			}
		return false;
	}
	/**
	 * True when any incoming transition comes from a move action.
	 */
	private boolean hasMoveSource(StateVertex v) {
		StateVertex prev = null;
		Collection inCol = v.getIncoming();
		Iterator inIt = inCol.iterator();
		while (inIt.hasNext()) {
			prev = ((Transition) inIt.next()).getSource();
			if (hasMoveStereoType(prev)) {
				return true;
			}
		}
		return false;
	}
	// Returns the static definitions reachable from the given vertex
	private List generate_StaticDefinitions(StateVertex v) {
		
		ArrayList queue = new ArrayList();
		ArrayList result = new ArrayList();
		HashSet visited = new HashSet();
		queue.add(v);
		
		// Traversing the graph in breadth first algorithmic style
		while (queue.size() !=0 ) {
			StateVertex curVertex = (StateVertex) queue.remove(0);
			// Prevent loop unwinding
			if (visited.contains(curVertex))
			  		continue;  // visited before, skip it	
			  visited.add(curVertex);
			  if (curVertex instanceof ActionState) {
			  	Definition d = generate_StaticDefinition((ActionState) curVertex);
			  	if (d != null)
			  		result.add(d);
			  }
			  // For each outgoing arc from the source vertex add the target vertex to the queue
			  Iterator it = curVertex.getOutgoing().iterator();
			  while (it.hasNext()) {
			  	StateVertex nextVertex = ((Transition) it.next()).getTarget();
			  	queue.add(nextVertex);
			  }	   
		}
		return result;
	}
	
	/**
	 * Mobile definitions are generated from the initial object flow state, and static ones from
	 * the initial action state. Both lists need at least one entry, because the variable of
	 * element 0 is passed to Definition.sort. Each group is emitted under its own comment header,
	 * separated by a blank line.
	 */
	protected String[] getPEPANet_definitions() {
		
		ArrayList definitionStrings = new ArrayList();
		Action.initialise();
		List mobileDefinitions = generate_MobileDefinitions(initialOFState);	
		List staticDefinitions = generate_StaticDefinitions(initialActionState);
		
		Definition[] mobileDefArray = (Definition[]) mobileDefinitions.toArray(new Definition[mobileDefinitions.size()]);
		mobileDefArray = Definition.sort( mobileDefArray[0].getVar(), mobileDefArray);
		Definition[] staticDefArray = (Definition[]) staticDefinitions.toArray(new Definition[staticDefinitions.size()]);
		staticDefArray = Definition.sort( staticDefArray[0].getVar(), staticDefArray);
		definitionStrings.add("//" + " Definitions for mobile component");
		for (int j = 0; j < mobileDefArray.length; j++) {
			definitionStrings.add(mobileDefArray[j].toString());
		}
		definitionStrings.add("");
		definitionStrings.add("//" + " Definitions for static components");
		for (int j = 0; j < staticDefArray.length; j++) {
							definitionStrings.add(staticDefArray[j].toString());
			}
		String[] definitionArray = (String[]) definitionStrings.toArray(new String[definitionStrings.size()]);			
		return definitionArray;
	}
	
	/**
	 * Returns a cached rate name if one exists. An action listed by getActionNames, or "restore",
	 * gets its first three characters as the rate name, with the smallest free numeric suffix if
	 * that is taken: "request" gives "req", then "requery" gives "req1". Any other name is
	 * returned unchanged and is not cached.
	 */
	protected String getPEPA_rateName(String actionName) {
		String result = "unknown";
		
		// If the action has already been assigned a rate return it 
		if (actionsToRates.get(actionName) != null) {
			return (String) actionsToRates.get(actionName);
		}
		
		if (getActionNames().contains(actionName) || actionName.equals("restore")) {
			String prefix = actionName.substring(0,3);
			// If no rate assigned yet or the prefix has not been used yet then the rate is the prefix
			if (actionsToRates.isEmpty() || !actionsToRates.containsValue(prefix)) {
				result = prefix;
			} else { // Otherwise find a rate name for which no action has been associated 
				for (int j = 1; j <= actionsToRates.size(); j++) {
					// Hashtable.contains tests values, not keys, so this checks whether another
					// action already holds the candidate name.
					if (!actionsToRates.contains(prefix + j)) {
						result = prefix + j;
						break;
					}
				}  		
			}
			if (result == null) {
				Reporter.get().reportMessage("No rate name could be created" + "for action " + actionName + "."); 	
			} else {
				actionsToRates.put(actionName, result);
			}
		} else {
			// Other actions use their own name as rate name
			return actionName;
		}
		return result;
	}
	
	// modifies rates hashtable
	public void generate_PEPARates() {
		ratesToValues.clear();
		// Identify the class holding the rates
		UmlClass modelRateClass = null;
		Collection classCol = umlPackage.getCore().getUmlClass().refAllOfType();
		Iterator classColIt = classCol.iterator();
		while (classColIt.hasNext()){
			UmlClass curClass = (UmlClass)classColIt.next();
			if (curClass.getName().equals(MODEL_RATES_CLASS)){
				modelRateClass = curClass;
			}
		}
		// for this class extract rates
		if (modelRateClass != null){
			Iterator featureIt = modelRateClass.getFeature().iterator();
			while (featureIt.hasNext()){
				Feature f = (Feature)featureIt.next();
				if (f instanceof Attribute) {
					Attribute attr = (Attribute)f;
					String rateName = getPEPA_rateName(replaceSpaces(attr.getName()));
					if (attr.getInitialValue() != null) {
						double value = 0;
						
						// set rate
						try {
							value = Double.parseDouble(attr.getInitialValue().getBody());
						} catch (NumberFormatException ne) {
							Reporter.get().reportWarning("Rate value for " + rateName + "could not be parsed.");
							continue;
						}
						ratesToValues.put(rateName, String.valueOf(value));
					} else {
						Reporter.get().reportWarning("No value provided for rate " + rateName);
					}
				}	
			}
		}
		// for all rates in the model, which have not been extracted - assign arbitrary values. 
		Iterator actionIt = actionsToRates.keySet().iterator();
		while (actionIt.hasNext()) {
			String actionName = (String) actionIt.next();
			if (!ratesToValues.containsKey(actionsToRates.get(actionName))){
				//arbitrary rate
				double value = Math.random()*10;
				ratesToValues.put(actionsToRates.get(actionName), String.valueOf(value));
				Reporter.get().reportWarning("Arbitrary rate value " + value + " for " + actionName + " has been generated.");
			}
		}
		Reporter.get().reportMessage("PEPA rates successfully generated.");
	}
	
	
	/**
	 * Builds arcs from move actions: each pair of an incoming and an outgoing object flow state
	 * gives an arc from the source location to the target location. The move's script body is the
	 * firing action. Each place gets one cell for the mobile component and, when that location's
	 * static component gained actions, the component itself.
	 */
	private void generatePEPANet_object() {
		
		Set places = getAllLocations();
		HashSet arcs = new HashSet();
		// Find objects states corresponding to copy move and transfer move
		Iterator asIt = getMoveActions().iterator();
		while (asIt.hasNext()) {
			ActionState as = (ActionState) asIt.next();
			if (hasMoveStereoType(as)) {
				
				Iterator inIt = as.getIncoming().iterator();
				while (inIt.hasNext()) {
					StateVertex sourceVertex = ((Transition)inIt.next()).getSource();
					if (sourceVertex instanceof ObjectFlowState) {
						String source = getLocation((ObjectFlowState) sourceVertex);
				
						Iterator outIt = as.getOutgoing().iterator();
						while (outIt.hasNext()) {
							StateVertex targetVertex = ((Transition)outIt.next()).getTarget();
							if (targetVertex instanceof ObjectFlowState) {
								String target = getLocation((ObjectFlowState) targetVertex);
								// Get action
								String firing = as.getEntry().getScript().getBody();
								// Get rate
								String rate = getPEPA_rateName(firing);
								arcs.add(new Arc(source, target, firing, rate));
							}
						}
					}
				}
			}
		}
		
		Hashtable contexts = new Hashtable();
		Iterator placeIt = places.iterator();
		while (placeIt.hasNext()) {
			String place = (String) placeIt.next();
			Set cellSet = new HashSet();
			Set staticSet = new HashSet();
			// The flag is false only at the initial object flow state's location, which per the
			// comment holds the initial marking.
			if (place.equals(getLocation(initialOFState))) {
				// And add one initial marking as the initial state as the mobile process
				// one cell
				cellSet.add(new Cell(mobileComponent, false));
			} else {
				cellSet.add(new Cell(mobileComponent, true));
			}
			if (((Component) locsToComps.get(place)).getActions().size() > 0) {
				staticSet.add(locsToComps.get(place));
			} else {
				// Removing components without actions means this must run after the definitions,
				// which add the actions.
				locsToComps.remove(place);
			}
			
			contexts.put(place, new PEPA_Context(place, cellSet, staticSet));
		}
		// Find object flow states corresponding to restore move
		if (finalOFState != null) {
			// The restore arc returns the mobile component from the final state's location to its
			// starting location.
			String source = getLocation(finalOFState);
			String firing = "restore";
			String target = getLocation(initialOFState);
			String rate = getPEPA_rateName(firing);
			arcs.add(new Arc(source, target, firing , rate));	
		}
		pepaNet = new PEPA_Net(places, arcs, contexts);	
	}
	
	/**
	 * Emits a header line, then one line per arc in the set's iteration order.
	 */
	protected String[] getPEPANet_arcs(PEPA_Net net) {
		ArrayList arcStrings = new ArrayList();
		arcStrings.add("// Arcs");
		Iterator it = net.getArcs().iterator();
		while (it.hasNext()) {
			arcStrings.add(((Arc)it.next()).toString());
		}
		String[] arcArray = (String[])arcStrings.toArray(new String[arcStrings.size()]);
		return arcArray;
	}
	
	/**
	 * Collects the distinct location tag values. An untagged state contributes the empty string
	 * returned by getLocation, which then becomes a place like any other.
	 */
	protected Set getAllLocations() {
		HashSet result = new HashSet();
		Iterator flowIt = objectFlowStates.iterator();
		while (flowIt.hasNext()) {
			ObjectFlowState ofs = (ObjectFlowState) flowIt.next();
		    String location = getLocation(ofs);
		    if (location  != null)
		    	result.add(location);
		}
		return result;
	}
	
	/**
	 * Uses the first tagged value whose type is named atLoc, which must carry exactly one data
	 * value. With zero or two values it reports the problem and returns the empty string.
	 */
	public String getLocation(ObjectFlowState ofs)
	{
		Object[] locValues = null;
		
		//Retrieve the value of the location attribute from the object flow state
		Collection taggedValueCol = ofs.getTaggedValue();
		Iterator taggedIt = taggedValueCol.iterator();
		while (taggedIt.hasNext())
		{
			TaggedValue taggedValue = (TaggedValue)taggedIt.next();
			if (taggedValue.getType().getName() != null && taggedValue.getType().getName().equals(LOCATION_TAG_NAME))
			{
				locValues = taggedValue.getDataValue().toArray();
				break;		
			}
		}
		if (locValues != null && locValues.length == 1)
		{
			return (String)locValues[0];	
		} else {
			Reporter.get().reportMessage("The activity graph contains an object flow state without a value for " + LOCATION_TAG_NAME + ".");
			return "";
		}
	}    
    
    // Get the object flow state directly after an action point. 
    private ObjectFlowState getNextOFS(StateVertex s) {
    	ObjectFlowState nextOFState = null;
    	ArrayList nextOFStates = new ArrayList();
		Iterator transitionIt = s.getOutgoing().iterator();
		while (transitionIt.hasNext()){
			Transition t = (Transition)transitionIt.next();
			if (t.getTarget() instanceof ObjectFlowState){
				nextOFStates.add(t.getTarget());
			}
		}
		if (nextOFStates.size() == 0) {
			Reporter.get().reportVerboseMessage("No transition from action state " + s.getName() + " to object flow state"+ " found.");
			return null;
		} else if (nextOFStates.size() > 1) {
			Reporter.get().reportVerboseMessage("There are more than one transitions to object flow states emerging from action state " + s.getName() + ". Only one of them is used.");
		}
		// Only the first object flow state is used
		nextOFState = (ObjectFlowState) nextOFStates.get(0);
		return nextOFState;
	}
	
	/**
	 * Object flow states belong to the mobile component. Action states belong to the static
	 * component of their current location, which is null when that location has no entry in
	 * locsToComps.
	 */
	private Component getComponent(StateVertex s) {
		if (s instanceof ObjectFlowState) {
			return mobileComponent;
		}
		return (Component)locsToComps.get(getCurrentLocation(s));
		
	}
	
	/**
	 * Names a state once. The first state of a component gets the bare name, and so does every
	 * action state entered from a move action, so several states can share it. The others get the
	 * highest numeric suffix so far plus one: with "Server_Static" and "Server_Static2" taken, the
	 * next is "Server_Static3". Nothing is recorded when the component is null.
	 */
	private void addVar(StateVertex s) {
		
		if (statesToVars.containsKey(s))
			return;
		Component c= getComponent(s);
		String prefix = null;
		if (c == null) { // Component can be null when the initial object flow state is requested
			return;
		}
		prefix = c.getName();
		if (s instanceof ActionState && hasMoveSource(s)) {
					statesToVars.put(s, prefix);
					return;
		}
		if (statesToVars.containsValue(prefix)) { // Find the next number     	
			int counter = 0;
			Object[] valueArr = statesToVars.values().toArray();
			for (int i = 0; i < valueArr.length; i++) {
				String value = (String) valueArr[i];
				if (value.startsWith(prefix) && value.length() > prefix.length() && Integer.parseInt(value.substring(prefix.length())) > counter) {
					counter = Integer.parseInt(value.substring(prefix.length()));
				}
			}
			statesToVars.put(s, prefix + ++counter);
		} else {
		
			statesToVars.put(s, prefix);
		}
	}
	/**
	 * Location rules, in order: a state with no incoming flow is at the initial location; an
	 * object flow state is at its own tag. An action state is at the location of a preceding
	 * object flow state, or of the object flow state after a preceding move action. Otherwise it
	 * takes the location of its first regular predecessor that has one; a predecessor whose
	 * location is being looked up already (a cycle) is passed over.
	 */
	public String getCurrentLocation(StateVertex v) {
		Collection incoming = v.getIncoming();
		if (incoming.size() == 0) {
			return getLocation(initialOFState);
		}
		// Object flow states
		if (v instanceof ObjectFlowState) {
			return getLocation((ObjectFlowState)v);
		}
		// Action states entered from an object flow state or a move action
		Iterator it = incoming.iterator();
		while (it.hasNext()) {
			Transition in = (Transition)it.next();
			if (in.getSource() instanceof ObjectFlowState) {
				return getLocation((ObjectFlowState)in.getSource());	
			} else if (hasMoveStereoType(in.getSource())) {
				// A move predecessor places this state at the move's destination, i.e. the object
				// flow state after it.
				return getLocation(getNextOFS(in.getSource()));
			}
		}
		// Otherwise follow a regular predecessor
		locating.add(v);
		String location = null;
		Iterator predecessorIt = incoming.iterator();
		while (location == null && predecessorIt.hasNext()) {
			Transition in = (Transition)predecessorIt.next();
			if (!hasMoveStereoType(in.getSource()) && !(in.getSource() instanceof ObjectFlowState)
			    && !locating.contains(in.getSource())) {
				location = getCurrentLocation(in.getSource());
			}
		}		
		// Unmarked on return so that later lookups of the same state are not affected.
		locating.remove(v);
		return location;
	}
	
	/**
	 * Only action states can be moves; a stereotype is matched by exact, case-sensitive name.
	 */
	public boolean hasMoveStereoType(StateVertex vertex) {
		boolean result = false;
		if (vertex instanceof ActionState) {
			Stereotype stereotype;
			Iterator it;
			Collection stereoTypes = vertex.getStereotype();
			it = stereoTypes.iterator();
			while(it.hasNext()) {
				stereotype = (Stereotype) it.next();
				if (stereotype.getName().equals(MOVE_STEREOTYPE_NAME)) {
					result = true;
				}	
			}
		}
		return result;
	}
	
	/**
	 * Filters the collected action states down to those with the move stereotype.
	 */
	protected Collection getMoveActions() {
		HashSet result = new HashSet();
		Iterator asIt = actionStates.iterator();
		while (asIt.hasNext()) {
			ActionState as = (ActionState) asIt.next();
			if (hasMoveStereoType(as)) {
				result.add(as);
			}
		}
		return result;
	}
	
	/**
	 * True when any incoming flow comes from an object flow state; getRate uses this to make such
	 * actions passive.
	 */
	protected boolean cooperatesWithObject(ActionState as) {
		boolean result = false;
		Iterator inIt = as.getIncoming().iterator();
		while (inIt.hasNext()) {
			Transition t = (Transition) inIt.next();	
			if (t.getSource() instanceof ObjectFlowState) {
				result = true;
				break;
			}
		}
		return result;
	}	
	
	
	
}
