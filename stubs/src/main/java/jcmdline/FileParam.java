/*
 * Stand-in for the command-line library "jcmdline", which no registry serves: a small working
 * replacement with only the members that belvirio.inf.pepa.workbench.Main calls.
 * FileParam: a file option or argument, checked against the attribute bits it is built with
 * (only the bits below are checked; Main passes 65531, i.e. all of them but IS_DIR).
 */
package jcmdline;

import java.io.File;

public class FileParam extends Parameter {

    public static final int EXISTS = 1;
    public static final int IS_FILE = 2;
    public static final int IS_DIR = 4;
    public static final int IS_READABLE = 8;

    private final int attributes;

    public FileParam(String tag, String desc, int attributes) {
        super(tag, desc, true, false);
        this.attributes = attributes;
    }

    public File getFile() {
        return isSet() ? new File(getValue()) : null;
    }

    protected void validate(String value) {
        File f = new File(value);
        if ((attributes & EXISTS) != 0 && !f.exists())
            throw new IllegalArgumentException(getTag() + " " + value + " does not exist");
        if ((attributes & IS_FILE) != 0 && !f.isFile())
            throw new IllegalArgumentException(getTag() + " " + value + " is not a file");
        if ((attributes & IS_DIR) != 0 && !f.isDirectory())
            throw new IllegalArgumentException(getTag() + " " + value + " is not a directory");
        if ((attributes & IS_READABLE) != 0 && !f.canRead())
            throw new IllegalArgumentException(getTag() + " " + value + " is not readable");
    }
}
