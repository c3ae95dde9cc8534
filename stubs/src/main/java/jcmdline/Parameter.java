/*
 * Stand-in for the command-line library "jcmdline", which no registry serves: a small working
 * replacement with only the members that belvirio.inf.pepa.workbench.Main calls.
 * Parameter: one option or argument and the values the command line gave it.
 */
package jcmdline;

import java.util.ArrayList;
import java.util.List;

public abstract class Parameter {

    private final String tag;
    private final String desc;
    private final boolean optional;
    private final boolean multiValued;
    private String optionLabel;
    private final ArrayList<String> values = new ArrayList<String>();

    protected Parameter(String tag, String desc, boolean optional, boolean multiValued) {
        this.tag = tag;
        this.desc = desc;
        this.optional = optional;
        this.multiValued = multiValued;
    }

    public String getTag() { return tag; }

    public String getDesc() { return desc; }

    public boolean isOptional() { return optional; }

    public boolean isMultiValued() { return multiValued; }

    /** true for a parameter that takes a value (all but a flag) */
    public boolean takesValue() { return true; }

    public String getOptionLabel() { return optionLabel; }

    public void setOptionLabel(String optionLabel) { this.optionLabel = optionLabel; }

    public boolean isSet() { return !values.isEmpty(); }

    /** the (first) value as given on the command line, null when not set */
    public String getValue() { return values.isEmpty() ? null : values.get(0); }

    /** all values, in command-line order */
    public List<String> getValues() { return values; }

    /**
     * Adds a value from the command line; throws IllegalArgumentException with the usage error
     * message when the value is not acceptable.
     */
    void addValue(String value) {
        if (isSet() && !multiValued)
            throw new IllegalArgumentException("-" + tag + " may only be given once");
        validate(value);
        values.add(value);
    }

    void clear() { values.clear(); }

    /** checks one value, throwing IllegalArgumentException with the message when it is wrong */
    protected void validate(String value) {}
}
