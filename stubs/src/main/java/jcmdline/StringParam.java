/*
 * Stand-in for the command-line library "jcmdline", which no registry serves: a small working
 * replacement with only the members that belvirio.inf.pepa.workbench.Main calls.
 * StringParam: a string option, limited to a list of accepted values or to a length range.
 */
package jcmdline;

import java.util.Arrays;

public class StringParam extends Parameter {

    private final String[] acceptableValues;
    private final int minLength;
    private final int maxLength;

    public StringParam(String tag, String desc, String[] acceptableValues) {
        this(tag, desc, acceptableValues, true, false);
    }

    public StringParam(String tag, String desc, String[] acceptableValues, boolean optional, boolean multiValued) {
        super(tag, desc, optional, multiValued);
        this.acceptableValues = acceptableValues;
        this.minLength = 0;
        this.maxLength = Integer.MAX_VALUE;
    }

    public StringParam(String tag, String desc, int minLength, int maxLength, boolean optional, boolean multiValued) {
        super(tag, desc, optional, multiValued);
        this.acceptableValues = null;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    protected void validate(String value) {
        if (acceptableValues != null && !Arrays.asList(acceptableValues).contains(value))
            throw new IllegalArgumentException("invalid value \"" + value + "\" for -" + getTag()
                    + ", must be one of " + Arrays.asList(acceptableValues));
        if (value.length() < minLength || value.length() > maxLength)
            throw new IllegalArgumentException("value of -" + getTag() + " must be " + minLength
                    + " to " + maxLength + " characters long");
    }
}
