/*
 * Stand-in for the command-line library "jcmdline", which no registry serves: a small working
 * replacement with only the members that belvirio.inf.pepa.workbench.Main calls.
 * CmdLineHandler: parses a command line and reports usage errors.
 */
package jcmdline;

public interface CmdLineHandler {

    /** parses the command line; false (after printing why) when nothing should run */
    boolean parse(String[] args);

    /** prints the message and the usage to System.err and exits with status 1 */
    void exitUsageError(String message);

    CmdLineParser getParser();
}
