package org.netbeans.spi.lexer;

/**
 * Stand-in for the old NetBeans lexer SPI (no served release holds it): the views of the token
 * being recognized that AbstractLexer hands to its subclass's hooks.
 */
public final class AbstractLexerInterfaces {

    private AbstractLexerInterfaces() {
    }

    /** The token being fetched (AbstractLexer.fetchToken). */
    public interface TokenData {

        void setTokenIntId(int intId);

        /** Number of characters of the fetched token. */
        void setTokenLength(int length);

        /** Characters read for this token and not backed up. */
        int getDefaultTokenLength();

        /** Characters read for this token, backed-up ones included. */
        int getTextLookahead();

        boolean inExtendedToken();

        int getExtendedTokenIntId();
    }

    /** A fetched token outside an extended token (AbstractLexer.ordinaryToken). */
    public interface OrdinaryTokenData {

        int getTokenIntId();

        /** Makes this token the start of an extended token that the next fetched tokens may join. */
        void startExtendedToken();
    }

    /** An extended token and the token fetched after it (AbstractLexer.extendedToken). */
    public interface ExtendedTokenData {

        int getExtendedTokenIntId();

        /** Int id of the token fetched after the extended token. */
        int getTokenIntId();

        void updateExtendedTokenIntId(int intId);

        /**
         * Ends the extended token; with includeFetched the fetched token joins it, else the
         * fetched token is handled as a token of its own. An extended token that is not finished
         * takes the fetched token in and goes on.
         */
        void finishExtendedToken(boolean includeFetched);
    }
}
