package org.netbeans.api.lexer;

/**
 * Stand-in for the old NetBeans lexer API (no served release holds it): one token, its id and its
 * text.
 */
public final class Token {

    private final TokenId id;
    private final String text;

    public Token(TokenId id, String text) {
        this.id = id;
        this.text = text;
    }

    public TokenId getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return id.getName() + " \"" + text + "\"";
    }
}
