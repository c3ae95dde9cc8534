package org.netbeans.api.lexer;

/**
 * Stand-in for the old NetBeans lexer API's Language (NetBeans 4/5 lexer module), which no served
 * release holds; the served lexer module's org.netbeans.api.lexer.Language is a final class of
 * another shape. A language gives the token id of each int id and new lexers for its text.
 */
public interface Language {

    /** A new lexer; it must be restarted on an input before use. */
    Lexer createLexer();

    /** The token id with the given int id, or null if the language has none. */
    TokenId getValidId(int intId);
}
