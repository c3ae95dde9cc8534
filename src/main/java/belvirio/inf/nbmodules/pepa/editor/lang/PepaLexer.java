/*
 * Adapts a JavaCC-style PepaTokenManager to the NetBeans AbstractLexer contract. The framework
 * first calls restart, which points the shared char stream at the new input and reinitialises the
 * token manager in a saved lexical state. After that, fetchToken pulls one token at a time.
 * ordinaryToken and extendedToken then merge some runs into single tokens: an opened multi-line
 * comment and a run of ERROR tokens. getLexerState hands the current lexical state back to the
 * framework so a later restart can resume from it.
 */
package belvirio.inf.nbmodules.pepa.editor.lang;

import org.netbeans.api.lexer.Language;
import org.netbeans.api.lexer.LexerInput;
import org.netbeans.spi.lexer.AbstractLexer;
import org.netbeans.spi.lexer.AbstractLexerInterfaces;
import org.netbeans.spi.lexer.javacc.LexerInputCharStream;
import org.netbeans.spi.lexer.javacc.Token;
import org.netbeans.spi.lexer.javacc.TokenMgrError;
import org.netbeans.spi.lexer.util.IntegerCache;

final class PepaLexer extends AbstractLexer {

    private static final PepaLanguage language = PepaLanguage.get();
    /**
     * Boxed lexical states indexed by state number, so getLexerState returns a cached Integer
     * rather than creating a new one.
     */
    private static final Integer[] integerStates = IntegerCache.getTable(PepaLanguage.MAX_STATE);
   
    private PepaTokenManager tokenManager;
    private LexerInputCharStream charStream;
    private LexerInput lexerInput;

    /**
     * The char stream and token manager are built once and reused; each restart rebinds them to
     * new input.
     */
    public PepaLexer() {
        charStream = new LexerInputCharStream();
        tokenManager = new PepaTokenManager (charStream);
    }

    protected Object getLexerState() {
        int lexState = tokenManager.curLexState;
        // The default state maps to null, which restart maps back to defaultLexState; state 2, for
        // example, is returned as integerStates[2].
        return lexState == tokenManager.defaultLexState
               ? null : integerStates[lexState];
    }

    public void restart(LexerInput input, Object state) {
        super.restart(input, state);
        lexerInput = input;
        charStream.setLexerInput(lexerInput);
        // The state comes from an earlier getLexerState call, so null selects the default state.
        tokenManager.ReInit(charStream, state != null
                ? ((Integer)state).intValue()
                : tokenManager.defaultLexState);
    }

    /**
     * Property for derived operations implementation.
     */
    protected final LexerInput getLexerInput() {
        return lexerInput;
    }

    protected final Language getLanguage() {
        return language;
    }

    protected boolean fetchToken(AbstractLexerInterfaces.TokenData tokenData) {
        try {
            Token javaccToken = tokenManager.getNextToken();
            if (javaccToken == null) {
                return false;
            }
            int tokenKind = javaccToken.kind;
            tokenData.setTokenIntId(tokenKind);
            // The length comes from the framework's default for the fetched text, not from the
            // JavaCC token.
            tokenData.setTokenLength(tokenData.getDefaultTokenLength());
            return tokenKind != PepaConstants.EOF;

        } catch (TokenMgrError e) {
            if (e.getErrorCode() == TokenMgrError.LEXICAL_ERROR) {
                if (tokenData.inExtendedToken()) {
                    switch(tokenData.getExtendedTokenIntId()) {
                        case PepaConstants.INCOMPLETE_ML_COMMENT:
                            tokenData.setTokenIntId(PepaConstants.EOF);
                            tokenData.setTokenLength(tokenData.getTextLookahead());
                            return true;
                        default:
                            break;
                    }
                }
                throw new IllegalStateException("Internal lexer error");
            }
            throw e;
        }
    }

    protected void ordinaryToken(AbstractLexerInterfaces.OrdinaryTokenData tokenData) {
        int tokenIntId = tokenData.getTokenIntId();
        switch(tokenIntId) {
            // Begins merging; extendedToken decides when the merged token ends.
            case PepaConstants.INCOMPLETE_ML_COMMENT:
                tokenData.startExtendedToken();
                break;
            case PepaConstants.ERROR:
                tokenData.startExtendedToken();
                break;
        }
    }

    protected void extendedToken(AbstractLexerInterfaces.ExtendedTokenData tokenData, boolean fetchedTokenExists) {
        int extendedTokenIntId = tokenData.getExtendedTokenIntId();
        int tokenIntId = tokenData.getTokenIntId();
        switch(extendedTokenIntId) {
            case PepaConstants.INCOMPLETE_ML_COMMENT:
                // Only a fetched ML_COMMENT upgrades the id; otherwise the merged token keeps
                // INCOMPLETE_ML_COMMENT. Either way it is finished here.
                if(fetchedTokenExists && tokenIntId == PepaConstants.ML_COMMENT) {
                    tokenData.updateExtendedTokenIntId(tokenIntId);
                }
                tokenData.finishExtendedToken(fetchedTokenExists);
                break;

            case PepaConstants.ERROR:
                // The run continues while ERROR tokens follow and ends at the first other token or
                // at end of input, so three adjacent ERROR tokens come out as one.
                if(!fetchedTokenExists || tokenIntId != PepaConstants.ERROR) {
                    tokenData.finishExtendedToken(false);
                }
                break;

            default:
                // Only the two kinds started in ordinaryToken should reach this switch.
                throw new IllegalStateException("Unsupported extended token");
        }
    }
}
