/*
 * Stand-in for the command-line library "jcmdline", which no registry serves: a small working
 * replacement with only the members that belvirio.inf.pepa.workbench.Main calls.
 * DefaultCmdLineHandler: parses with its CmdLineParser; a parse error prints the message and
 * the usage and makes parse return false.
 */
package jcmdline;

public class DefaultCmdLineHandler implements CmdLineHandler {

    private final CmdLineParser parser;

    public DefaultCmdLineHandler(String cmdName, String cmdDesc, Parameter[] options, Parameter[] args) {
        parser = new CmdLineParser(cmdName, cmdDesc, options, args);
    }

    public boolean parse(String[] args) {
        try {
            parser.parse(args);
            return true;
        } catch (IllegalArgumentException e) {
            System.err.println("ERROR: " + e.getMessage());
            System.err.println(parser.getUsage());
            return false;
        }
    }

    public void exitUsageError(String message) {
        System.err.println("ERROR: " + message);
        System.err.println(parser.getUsage());
        System.exit(1);
    }

    public CmdLineParser getParser() {
        return parser;
    }
}
