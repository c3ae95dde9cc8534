/*
 * Stand-in for the command-line library "jcmdline", which no registry serves: a small working
 * replacement with only the members that belvirio.inf.pepa.workbench.Main calls.
 * UsageFormatter: the hook that formats the usage text of a command.
 */
package jcmdline;

public interface UsageFormatter {

    String formatUsage(String cmdName, String cmdDesc, Parameter[] options, Parameter[] args);
}
