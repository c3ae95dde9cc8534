/*
 * Stand-in for the command-line library "jcmdline", which no registry serves: a small working
 * replacement with only the members that belvirio.inf.pepa.workbench.Main calls.
 * BooleanParam: a flag option that takes no value; true when given.
 */
package jcmdline;

public class BooleanParam extends Parameter {

    public BooleanParam(String tag, String desc) {
        super(tag, desc, true, false);
    }

    public boolean takesValue() { return false; }

    public boolean isTrue() { return isSet(); }
}
