package org.netbeans.spi.lexer.javacc;

import java.io.IOException;

import org.netbeans.api.lexer.LexerInput;

/**
 * Stand-in for the old NetBeans lexer SPI's LexerInputCharStream (no served release holds it): a
 * JavaCC char stream that reads a lexer input, so that a JavaCC token manager can fetch tokens for
 * an AbstractLexer.
 */
public class LexerInputCharStream implements CharStream {

    private LexerInput lexerInput;

    public LexerInputCharStream() {
    }

    public void setLexerInput(LexerInput lexerInput) {
        this.lexerInput = lexerInput;
    }

    public char readChar() throws IOException {
        int c = lexerInput.read();
        if (c == LexerInput.EOF) {
            throw new IOException("End of input");
        }
        return (char) c;
    }

    public char BeginToken() throws IOException {
        return readChar();
    }

    public void backup(int amount) {
        lexerInput.backup(amount);
    }
}
