package belvirio.inf.pepa.net.reflector;

import belvirio.inf.pepa.net.extractor.PEPANet_Extractor;
import belvirio.inf.pepa.reflector.ReflectionException;
import belvirio.inf.pepa.workbench.Reporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.omg.uml.behavioralelements.activitygraphs.ActionState;
import org.omg.uml.behavioralelements.activitygraphs.ActivityGraph;
import org.omg.uml.behavioralelements.activitygraphs.ObjectFlowState;
import org.omg.uml.behavioralelements.statemachines.StateVertex;
import org.omg.uml.behavioralelements.statemachines.Transition;
import org.omg.uml.foundation.core.TagDefinition;
import org.omg.uml.foundation.core.TagDefinitionClass;
import org.omg.uml.foundation.core.TaggedValue;
import org.omg.uml.foundation.core.TaggedValueClass;
import org.omg.uml.foundation.datatypes.Multiplicity;
import org.omg.uml.foundation.datatypes.MultiplicityClass;
import org.omg.uml.foundation.datatypes.MultiplicityRange;
import org.omg.uml.foundation.datatypes.MultiplicityRangeClass;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is the reflector class for reflection UML/XMI from PEPA Net output.
 */
public class PEPANet_Reflector extends ReflectorMDR{
    /**
     * Created eagerly. The public constructor still lets main and other callers build separate
     * instances, and those share the static file settings of the base class.
     */
    private static PEPANet_Reflector SINGLETON = new PEPANet_Reflector();
    private static String LOC_PROB_TAG = "locProb";

    private PEPANet_Extractor pe;
    private Hashtable statesToVars;
    private Hashtable statesToVarSets;
    private Hashtable actionStatesToThroughPuts;
    private Hashtable locationsToProbabilities;

    /**
     * Installs the PEPA Net extractor as the base class's MDR extractor, so parsing, computing and
     * writing all use one model. statesToVars stays null until reflect runs.
     */
    public PEPANet_Reflector(){
        pe = PEPANet_Extractor.getPEPANet_Extractor();
        mdrExtractor = pe;
        statesToVarSets = new Hashtable();
        actionStatesToThroughPuts = new Hashtable();
        locationsToProbabilities = new Hashtable();
    }

    public static PEPANet_Reflector getPEPANet_Reflector(){

        return SINGLETON;
    }

    /**
     * With two arguments the first must be -verbose and the second names the model. With one
     * argument it names the model. Any other count throws with the usage text.
     */
    public static void main(String[] args) throws ReflectionException{
        PEPANet_Reflector ref = new PEPANet_Reflector();
        String filename = "";
        if(args == null) throw new ReflectionException("No file name supplied");
        else if(args.length == 2){
            //should be verbose
            if(args[0].equals("-verbose")) filename = args[1];
            else throw new ReflectionException("Usage: java pepa.net.reflector.PEPANet_Reflector [-verbose] filename.{xmi|zargo|zuml}");
        }
        else if(args.length == 1) filename = args[0];
        else throw new ReflectionException("Usage: java pepa.net.reflector.PEPANet_Reflector [-verbose] filename.{xmi|zargo|zuml}");
        ref.reflectPepaNet(new File(filename));
    }

    /**
     * This method is called from within <code>reflectPepaNet</code>.<br>
     */
    @Override
    public boolean reflect(String diagramName){
        // Loads the model, the results and the state table, which the steps below read.
        super.reflect();
        mdrExtractor.getUmlPackage();
        ActivityGraph ag = pe.getActivityGraphByName(diagramName);
        if(ag != null){
            // Order matters: prepareReflection supplies statesToVars, createStatesToVarSets fills
            // the map both compute steps iterate, and reflectToDiagram writes out both result
            // maps.
            pe.prepareReflection(ag);
            statesToVars = pe.getStatesToVars();
            createStatesToVarSets();
            computeThroughPuts();
            computeProbabilities();
            reflectToDiagram();
            return true;
        }
        return false;
    }


