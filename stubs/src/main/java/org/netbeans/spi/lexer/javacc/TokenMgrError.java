package org.netbeans.spi.lexer.javacc;

/**
 * Stand-in for the old NetBeans lexer SPI's JavaCC token manager error (no served release holds
 * it): thrown by a JavaCC token manager that cannot go on.
 */
public class TokenMgrError extends Error {

    /** No token matches the input. */
    public static final int LEXICAL_ERROR = 0;

    private final int errorCode;

    public TokenMgrError(String message, int reason) {
        super(message);
        errorCode = reason;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
