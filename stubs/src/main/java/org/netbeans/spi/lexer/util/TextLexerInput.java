package org.netbeans.spi.lexer.util;

import org.netbeans.api.lexer.LexerInput;

/**
 * Stand-in for the old NetBeans lexer SPI (no served release holds it): a lexer input over a
 * text, e.g. the text of a document.
 */
public class TextLexerInput implements LexerInput {

    private final CharSequence text;
    private int tokenStart;
    private int offset;
    private int lookahead;

    public TextLexerInput(CharSequence text) {
        this.text = text;
    }

    public int read() {
        if (offset >= text.length()) {
            return EOF;
        }
        char c = text.charAt(offset++);
        lookahead = Math.max(lookahead, offset);
        return c;
    }

    public void backup(int count) {
        if (count > offset - tokenStart) {
            throw new IllegalArgumentException("backup " + count + " > " + (offset - tokenStart));
        }
        offset -= count;
    }

    public int readLength() {
        return offset - tokenStart;
    }

    public int readLookahead() {
        return lookahead - tokenStart;
    }

    public CharSequence readText(int start, int end) {
        return text.subSequence(tokenStart + start, tokenStart + end);
    }

    public void markToken(int length) {
        tokenStart += length;
        offset = Math.max(offset, tokenStart);
        lookahead = Math.max(lookahead, tokenStart);
    }
}
