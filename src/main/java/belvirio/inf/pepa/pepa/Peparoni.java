package belvirio.inf.pepa.pepa;

import belvirio.inf.pepa.extractor.Extractor;
import belvirio.inf.pepa.extractor.PEPA_Extractor2;
import belvirio.inf.pepa.gui.guiException;
import belvirio.inf.pepa.parserlex.PepaLexer;
import belvirio.inf.pepa.parserlex.PepaParser;
import belvirio.inf.pepa.process.Action;
import belvirio.inf.pepa.process.Activity;
import belvirio.inf.pepa.process.Process;
import belvirio.inf.pepa.queues.Queue;
import belvirio.inf.pepa.queues.arrTree;
import belvirio.inf.pepa.rate.Rate;
import belvirio.inf.pepa.rate.actratException;
import belvirio.inf.pepa.reflector.Reflector;
import belvirio.inf.pepa.util.Pair;
import belvirio.inf.pepa.workbench.Reporter;
import belvirio.inf.pepa.workbench.XMLresults;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The engine driver of the workbench: loads a PEPA model, parses and checks it, derives its
 * state space and generator matrix, solves for the steady state and writes the results.
 *
 * Files, named after the model (prefix = file name without its extension), written into the
 * results directory (setfilenames: the folder "results" beside the model) or beside the model
 * (setFileNamesNoResultsDirectory), none of them when output is suppressed:
 *   prefix.statespace  derive, output option 1 (compressed) or 3 (uncompressed)
 *   prefix.mpl / .m    derive, option 3 (Maple) / option 1 (Matlab): the generator matrix Q
 *   prefix.results     solve/SORsolve: steady state probabilities and throughput
 *   prefix_results.xml solve/SORsolve when XMLresults are wanted (format: see XMLresults)
 */
public class Peparoni {

    // Options: set by the callers before initialise() and kept by it.
    private static int option = 2;     // 1 Matlab, 3 Maple, 2 neither
    private static int outoption = 0;  // 0 no state space file, 1 compressed, 3 uncompressed
    private static boolean outsuppress = false;
    static int itol = 1, maxiters = 100;
    static double tolerance = 1e-5;
    static boolean gmres = true;
    static double omega = 1.0, sortolerance = 1e-5;
    static int sormaxiters = 100, norm = 1;
    private static ArrayList actiontypes;
    private static int[] thractVec;

    private static String modelText = "";
    private static File xmiModel; // the UML model of the last loadXMIModel

    /** Name of the XML results file written by solve()/SORsolve() when XMLresults are wanted. */
    public String XMLresultsfilename;

    private File inputFile, outputDir;
    private String prefix;
    private Process system;
    private byte[][] states;
    private Vector transitions; // per state (number - 1): Vector of Transition
    private GeneratorMatrix matrix;
    private double[] pi;

    private static class Transition {
	int to;
	Activity a;
	double rate;

	Transition(int to, Activity a, double rate) {
	    this.to = to;
	    this.a = a;
	    this.rate = rate;
	}
    }

    public Peparoni() {
    }

    /** Resets the model tables (Process, Action, Rate); the options stay as set. */
    public static void initialise() {
	Process.initialise();
	Action.initialise();
	Rate.initialise();
    }

    /**
     * Extracts a PEPA model from a UML model (.xmi, .zargo, .zuml) and writes it beside it as
     * .pepa; the UML model becomes the target the results of the next solution are reflected
     * into. Returns the .pepa file, or null if the model could not be read or written.
     */
    public static File loadXMIModel(File model) {
	return loadXMIModel(model, null);
    }

    /** The same for the one collaboration diagram of the given name. */
    public static File loadXMIModel(File model, String diagramName) {
	try {
	    Extractor loader = new Extractor();
	    if (!loader.parse(model)) {
		Reporter.get().reportWarning("File failed to parse");
		return null;
	    }
	    return reflectInto(model, new PEPA_Extractor2(loader.getDocument(), model, diagramName).writePEPA());
	} catch (RuntimeException e) {
	    Reporter.get().reportWarning("File failed to parse: " + e);
	    return null;
	}
    }

    private static File reflectInto(File model, File pepa) {
	if (pepa != null) {
	    xmiModel = model;
	    Reflector.setOriginal(model);
	    XMLresults.resultsWanted(true);
	    Reporter.get().reportMessage("PEPA model written to " + pepa);
	}
	return pepa;
    }

