package belvirio.inf.pepa.net;

import belvirio.inf.pepa.pepa.Peparoni;

import java.io.File;
import java.io.PrintWriter;

/**
 * The PEPA net application: loads the generator matrix that the PEPA net workbench wrote for a
 * net (<code>model.xml</code>, see {@link MatrixLoader}) with the rates of the net
 * (<code>model.rates</code>), solves it for the steady state and prints it to
 * <code>model.results</code>, where the reflector reads it.<br>
 * Usage: <code>java belvirio.inf.pepa.net.Main [-lnbcg|-sor] model.pepanet</code>; the solver
 * parameters are those of {@link Peparoni}.
 */
public class Main {

    /**
     * Where the application's messages go: the console, or the writer the IDE hands over.
     */
    public static class Reporter {

        private static PrintWriter printWriter = new PrintWriter(System.out, true);

        public static void setPrintWriter(PrintWriter pw) {
            printWriter = pw;
        }

        static void report(String message) {
            printWriter.println(message);
            printWriter.flush();
        }
    }

    public static void main(String[] args) {
        boolean sor = args.length == 2 && args[0].equals("-sor");
        if (args.length < 1 || args.length > 2 || (args.length == 2 && !sor && !args[0].equals("-lnbcg"))) {
            Reporter.report("Usage: java belvirio.inf.pepa.net.Main [-lnbcg|-sor] model.pepanet");
            System.exit(1);
        }
        String base = args[args.length - 1];
        base = base.substring(0, base.lastIndexOf('.') < 0 ? base.length() : base.lastIndexOf('.'));
        MatrixLoader ml = new MatrixLoader();
        if (!ml.Parse(new File(base + ".rates"), new File(base + ".xml")))
            System.exit(1);
        MatrixSolver ms = new MatrixSolver(ml);
        if (sor)
            ms.solveSOR();
        else
            ms.solveLNBCG();
        ms.printSteadyState(new File(base + ".results"));
    }
}
