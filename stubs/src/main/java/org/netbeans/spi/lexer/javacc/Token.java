package org.netbeans.spi.lexer.javacc;

/**
 * Stand-in for the old NetBeans lexer SPI's JavaCC token (no served release holds it): the token a
 * JavaCC token manager returns, with the fields JavaCC fills in.
 */
public class Token {

    /** Kind of the token, as numbered in the grammar's constants. */
    public int kind;

    public String image;

    public Token(int kind, String image) {
        this.kind = kind;
        this.image = image;
    }

    public static Token newToken(int ofKind, String image) {
        return new Token(ofKind, image);
    }
}
