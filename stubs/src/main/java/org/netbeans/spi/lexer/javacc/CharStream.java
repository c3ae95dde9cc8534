package org.netbeans.spi.lexer.javacc;

/**
 * Stand-in for the old NetBeans lexer SPI's JavaCC support (no served release holds it): the
 * character stream a JavaCC token manager (USER_CHAR_STREAM) reads. readChar() and BeginToken()
 * throw IOException at the end of the input.
 */
public interface CharStream {

    char readChar() throws java.io.IOException;

    void backup(int amount);

    char BeginToken() throws java.io.IOException;
}
