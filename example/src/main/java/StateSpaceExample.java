import belvirio.inf.nbmodules.pepa.editor.parser.PepaParser;
import belvirio.inf.pepa.pepamodel.PepaModel;
import belvirio.inf.pepa.pepamodel.statespace.StateSpaceExplorer;
import belvirio.inf.pepa.pepamodel.visitors.ModelNormaliser;

import java.io.FileInputStream;
import java.util.Iterator;

/**
 * An example of the PEPA model API: parses a model in the IDE's dialect (top or infty for the
 * passive rate) with the editor's parser, prints its syntax errors if it has any, else normalises it
 * and explores its state space, which prints the number of states and the states.
 * <pre>
 *   StateSpaceExample model.pepa
 * </pre>
 */
public class StateSpaceExample {

    public static void main(String[] args) throws Exception {
        PepaParser parser = new PepaParser(new FileInputStream(args[0]));
        parser.parse();
        if (!parser.getParseExceptions().isEmpty()) {
            for (Iterator i = parser.getParseExceptions().iterator(); i.hasNext();) {
                System.out.println(args[0] + ": " + i.next());
            }
            return;
        }
        PepaModel normed = new ModelNormaliser().normaliseModel(parser.getModel());
        new StateSpaceExplorer(normed).exploreStateSpace();
    }
}
