package org.netbeans.spi.lexer.javacc;

/**
 * Stand-in for the old NetBeans lexer SPI's JavaCC support (no served release holds it): the
 * character stream a JavaCC token manager (USER_CHAR_STREAM) reads. readChar() and BeginToken()
 * throw IOException at the end of the input.
 */
public interface CharStream {

    char readChar() throws java.io.IOException;

    /** @deprecated use getEndColumn */
    int getColumn();

    /** @deprecated use getEndLine */
    int getLine();

    int getEndColumn();

    int getEndLine();

    int getBeginColumn();

    int getBeginLine();

    void backup(int amount);

    char BeginToken() throws java.io.IOException;

    String GetImage();

    char[] GetSuffix(int len);

    void Done();
}