    //------ Options ---------------------------------------------------------------

    /** Names of the actions whose throughput is wanted. */
    public static void setactiontypes(ArrayList names) {
	actiontypes = names;
    }

    public static void setoutoption(int o) {
	outoption = o;
    }

    public static void setoutsuppress(boolean b) {
	outsuppress = b;
    }

    public static void setoption(int o) {
	option = o;
    }

    /** [Double omega, Integer maxiters, Double tolerance, Integer norm (1 infinity, 2 L2)] */
    public static Vector getSorParam() {
	Vector v = new Vector(4);
	v.addElement(new Double(omega));
	v.addElement(new Integer(sormaxiters));
	v.addElement(new Double(sortolerance));
	v.addElement(new Integer(norm));
	return v;
    }

    public static Vector setSorDefs() {
	omega = 1.0;
	sormaxiters = 100;
	sortolerance = 1e-5;
	norm = 1;
	return getSorParam();
    }

    public static void setSorParam(Vector v) {
	omega = ((Number) v.elementAt(0)).doubleValue();
	sormaxiters = ((Number) v.elementAt(1)).intValue();
	sortolerance = ((Number) v.elementAt(2)).doubleValue();
	norm = ((Number) v.elementAt(3)).intValue();
    }

    /** [Integer itol (1..4), Integer maxiters, Double tolerance, Boolean gmres] */
    public static void setSolParam(Vector v) {
	itol = ((Number) v.elementAt(0)).intValue();
	maxiters = ((Number) v.elementAt(1)).intValue();
	tolerance = ((Number) v.elementAt(2)).doubleValue();
	gmres = ((Boolean) v.elementAt(3)).booleanValue();
    }

    /** All action names of the model, indexed by action id. */
    public static Vector getactVec() {
	return Action.getactVec();
    }

    /** Indices (into getactVec) of the actions chosen for throughput; null if none. */
    public static int[] getthractVec() {
	return thractVec;
    }

    public static void setthractVec(int[] v) {
	thractVec = v;
    }

    /**
     * Finds s as a whole name in the loaded model text: pos[0] = line, pos[1] = column (both
     * from 1), or 0 and 0 if it does not occur.
     */
    public static void findString(String s, int[] pos) {
	pos[0] = 0;
	pos[1] = 0;
	int i = -1;
	while ((i = modelText.indexOf(s, i + 1)) >= 0) {
	    int e = i + s.length();
	    if ((i == 0 || !Character.isLetterOrDigit(modelText.charAt(i - 1)) && modelText.charAt(i - 1) != '_')
		    && (e == modelText.length() || !Character.isLetterOrDigit(modelText.charAt(e)) && modelText.charAt(e) != '_')) {
		int nl = modelText.lastIndexOf('\n', i);
		pos[1] = i - nl;
		pos[0] = 1;
		for (int k = nl; k >= 0; k = modelText.lastIndexOf('\n', k - 1))
		    pos[0]++;
		return;
	    }
	}
    }

    //------ Files -----------------------------------------------------------------

    /** The model dir/name; the output goes into the folder "results" beside it. */
    public void setfilenames(String dir, String name) {
	inputFile = new File(dir, name);
	outputDir = new File(dir, "results");
	setPrefix(name);
    }

    /** The model dir/name; the output goes beside it. */
    public void setFileNamesNoResultsDirectory(File dir, String name) {
	inputFile = new File(dir, name);
	outputDir = dir;
	setPrefix(name);
    }

    private void setPrefix(String name) {
	int dot = name.lastIndexOf('.');
	prefix = (dot > 0) ? name.substring(0, dot) : name;
    }

    private File outputFile(String suffix) {
	if (outputDir != null)
	    outputDir.mkdirs();
	return new File(outputDir, prefix + suffix);
    }

    public void loadPepaModel() throws guiException {
	try {
	    modelText = new String(Files.readAllBytes(inputFile.toPath()));
	} catch (IOException e) {
	    throw new guiException("Cannot read the model " + inputFile + ": " + e.getMessage());
	}
	Reporter.get().reportVerboseMessage("Model " + inputFile + " loaded");
    }

    //------ Parsing ---------------------------------------------------------------

