package belvirio.inf.pepa.workbench;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Switch and writer for the XML results file of a solved model. When resultsWanted(true) has
 * been called, Peparoni.solve()/SORsolve() write prefix_results.xml and store its path in
 * Peparoni.XMLresultsfilename. Format:
 *
 * <pre>
 * &lt;results model="m.pepa" solver="Linear Biconjugate Gradient" states="4"&gt;
 *   &lt;component index="1" initial="P1"&gt;        one per sequential component, in the order of
 *     &lt;state name="P1" probability="0.25"/&gt;     the system equation; initial = its local state in
 *     &lt;state name="P2" probability="0.75"/&gt;     the initial global state; one state element per
 *   &lt;/component&gt;                                local state it visits (marginal probability)
 *   &lt;action name="a" throughput="0.5"/&gt;         one per action type of the model (tau for hidden)
 * &lt;/results&gt;
 * </pre>
 * Local state names are the PEPA terms of the local states (a process name, or a prefix term
 * such as "(a,r=2.0).P"). Numbers are Java doubles as printed by Double.toString.
 */
public class XMLresults {

    private static boolean wanted = false;

    public static void resultsWanted(boolean b) {
	wanted = b;
    }

    public static boolean isWanted() {
	return wanted;
    }

    /**
     * Writes the file: initial[j] is the initial local state of component j, local the names of
     * all local states, marginal[j][l] the probability of component j being in local state l,
     * throughput[i] that of action actions[i].
     */
    public static void write(File f, String model, String solver, int states, String[] initial, Vector local,
	    double[][] marginal, Vector actions, double[] throughput) throws IOException {
	PrintWriter w = new PrintWriter(new FileWriter(f));
	w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	w.println("<results model=\"" + esc(model) + "\" solver=\"" + esc(solver) + "\" states=\"" + states + "\">");
	for (int j = 0; j < initial.length; j++) {
	    w.println("  <component index=\"" + (j + 1) + "\" initial=\"" + esc(initial[j]) + "\">");
	    for (int l = 0; l < local.size(); l++)
		if (marginal[j][l] != 0)
		    w.println("    <state name=\"" + esc(local.elementAt(l).toString()) + "\" probability=\"" + marginal[j][l] + "\"/>");
	    w.println("  </component>");
	}
	for (int i = 0; i < actions.size(); i++)
	    w.println("  <action name=\"" + esc(actions.elementAt(i).toString()) + "\" throughput=\"" + throughput[i] + "\"/>");
	w.println("</results>");
	w.close();
    }

    private static String esc(String s) {
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
