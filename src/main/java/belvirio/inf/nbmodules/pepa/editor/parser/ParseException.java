package belvirio.inf.nbmodules.pepa.editor.parser;

/**
 * A syntax error in a PEPA model, with the line and column (both from 1) where it was found.
 */
public class ParseException extends Exception {

    private int line;
    private int column;

    public ParseException(String message, int line, int column) {
        super(message);
        this.line = line;
        this.column = column;
    }

    public int getLineNumber() {
        return line;
    }

    public int getColumnNumber() {
        return column;
    }

    /**
     * "line/column", e.g. "3/14".
     */
    public String getLineColumn() {
        return line + "/" + column;
    }

    /**
     * The text shown on the error's line annotation.
     */
    public String getShortDescription() {
        return "Column " + column + ": " + getMessage();
    }

    public String toString() {
        return "[" + getLineColumn() + "] " + getMessage();
    }
}