    /** Parses the loaded model and checks its definitions and system equation. */
    public void pepaparser() throws guiException {
	system = null;
	states = null;
	matrix = null;
	pi = null;
	try {
	    Process sys = (Process) new PepaParser(new PepaLexer(new StringReader(modelText))).parse().value;
	    for (Enumeration e = Process.definitions().keys(); e.hasMoreElements();) {
		String name = (String) e.nextElement();
		Process.checkValidity(Process.def(name));
		Process.def(name).checkForStatic(name);
	    }
	    for (Enumeration e = Process.definitions().keys(); e.hasMoreElements();) {
		String name = (String) e.nextElement();
		Process.checkForLoops(name, Process.def(name));
	    }
	    Process.checkValidity(sys);
	    system = sys;
	} catch (Exception e) {
	    throw new guiException(e.getMessage());
	}
	Reporter.get().reportVerboseMessage("Model parsed: " + system);
    }

    //------ Derivation ------------------------------------------------------------

    /** Derives the state space and the generator matrix and writes the chosen outputs. */
    public void derive() throws guiException {
	if (system == null)
	    throw new guiException("No model has been parsed");
	pi = null;
	try {
	    system.seqDerivs();
	    system.preflattenParse();
	} catch (actratException e) {
	    throw new guiException(e.exString);
	} catch (Error e) {
	    throw new guiException("The system equation may only combine process names by cooperation and hiding: " + system);
	}
	int k = Process.seqCount;
	arrTree tree = new arrTree();
	Queue frontier = new Queue();
	transitions = new Vector();
	byte[] s0 = new byte[k];
	system.preP2A(s0);
	tree.retInt(s0);
	frontier.pushQueue(s0);
	try {
	    while (!frontier.isEmpty()) {
		byte[] s = (byte[]) frontier.popQueue();
		Vector out = new Vector();
		transitions.addElement(out); // states leave the queue in the order of their numbers
		Queue d = Process.preA2P(s).derivatives();
		while (!d.isEmpty()) {
		    Pair p = (Pair) d.popQueue();
		    byte[] t = new byte[k];
		    ((Process) p.snd).preP2A(t);
		    int before = tree.retPS();
		    int to = tree.retInt(t);
		    if (to > before)
			frontier.pushQueue(t);
		    Activity a = (Activity) p.fst;
		    Rate r = a.rate().rateEvalRate();
		    if (r.isPassive())
			throw new guiException("The passive activity " + a + " of state " + Process.preA2P(s)
				+ " has no active partner");
		    out.addElement(new Transition(to, a, r.findValue()));
		}
	    }
	} catch (actratException e) {
	    throw new guiException(e.exString);
	}
	states = tree.retarray();
	matrix = new GeneratorMatrix(states.length);
	for (int i = 0; i < states.length; i++) {
	    Vector out = (Vector) transitions.elementAt(i);
	    if (out.isEmpty())
		Reporter.get().reportWarning("Deadlock in state " + (i + 1) + ": " + getinitwalk(i + 1));
	    for (Iterator e = out.iterator(); e.hasNext();) {
		Transition t = (Transition) e.next();
		matrix.add(i, t.to - 1, t.rate);
	    }
	}
	Reporter.get().reportMessage("Number of states: " + states.length);
	if (outsuppress)
	    return;
	try {
	    if (outoption == 1 || outoption == 3)
		writeStateSpace(outputFile(".statespace"), outoption == 1);
	    if (option == 3)
		writeMatrix(outputFile(".mpl"), true);
	    if (option == 1)
		writeMatrix(outputFile(".m"), false);
	} catch (IOException e) {
	    throw new guiException("Cannot write the output: " + e.getMessage());
	}
    }

