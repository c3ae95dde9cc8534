package org.netbeans.spi.lexer.javacc;

/**
 * Stand-in for the old NetBeans lexer SPI's JavaCC token manager error (no served release holds
 * it): thrown by a JavaCC token manager that cannot go on.
 */
public class TokenMgrError extends Error {

    /** No token matches the input. */
    public static final int LEXICAL_ERROR = 0;
    public static final int STATIC_LEXER_ERROR = 1;
    public static final int INVALID_LEXICAL_STATE = 2;
    public static final int LOOP_DETECTED = 3;

    private final int errorCode;

    public TokenMgrError(String message, int reason) {
        super(message);
        errorCode = reason;
    }

    public TokenMgrError(boolean eofSeen, int lexState, int errorLine, int errorColumn,
            String errorAfter, int curChar, int reason) {
        this("Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
                + (eofSeen ? "<EOF> " : "\"" + (char) curChar + "\" (" + curChar + "), ")
                + "after : \"" + errorAfter + "\"", reason);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
