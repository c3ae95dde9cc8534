package belvirio.inf.pepa.net;

import java.io.PrintWriter;

/**
 * Holds the {@link Reporter} through which {@link MatrixLoader} and {@link MatrixSolver} report,
 * as the IDE module's actions run them; it has no start of its own.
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
