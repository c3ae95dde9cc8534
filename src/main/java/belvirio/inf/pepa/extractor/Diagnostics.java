package belvirio.inf.pepa.extractor;

import belvirio.inf.pepa.workbench.Reporter;

/**
 * Diagnostic output of the extractors, shown only when verbose is set.
 */
public class Diagnostics {

    public static boolean verbose = false;

    public static void say(String message) {
        if (verbose)
            Reporter.get().reportMessage(message);
    }
}
