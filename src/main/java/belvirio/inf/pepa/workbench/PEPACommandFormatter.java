/*
 * Builds the usage text in one pass: a synopsis with the positional arguments, the command
 * description, then an options section and an arguments section in which appendEntry aligns every
 * description at one column.
 */
package belvirio.inf.pepa.workbench;

import jcmdline.Parameter;
import jcmdline.UsageFormatter;

/**
 * Formats the usage message of the workbench command line: the synopsis, then
 * each option and argument with its description, continuation lines indented.
 */
public class PEPACommandFormatter implements UsageFormatter {

    private static final String lineSeparator = System.getProperty("line.separator");
    /**
     * Descriptions start at column 22, the length of this string; a longer name pushes its
     * description to the next line.
     */
    private static final String indent = "                      ";

    public String formatUsage(String cmdName, String cmdDesc, Parameter[] options, Parameter[] args) {
	StringBuffer usage = new StringBuffer("Usage: " + cmdName + " [options]");
	for (int i = 0; i < args.length; i++)
	    usage.append(args[i].isOptional() ? " [" + args[i].getTag() + "]" : " " + args[i].getTag());
	usage.append(lineSeparator + lineSeparator + cmdName + " - " + cmdDesc + lineSeparator);

	usage.append(lineSeparator + "options:" + lineSeparator);
	for (int i = 0; i < options.length; i++) {
	    String name = "-" + options[i].getTag();
	    if (options[i].getOptionLabel() != null)
		name += " " + options[i].getOptionLabel();
	    String desc = options[i].getDesc();
	    if (options[i].isMultiValued())
		desc += " (may be given more than once)";
	    appendEntry(usage, name, desc);
	}
	usage.append(lineSeparator + "arguments:" + lineSeparator);
	for (int i = 0; i < args.length; i++)
	    appendEntry(usage, args[i].getTag(), args[i].getDesc());
	return usage.toString();
    }

    private void appendEntry(StringBuffer usage, String name, String desc) {
	String head = "  " + name;
	// A head such as "  -v" (4 chars) gets 18 spaces of padding, while one of 22 chars or more
	// ends the line instead.
	usage.append(head.length() < indent.length() ? head + indent.substring(head.length())
		: head + lineSeparator + indent);
	// Each line break of the description continues at the indent column, and the second
	// replacement strips spaces left before any break, blank lines included.
	usage.append(desc.trim().replaceAll("\r?\n", lineSeparator + indent).replaceAll(" +(\r?\n)", "$1") + lineSeparator);
    }
}