    /**
     * Compressed: the layout of the system equation, the numbered local states, then per global
     * state the indices of its local states. Uncompressed: one line per global state.
     */
    private void writeStateSpace(File f, boolean compressed) throws IOException {
	PrintWriter w = new PrintWriter(new FileWriter(f));
	w.println("% " + (compressed ? "compressed" : "uncompressed") + " state space of " + inputFile.getName()
		+ ": " + states.length + " states");
	if (compressed) {
	    try {
		w.print("% layout:");
		for (Iterator e = system.seqString(new Vector()).iterator(); e.hasNext();)
		    w.print(" " + e.next());
		w.println();
	    } catch (Exception e) {
		throw new IOException(e.getMessage());
	    }
	    w.println("% local states");
	    Vector local = Process.getarrPep();
	    for (int i = 0; i < local.size(); i++)
		w.println((i + 1) + " " + local.elementAt(i));
	    w.println("% global states");
	}
	for (int i = 0; i < states.length; i++) {
	    w.print((i + 1) + ":");
	    if (compressed)
		for (int j = 0; j < states[i].length; j++)
		    w.print(" " + states[i][j]);
	    else
		w.print(" " + getinitwalk(i + 1));
	    w.println();
	}
	w.close();
	Reporter.get().reportMessage("State space written to " + f);
    }

    /** The generator matrix as a Maple sparse array or a Matlab sparse matrix Q, with pi Q = 0 to be solved. */
    private void writeMatrix(File f, boolean maple) throws IOException {
	int n = matrix.size();
	// an entry is "Q[i,j] := v:" in Maple and "Q(i,j) = v;" in Matlab
	String open = maple ? "Q[" : "Q(", assign = maple ? "] := " : ") = ", end = maple ? ":" : ";";
	PrintWriter w = new PrintWriter(new FileWriter(f));
	w.println((maple ? "# " : "% ") + "generator matrix of " + inputFile.getName() + ": " + n + " states");
	w.println(maple ? "Q := array(sparse, 1.." + n + ", 1.." + n + "):" : "Q = sparse(" + n + "," + n + ");");
	for (int i = 0; i < n; i++) {
	    w.println(open + (i + 1) + "," + (i + 1) + assign + matrix.get(i, i) + end);
	    for (Iterator e = matrix.row(i).entrySet().iterator(); e.hasNext();) {
		Map.Entry en = (Map.Entry) e.next();
		w.println(open + (i + 1) + "," + (((Integer) en.getKey()).intValue() + 1) + assign + en.getValue() + end);
	    }
	}
	w.close();
	Reporter.get().reportMessage((maple ? "Maple" : "Matlab") + " generator matrix written to " + f);
    }

    //------ Solution --------------------------------------------------------------

    /** Steady state by the Linear Biconjugate Gradient method (setSolParam). */
    public void solve() throws guiException {
	checkDerived();
	pi = matrix.solveLNBCG();
	results("Linear Biconjugate Gradient");
    }

    /** Steady state by Successive Over-Relaxation (setSorParam). */
    public void SORsolve() throws guiException {
	checkDerived();
	pi = matrix.solveSOR();
	results("Successive Over-Relaxation");
    }

    private void checkDerived() throws guiException {
	if (matrix == null)
	    throw new guiException("The state space has not been derived");
    }

    /** Throughput of action id: the rates of its transitions weighted by pi. */
    private double throughput(int id) {
	double t = 0;
	for (int i = 0; i < states.length; i++)
	    for (Iterator e = ((Vector) transitions.elementAt(i)).iterator(); e.hasNext();) {
		Transition tr = (Transition) e.next();
		if (tr.a.retactID() == id)
		    t += pi[i] * tr.rate;
	    }
	return t;
    }

    /** Ids of the actions chosen by setactiontypes and setthractVec; all if none is chosen. */
    private Vector chosenActions() {
	Vector ids = new Vector();
	if (actiontypes != null)
	    for (Iterator e = actiontypes.iterator(); e.hasNext();) {
		String name = (String) e.next();
		Integer id = Action.St2Sh(name);
		if (id == null)
		    Reporter.get().reportWarning("Action " + name + " does not occur in the model");
		else if (!ids.contains(id))
		    ids.addElement(id);
	    }
	if (thractVec != null)
	    for (int i = 0; i < thractVec.length; i++)
		if (thractVec[i] < getactVec().size() && !ids.contains(new Integer(thractVec[i])))
		    ids.addElement(new Integer(thractVec[i]));
	if (ids.isEmpty())
	    for (int i = 0; i < getactVec().size(); i++)
		ids.addElement(new Integer(i));
	return ids;
    }

