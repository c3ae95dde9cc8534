package org.netbeans.api.lexer;

/**
 * Stand-in for the old NetBeans lexer API (no served release holds it): tells whether a text is a
 * valid text of a token id with a fixed text.
 */
public interface SampleTextMatcher {

    boolean matches(CharSequence text);
}
