package belvirio.inf.pepa.net;

import java.io.PrintWriter;

/**
 * The PEPA net application of {@link MatrixLoader} and {@link MatrixSolver}: loads the generator
 * matrix that the PEPA net workbench wrote for a net, solves it and prints its steady state.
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
}
