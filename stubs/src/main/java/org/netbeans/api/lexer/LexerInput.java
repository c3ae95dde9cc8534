package org.netbeans.api.lexer;

/**
 * Stand-in for the old NetBeans lexer API's LexerInput (no served release holds it): the
 * characters a lexer reads. Positions count from the start of the token being recognized.
 */
public interface LexerInput {

    /** Returned by read() at the end of the input. */
    int EOF = -1;

    /** The next character, or EOF (which is not counted as read). */
    int read();

    /** Steps back over the last count characters read. */
    void backup(int count);

    /** The characters read (and not backed up) since the token start. */
    int readLength();

    /** The most characters read since the token start, backed-up ones included. */
    int readLookahead();

    /** The text between two positions read since the token start. */
    CharSequence readText(int start, int end);

    /**
     * The first length characters since the token start form a token: the next token starts after
     * them, and characters read beyond them stay read.
     */
    void markToken(int length);
}
