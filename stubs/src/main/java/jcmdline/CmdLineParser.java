/*
 * Stand-in for the command-line library "jcmdline", which no registry serves: a small working
 * replacement with only the members that belvirio.inf.pepa.workbench.Main calls.
 * CmdLineParser: parses options (by tag or unique tag prefix) and then the arguments in order.
 */
package jcmdline;

import java.util.ArrayList;
import java.util.List;

public class CmdLineParser {

    private final String cmdName;
    private final String cmdDesc;
    private final List<Parameter> options = new ArrayList<Parameter>();
    private final Parameter[] args;
    private UsageFormatter usageFormatter;

    CmdLineParser(String cmdName, String cmdDesc, Parameter[] options, Parameter[] args) {
        this.cmdName = cmdName;
        this.cmdDesc = cmdDesc;
        for (int i = 0; i < options.length; i++)
            this.options.add(options[i]);
        this.args = args;
    }

    public void setUsageFormatter(UsageFormatter usageFormatter) {
        this.usageFormatter = usageFormatter;
    }

    void addOption(Parameter option) {
        options.add(option);
    }

    public String getUsage() {
        Parameter[] opts = options.toArray(new Parameter[options.size()]);
        if (usageFormatter == null)
            return cmdName + " - " + cmdDesc;
        return usageFormatter.formatUsage(cmdName, cmdDesc, opts, args);
    }

    /** the option whose tag is name, or else the one option whose tag starts with name */
    private Parameter findOption(String name) {
        List<Parameter> found = new ArrayList<Parameter>();
        for (Parameter p : options) {
            if (p.getTag().equals(name))
                return p;
            if (p.getTag().startsWith(name))
                found.add(p);
        }
        if (found.isEmpty())
            throw new IllegalArgumentException("invalid option: -" + name);
        if (found.size() > 1) {
            String tags = "";
            for (Parameter p : found)
                tags += " -" + p.getTag();
            throw new IllegalArgumentException("ambiguous option: -" + name + " matches" + tags);
        }
        return found.get(0);
    }

    /** throws IllegalArgumentException with the usage error message */
    void parse(String[] cmdLine) {
        for (Parameter p : options)
            p.clear();
        for (int i = 0; i < args.length; i++)
            args[i].clear();
        int i = 0;
        for (; i < cmdLine.length && cmdLine[i].startsWith("-") && cmdLine[i].length() > 1; i++) {
            Parameter p = findOption(cmdLine[i].substring(1));
            if (!p.takesValue())
                p.addValue("true");
            else if (++i < cmdLine.length)
                p.addValue(cmdLine[i]);
            else
                throw new IllegalArgumentException("-" + p.getTag() + " needs a value");
        }
        for (int a = 0; i < cmdLine.length; i++) {
            if (a >= args.length)
                throw new IllegalArgumentException("unexpected argument: " + cmdLine[i]);
            args[a].addValue(cmdLine[i]);
            if (!args[a].isMultiValued())
                a++;
        }
        for (Parameter p : options)
            if (!p.isOptional() && !p.isSet())
                throw new IllegalArgumentException("missing option: -" + p.getTag());
        for (int a = 0; a < args.length; a++)
            if (!args[a].isOptional() && !args[a].isSet())
                throw new IllegalArgumentException("missing argument: " + args[a].getTag());
    }
}
