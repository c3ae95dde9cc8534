/*
 * Stand-in for the command-line library "jcmdline", which no registry serves: a small working
 * replacement with only the members that belvirio.inf.pepa.workbench.Main calls.
 * HelpCmdLineHandler: adds -help to the handler it wraps; -help prints the usage and the help
 * text, and parse then returns false.
 */
package jcmdline;

public class HelpCmdLineHandler implements CmdLineHandler {

    private final String helpText;
    private final CmdLineHandler handler;
    private final BooleanParam helpParam = new BooleanParam("help", "displays help for this command");

    public HelpCmdLineHandler(String helpText, CmdLineHandler handler) {
        this.helpText = helpText;
        this.handler = handler;
        handler.getParser().addOption(helpParam);
    }

    public boolean parse(String[] args) {
        if (!handler.parse(args))
            return false;
        if (!helpParam.isTrue())
            return true;
        System.out.println(getParser().getUsage());
        System.out.println();
        System.out.println(helpText);
        return false;
    }

    public void exitUsageError(String message) {
        handler.exitUsageError(message);
    }

    public CmdLineParser getParser() {
        return handler.getParser();
    }
}
