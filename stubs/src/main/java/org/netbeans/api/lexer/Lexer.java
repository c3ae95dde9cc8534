package org.netbeans.api.lexer;

/**
 * Stand-in for the old NetBeans lexer API's Lexer (no served release holds it): splits the text of
 * its input into tokens.
 */
public interface Lexer {

    /** Starts lexing the given input in the given lexer state (null for the default state). */
    void restart(LexerInput input, Object state);

    /** The next token of the input, or null at its end. */
    Token nextToken();

    /** The lexer state after the last token fetched, null for the default state. */
    Object getState();
}
