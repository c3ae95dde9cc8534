/*
 * Drives Main.main with command lines and checks the exit status and printed text. System.out and
 * System.err both go into one buffer, so checks see both streams in the order they were written. A
 * SecurityManager that allows everything but turns System.exit into an Exit exception lets the
 * test carry on after Main exits. restore removes that manager and puts both streams back after
 * each test.
 */
package belvirio.inf.pepa.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The workbench command line through Main's own handler; System.exit is intercepted. */
public class MainCommandLineTest {

    /**
     * Unchecked, so it can escape checkExit and Main.main without any throws clause, carrying the
     * status to run.
     */
    static class Exit extends SecurityException {
        final int status;
        Exit(int status) { this.status = status; }
    }

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout, stderr;

    @Before
    public void capture() {
        stdout = System.out;
        stderr = System.err;
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(out, true));
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission allows every other action, including removing this manager
            // in restore.
            public void checkPermission(Permission p) {}
            public void checkExit(int status) { throw new Exit(status); }
        });
    }

    @After
    public void restore() {
        System.setSecurityManager(null);
        System.setOut(stdout);
        System.setErr(stderr);
    }

    /** runs Main; the exit status, or -1 when it returned */
    private int run(String... args) {
        try {
            Main.main(args);
            return -1;
        } catch (Exit e) {
            return e.status;
        }
    }

    @Test
    public void helpAndVersionPrintTheirTextsAndRunNothing() {
        // -help returns instead of exiting: parse returns false after printing, so run gives -1.
        assertEquals(-1, run("-help"));
        assertTrue(out.toString().contains("Usage: workbench [options] [file]"));
        assertTrue(out.toString().contains("-run <option>"));
        assertTrue(out.toString().contains("Here are some examples of command line usage"));
        out.reset();
        assertEquals(-1, run("-vers"));
        assertEquals("1.0", out.toString().trim());
    }

    @Test
    public void prefixesAndRepeatedActionsReachTheFileCheck() throws Exception {
        File notPepa = File.createTempFile("model", ".txt");
        notPepa.deleteOnExit();
        // Each short tag must match exactly one option by prefix and -a may repeat; otherwise
        // parsing fails before Main reaches its check of the file, which exits with 1.
        assertEquals(1, run("-ou", "c", "-a", "x", "-a", "y", "-r", "l", notPepa.getPath()));
        assertTrue(out.toString().contains(notPepa.getName() + " is not a valid .pepa file"));
        assertTrue(out.toString().contains("Usage: workbench"));
    }

    @Test
    public void wrongCommandLinesGiveUsageErrors() {
        // -run takes lnbcg as its value but no file follows, which Main reports as a usage error
        // with status 1.
        assertEquals(1, run("-run", "lnbcg"));
        assertTrue(out.toString().contains("You must supply a filename for this option"));
    }
}
