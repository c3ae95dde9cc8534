package org.netbeans.spi.lexer.javacc;

import java.io.IOException;

import org.netbeans.api.lexer.LexerInput;

/**
 * Stand-in for the old NetBeans lexer SPI's LexerInputCharStream (no served release holds it): a
 * JavaCC char stream that reads a lexer input, so that a JavaCC token manager can fetch tokens for
 * an AbstractLexer. Lines and columns are not tracked (a lexer works with lengths): they are
 * reported as 0.
 */
public class LexerInputCharStream implements CharStream {

    private LexerInput lexerInput;
    private int tokenBegin;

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
        tokenBegin = lexerInput.readLength();
        return readChar();
    }

    public void backup(int amount) {
        lexerInput.backup(amount);
    }

    public String GetImage() {
        return lexerInput.readText(tokenBegin, lexerInput.readLength()).toString();
    }

    public char[] GetSuffix(int len) {
        int end = lexerInput.readLength();
        return lexerInput.readText(end - len, end).toString().toCharArray();
    }

    public void Done() {
    }

    public int getColumn() {
        return 0;
    }

    public int getLine() {
        return 0;
    }

    public int getEndColumn() {
        return 0;
    }

    public int getEndLine() {
        return 0;
    }

    public int getBeginColumn() {
        return 0;
    }

    public int getBeginLine() {
        return 0;
    }
}