    private void results(String method) throws guiException {
	Reporter.get().reportMessage(method + ": " + matrix.iterations + " iterations");
	if (!matrix.converged)
	    Reporter.get().reportWarning(method + " did not reach the tolerance within the maximum number of iterations");
	Vector ids = chosenActions();
	for (Iterator e = ids.iterator(); e.hasNext();) {
	    int id = ((Integer) e.next()).intValue();
	    Reporter.get().reportMessage("Throughput of " + Action.Int2St(id) + " = " + throughput(id));
	}
	if (outsuppress)
	    return;
	try {
	    File f = outputFile(".results");
	    PrintWriter w = new PrintWriter(new FileWriter(f));
	    w.println("% steady state of " + inputFile.getName() + " by " + method + ": " + states.length + " states");
	    w.println("% state probabilities");
	    for (int i = 0; i < states.length; i++)
		w.println((i + 1) + " " + pi[i] + " " + getinitwalk(i + 1));
	    w.println("% throughput");
	    for (Iterator e = ids.iterator(); e.hasNext();) {
		int id = ((Integer) e.next()).intValue();
		w.println(Action.Int2St(id) + " " + throughput(id));
	    }
	    w.close();
	    Reporter.get().reportMessage("Results written to " + f);
	    if (XMLresults.isWanted())
		writeXML(method);
	} catch (IOException e) {
	    throw new guiException("Cannot write the results: " + e.getMessage());
	}
    }

    private void writeXML(String method) throws IOException {
	int k = Process.seqCount;
	Vector local = Process.getarrPep();
	String[] initial = new String[k];
	double[][] marginal = new double[k][local.size()];
	for (int j = 0; j < k; j++)
	    initial[j] = (String) local.elementAt(states[0][j] - 1);
	for (int i = 0; i < states.length; i++)
	    for (int j = 0; j < k; j++)
		marginal[j][states[i][j] - 1] += pi[i];
	double[] thr = new double[getactVec().size()];
	for (int i = 0; i < thr.length; i++)
	    thr[i] = throughput(i);
	File f = outputFile("_results.xml");
	XMLresults.write(f, inputFile.getName(), method, states.length, initial, local, marginal, getactVec(), thr);
	XMLresultsfilename = f.getPath();
	Reporter.get().reportMessage("XML results written to " + f);
	// Reflector acts only when a UML model is set as its original (loadXMIModel sets it; the IDE
	// clears it and reflects on its own); the output is named like the IDE's suggestion.
	Reflector.setResults(f);
	if (xmiModel != null) {
	    String m = xmiModel.getPath();
	    int dot = m.lastIndexOf('.');
	    Reflector.setReflected(new File(m.substring(0, dot) + ".performance" + m.substring(dot)));
	}
	Reflector.reflect();
    }

    //------ State finder and walk -------------------------------------------------

    public int getnoSC() {
	return Process.seqCount;
    }

    /**
     * The sum of the steady state probabilities of the states that match one of the pattern rows
     * (a 0 in a row matches any local state); name is the measure's name.
     */
    public double psfName(byte[][] patterns, String name) throws guiException {
	if (pi == null)
	    throw new guiException("The model has not been solved, so " + name + " cannot be computed");
	double sum = 0;
	for (int i = 0; i < states.length; i++)
	    for (int r = 0; r < patterns.length; r++) {
		boolean match = true;
		for (int j = 0; j < states[i].length && match; j++)
		    match = patterns[r][j] == 0 || patterns[r][j] == states[i][j];
		if (match) {
		    sum += pi[i];
		    break;
		}
	    }
	return sum;
    }

    /**
     * The successors of state number state as pairs (String number, String description); with b
     * the description starts with the activity, e.g. "(a,2.0) P2 <{a}> Q2".
     */
    public Vector getwalkVec(int state, boolean b) {
	Vector v = new Vector();
	if (states == null || state < 1 || state > states.length)
	    return v;
	for (Iterator e = ((Vector) transitions.elementAt(state - 1)).iterator(); e.hasNext();) {
	    Transition t = (Transition) e.next();
	    v.addElement(Integer.toString(t.to));
	    v.addElement((b ? "(" + t.a.typeName() + "," + t.rate + ") " : "") + getinitwalk(t.to));
	}
	return v;
    }

    /** The description of state number state (1 is the initial state). */
    public String getinitwalk(int state) {
	if (states == null || state < 1 || state > states.length)
	    return "";
	return Process.preA2P(states[state - 1]).toString();
    }
}