    /**
     * The throughput of an action state sums probability times rate over every state whose
     * identifiers contain its location's variable and, unless it is a move, its own variable.
     * States 1 (0.2) and 3 (0.5) with rate 2.0 give 0.4 + 1.0 = 1.4. Action states matching no
     * state, or for which no object flow state is found, get no entry and keep their name.
     */
    private void computeThroughPuts(){
        actionStatesToThroughPuts.clear();
        //compute through-puts
        //get all action states
        Iterator asIt = pe.getActionStates().iterator();
        while(asIt.hasNext()){
            ActionState as = (ActionState)asIt.next();
            //get associated last location
            ObjectFlowState ofs = getLastOFState(as);
            //iterate over states...
            Iterator stateIt = statesToVarSets.keySet().iterator();
            while(stateIt.hasNext()){
                Integer stateNumber = (Integer)stateIt.next();
                // Every state number in the table needs a probability in the results file, or the
                // unboxing fails.
                double probability = ( (Double) (statesToProbabilities.get(stateNumber))).doubleValue();
                HashSet varSet = ( (HashSet) (statesToVarSets.get(stateNumber)));

                //check if current variable belongs to state...
                if(ofs != null && varSet.contains(statesToVars.get(ofs))){
                    // ..and the action state is a move or belongs to the state as well
                    if(pe.hasMoveStereoType(as) || varSet.contains(statesToVars.get(as))){
                        // The rate name must be present in the rates file, or the unboxing fails.
                        double throughPut = probability * ( (Double) ratesToValues.get(pe.getRateName(as))).doubleValue();
                        if(actionStatesToThroughPuts.get(as) == null){
                            actionStatesToThroughPuts.put(as, new Double(throughPut));
                        }else{
                            double oldVal = ( (Double) actionStatesToThroughPuts.get(as)).doubleValue();
                            actionStatesToThroughPuts.put(as, new Double(oldVal + throughPut));
                        }
                    }
                }

            }
        }
    }

    /**
     * Keyed by location name, so object flow states sharing a location add into one total.
     * Locations whose variable occurs in no state get no entry.
     */
    private void computeProbabilities(){
        locationsToProbabilities.clear();
        //compute probabilities of locations
        //        ...get all object flow states
        Iterator ofsIt = pe.getObjectFlowStates().iterator();
        while(ofsIt.hasNext()){
            ObjectFlowState ofs = (ObjectFlowState)ofsIt.next();
            //get location
            String location = pe.getLocation(ofs);
            //iterate over states
            Iterator stateIt = statesToVarSets.keySet().iterator();
            while(stateIt.hasNext()){
                Integer stateNumber = (Integer)stateIt.next();
                double probability = ( (Double) (statesToProbabilities.get(stateNumber))).doubleValue();
                HashSet varSet = ( (HashSet) (statesToVarSets.get(stateNumber)));
                //check if variable belongs to state
                if(varSet.contains(statesToVars.get(ofs))){
                    if(locationsToProbabilities.get(location) == null){
                        locationsToProbabilities.put(location, new Double(probability));
                    }
                    else{
                        double oldVal = ( (Double) locationsToProbabilities.get(location)).doubleValue();
                        locationsToProbabilities.put(location, new Double(oldVal + probability));
                    }
                }
            }
        }
    }


    /**
     * All model edits happen in one write transaction, which must end before the model is written
     * to the temporary file.
     */
    private void reflectToDiagram(){
        pe.getRepository().beginTrans(true);
        TaggedValueClass taggedValueFactory = pe.
                getUmlPackage().getCore().getTaggedValue();
        TagDefinitionClass tagDefinitionFactory = pe.
                getUmlPackage().getCore().getTagDefinition();
        MultiplicityClass multiplicityFactory = pe.
                getUmlPackage().getCore().getDataTypes().getMultiplicity();
        MultiplicityRangeClass multiplicityRangeFactory = pe.
                getUmlPackage().getCore().getDataTypes().getMultiplicityRange();

        Multiplicity m = multiplicityFactory.createMultiplicity();

        MultiplicityRange mr = multiplicityRangeFactory.
                createMultiplicityRange(1, 1);

        mr.setMultiplicity(m);
        // One locProb tag definition with multiplicity 1..1 is shared by every tagged value
        // created below.
        TagDefinition td = tagDefinitionFactory.
                createTagDefinition(LOC_PROB_TAG, null, false, null, m);

        //reflect throughPuts
        Iterator asIt = actionStatesToThroughPuts.keySet().iterator();
        while(asIt.hasNext()){
            ActionState as = (ActionState)asIt.next();
            // Appends "/throughput" to the entry script body, so "a" becomes "a/1.4". The action
            // state needs an entry action with a script.
            String oldName = as.getEntry().getScript().getBody();
            String newName = oldName + "/" + this.trimDecimalPlaces( (Double) actionStatesToThroughPuts.get(as));
            as.getEntry().getScript().setBody(newName);
        }

        //reflect probabilities
        Iterator ofsIt = pe.getObjectFlowStates().iterator();
        while(ofsIt.hasNext()){
            ObjectFlowState ofs = (ObjectFlowState)ofsIt.next();
            String location = pe.getLocation(ofs);
            // A location whose variable occurs in no state has no probability and gets no tag.
            if(locationsToProbabilities.get(location) == null) continue;
            //create tag
            Collection valueCol = new HashSet();
            valueCol.add(this.trimDecimalPlaces((Double) locationsToProbabilities.get(location)));
            TaggedValue tv = taggedValueFactory.
                createTaggedValue(null, null, false, valueCol);
            tv.setType(td);
            tv.setModelElement(ofs);
        }
        pe.getRepository().endTrans();
        mdrExtractor.writeMDRToFile(reflectedTmp);
        Reporter.get().reportVerboseMessage("Temporary reflected XMI written  to " + reflectedTmp + ".");

    }

