/*
 * Turns LySa text into token ids for the NetBeans lexer framework, one token for each fetchToken
 * call. restart keeps the input that fetchToken and its helpers then read. fetchToken picks a
 * branch by the first character and reads on greedily. It then hands back the single character
 * that overran the token through back, so the next call starts on that character.
 */
package belvirio.inf.nbmodules.lysa.editor.lang;

import java.util.HashMap;
import java.util.Map;

import org.netbeans.api.lexer.Language;
import org.netbeans.api.lexer.LexerInput;
import org.netbeans.spi.lexer.AbstractLexer;
import org.netbeans.spi.lexer.AbstractLexerInterfaces;

/**
 * Splits LySa text into the LysaLanguage tokens. Comments run from slash-star to star-slash (an
 * unclosed one to the end of the text); a run of characters that start no token is one error token.
 */
final class LysaLexer extends AbstractLexer {

    private static final LysaLanguage language = LysaLanguage.get();

    /**
     * Keys are exact, case-sensitive words. A whole word is read before the lookup, so "newer"
     * stays an identifier and is not "new" followed by "er".
     */
    private static final Map keywords = new HashMap();
    static {
        keywords.put("new", new Integer(LysaLanguage.NEW_INT));
        keywords.put("decrypt", new Integer(LysaLanguage.DECRYPT_INT));
        keywords.put("as", new Integer(LysaLanguage.AS_INT));
        keywords.put("in", new Integer(LysaLanguage.IN_INT));
        keywords.put("at", new Integer(LysaLanguage.AT_INT));
        keywords.put("dest", new Integer(LysaLanguage.DEST_INT));
        keywords.put("orig", new Integer(LysaLanguage.ORIG_INT));
    }

    /**
     * SINGLE and SINGLE_IDS are parallel: a character's index in SINGLE selects its id. Both must
     * keep the same order and length, 18 entries.
     */
    private static final String SINGLE = "|!.<>+-_=(){}[],;:";
    private static final int[] SINGLE_IDS = {
        LysaLanguage.BAR_INT, LysaLanguage.BANG_INT, LysaLanguage.DOT_INT, LysaLanguage.LESS_INT,
        LysaLanguage.GREATER_INT, LysaLanguage.PLUS_INT, LysaLanguage.MINUS_INT, LysaLanguage.UNDER_INT,
        LysaLanguage.EQUALS_INT, LysaLanguage.LPAREN_INT, LysaLanguage.RPAREN_INT, LysaLanguage.LBRACE_INT,
        LysaLanguage.RBRACE_INT, LysaLanguage.LSQUARE_INT, LysaLanguage.RSQUARE_INT, LysaLanguage.COMMA_INT,
        LysaLanguage.SEMI_INT, LysaLanguage.COLON_INT
    };

    private LexerInput lexerInput;

    public void restart(LexerInput input, Object state) {
        super.restart(input, state);
        lexerInput = input;
    }

    /**
     * No state is carried between tokens, because every token, an unclosed comment included, ends
     * within a single fetchToken call.
     */
    protected Object getLexerState() {
        return null;
    }

    protected final LexerInput getLexerInput() {
        return lexerInput;
    }

    protected final Language getLanguage() {
        return language;
    }

    protected boolean fetchToken(AbstractLexerInterfaces.TokenData tokenData) {
        int c = lexerInput.read();
        if (c == LexerInput.EOF) {
            return false;
        }
        int id;
        if (Character.isWhitespace(c)) {
            while (Character.isWhitespace(c = lexerInput.read()));
            back(c);
            id = LysaLanguage.WHITESPACE_INT;
        } else if (Character.isLetter(c)) {
            StringBuffer word = new StringBuffer().append((char)c);
            while (Character.isLetterOrDigit(c = lexerInput.read()))
                word.append((char)c);
            back(c);
            Integer keyword = (Integer)keywords.get(word.toString());
            id = keyword != null ? keyword.intValue() : LysaLanguage.IDENTIFIER_INT;
        } else if (Character.isDigit(c)) {
            while (Character.isDigit(c = lexerInput.read()));
            back(c);
            id = LysaLanguage.NUMBER_INT;
        } else if (c == '/' && peek('*')) {
            id = LysaLanguage.INCOMPLETE_COMMENT_INT;
            int last = 0;
            while ((c = lexerInput.read()) != LexerInput.EOF) {
                if (last == '*' && c == '/') {
                    id = LysaLanguage.COMMENT_INT;
                    break;
                }
                last = c;
            }
        } else if (c == '{' && peek('|')) {
            id = LysaLanguage.LCRYPT_INT;
        } else if (c == '|' && peek('}')) {
            id = LysaLanguage.RCRYPT_INT;
        } else if (SINGLE.indexOf(c) >= 0) {
            id = SINGLE_IDS[SINGLE.indexOf(c)];
        } else {
            // The error run stops before any character that could start another token. A '/' stops
            // it even when no star follows.
            while ((c = lexerInput.read()) != LexerInput.EOF && !Character.isLetterOrDigit(c)
                    && !Character.isWhitespace(c) && SINGLE.indexOf(c) < 0 && c != '/');
            back(c);
            id = LysaLanguage.ERROR_INT;
        }
        tokenData.setTokenIntId(id);
        tokenData.setTokenLength(tokenData.getDefaultTokenLength());
        return true;
    }

    /** Reads the next character if it is the one expected. */
    private boolean peek(char expected) {
        int c = lexerInput.read();
        if (c == expected) {
            return true;
        }
        back(c);
        return false;
    }

    /**
     * Reading EOF consumes no character, so there is nothing to back up. Only a real character is
     * returned to the input.
     */
    private void back(int c) {
        if (c != LexerInput.EOF) {
            lexerInput.backup(1);
        }
    }
}
