package org.netbeans.spi.lexer;

import org.netbeans.api.lexer.SampleTextMatcher;

/**
 * Stand-in for the old NetBeans lexer SPI's MatcherFactory (no served release holds it): matchers
 * of the fixed text of a token id.
 */
public final class MatcherFactory {

    private MatcherFactory() {
    }

    public static SampleTextMatcher createTextCheckMatcher(final String text) {
        return new SampleTextMatcher() {
            public boolean matches(CharSequence sampleText) {
                return text.contentEquals(sampleText);
            }
        };
    }
}