    /**
     * Maps the number attribute of each State element to the texts of its Identifier descendants.
     * A non-numeric number throws, and a repeated number replaces the earlier set.
     */
    private void createStatesToVarSets(){
        statesToVarSets.clear();
        NodeList stateList = stateTableDoc.getElementsByTagName("State");

        for(int i = 0; i < stateList.getLength(); i++){
            Element curState = (Element)stateList.item(i);
            Integer stateNumber = new Integer(curState.getAttribute("number"));
            HashSet idSet = new HashSet();

            NodeList idList = curState.getElementsByTagName("Identifier");
            for(int j = 0; j < idList.getLength(); j++){
                Element idElem = (Element)idList.item(j);
                idSet.add(idElem.getFirstChild().getNodeValue());
            }
            statesToVarSets.put(stateNumber, idSet);
        }
    }

    /**
     * Returns s itself if it is an object flow state, or else a direct predecessor that is one.
     * Failing that, it searches predecessors breadth-first and returns the first object flow state
     * reached from one of them by an outgoing transition. Each predecessor is searched once, so
     * cycles end. Returns null if none is found.
     */
    private ObjectFlowState getLastOFState(StateVertex s){
        if(s instanceof ObjectFlowState)
            return (ObjectFlowState)s;
        //check adjacent node
        Iterator transitionIt = s.getIncoming().iterator();
        while(transitionIt.hasNext()){
            Transition t = (Transition)transitionIt.next();
            StateVertex source = t.getSource();
            if(source instanceof ObjectFlowState){
                return (ObjectFlowState)source;
            }
        }
        ArrayList queue = new ArrayList();
        HashSet visited = new HashSet();
        queue.add(s);
        while(queue.size() != 0){
            StateVertex curVertex = (StateVertex)queue.remove(0);
            if(!visited.add(curVertex)) continue;
            transitionIt = curVertex.getIncoming().iterator();
            while(transitionIt.hasNext()){
                Transition t = (Transition)transitionIt.next();
                StateVertex source = t.getSource();
                Iterator outIt = source.getOutgoing().iterator();
                while(outIt.hasNext()){
                    StateVertex outVertex = ( (Transition) outIt.next()).getTarget();
                    if(outVertex instanceof ObjectFlowState){
                        return (ObjectFlowState)outVertex;
                    }
                }
                queue.add(source);
            }
        }
        return null;
    }

    /**
     * Truncates rather than rounds to DECIMAL_PLACES digits after the point: 0.123456 becomes
     * "0.123", while 1.5 stays "1.5". An exponent is kept: 1.23456E-4 becomes "1.234E-4".
     */
    private String trimDecimalPlaces(Double d){
        String str = String.valueOf(d);
        int point = str.lastIndexOf(".");
        int exponent = str.indexOf("E") < 0 ? str.length() : str.indexOf("E");
        if(point+DECIMAL_PLACES + 1 < exponent)
            str = str.substring(0,point+DECIMAL_PLACES+1) + str.substring(exponent);
        return str;
    }
}
