/*
 * Stand-in for the command-line library "jcmdline", which no registry serves: a small working
 * replacement with only the members that belvirio.inf.pepa.workbench.Main calls.
 * VersionCmdLineHandler: adds -version to the handler it wraps; -version prints the version,
 * and parse then returns false.
 */
package jcmdline;

public class VersionCmdLineHandler implements CmdLineHandler {

    private final String version;
    private final CmdLineHandler handler;
    private final BooleanParam versionParam = new BooleanParam("version", "displays the version of this command");

    public VersionCmdLineHandler(String version, CmdLineHandler handler) {
        this.version = version;
        this.handler = handler;
        handler.getParser().addOption(versionParam);
    }

    public boolean parse(String[] args) {
        if (!handler.parse(args))
            return false;
        if (!versionParam.isTrue())
            return true;
        System.out.println(version);
        return false;
    }

    public void exitUsageError(String message) {
        handler.exitUsageError(message);
    }

    public CmdLineParser getParser() {
        return handler.getParser();
    }
}
