package org.netbeans.spi.lexer;

import org.netbeans.api.lexer.Language;
import org.netbeans.api.lexer.Lexer;
import org.netbeans.api.lexer.LexerInput;
import org.netbeans.api.lexer.Token;
import org.netbeans.api.lexer.TokenId;

/**
 * Stand-in for the old NetBeans lexer SPI's AbstractLexer (no served release holds it). It turns
 * the subclass's hooks into tokens: fetchToken() recognizes the next piece of input and gives its
 * int id and length; ordinaryToken() may make a fetched token the start of an extended token, and
 * extendedToken() then decides, for each token fetched after it, whether it joins the extended
 * token, ends it, or ends it and stands on its own. Each token's text is taken from the lexer
 * input, and its id from the language.
 */
public abstract class AbstractLexer implements Lexer {

    private final Data data = new Data();

    private boolean extended;
    private int extendedIntId;
    private int extendedLength;

    /** A token fetched after an extended token that ended without it. */
    private boolean pending;
    private int pendingIntId;
    private int pendingLength;

    protected AbstractLexer() {
    }

    public void restart(LexerInput input, Object state) {
        extended = false;
        pending = false;
    }

    public Object getState() {
        return getLexerState();
    }

    public Token nextToken() {
        while (true) {
            boolean fetched;
            if (pending) {
                pending = false;
                data.intId = pendingIntId;
                data.length = pendingLength;
                fetched = true;
            } else {
                data.intId = 0;
                data.length = 0;
                fetched = fetchToken(data);
            }
            if (!extended) {
                if (!fetched) {
                    return null;
                }
                data.startExtended = false;
                ordinaryToken(data);
                if (!data.startExtended) {
                    return createToken(data.intId, data.length);
                }
                extended = true;
                extendedIntId = data.intId;
                extendedLength = data.length;
                continue;
            }
            data.finished = false;
            data.includeFetched = false;
            extendedToken(data, fetched);
            if (fetched && !data.finished) {
                extendedLength += data.length;
                continue;
            }
            extended = false;
            if (fetched && data.includeFetched) {
                return createToken(extendedIntId, extendedLength + data.length);
            }
            Token token = createToken(extendedIntId, extendedLength);
            if (fetched) {
                pending = true;
                pendingIntId = data.intId;
                pendingLength = data.length;
            }
            return token;
        }
    }

    private Token createToken(int intId, int length) {
        TokenId id = getLanguage().getValidId(intId);
        if (id == null) {
            throw new IllegalStateException("No token id " + intId + " in " + getLanguage());
        }
        LexerInput input = getLexerInput();
        String text = input.readText(0, length).toString();
        input.markToken(length);
        return new Token(id, text);
    }

    /** The lexer state after the last fetched token, null for the default state. */
    protected abstract Object getLexerState();

    protected abstract LexerInput getLexerInput();

    protected abstract Language getLanguage();

    /** Recognizes the next token of the input; false at the end of the input. */
    protected abstract boolean fetchToken(AbstractLexerInterfaces.TokenData tokenData);

    protected void ordinaryToken(AbstractLexerInterfaces.OrdinaryTokenData tokenData) {
    }

    protected void extendedToken(AbstractLexerInterfaces.ExtendedTokenData tokenData, boolean fetchedTokenExists) {
        tokenData.finishExtendedToken(false);
    }

    private final class Data implements AbstractLexerInterfaces.TokenData,
            AbstractLexerInterfaces.OrdinaryTokenData, AbstractLexerInterfaces.ExtendedTokenData {

        int intId;
        int length;
        boolean startExtended;
        boolean finished;
        boolean includeFetched;

        public void setTokenIntId(int intId) {
            this.intId = intId;
        }

        public void setTokenLength(int length) {
            this.length = length;
        }

        public int getDefaultTokenLength() {
            return getLexerInput().readLength() - (extended ? extendedLength : 0);
        }

        public int getTextLookahead() {
            return getLexerInput().readLookahead() - (extended ? extendedLength : 0);
        }

        public boolean inExtendedToken() {
            return extended;
        }

        public int getExtendedTokenIntId() {
            return extendedIntId;
        }

        public int getTokenIntId() {
            return intId;
        }

        public void startExtendedToken() {
            startExtended = true;
        }

        public void updateExtendedTokenIntId(int intId) {
            extendedIntId = intId;
        }

        public void finishExtendedToken(boolean includeFetched) {
            finished = true;
            this.includeFetched = includeFetched;
        }
    }
}
