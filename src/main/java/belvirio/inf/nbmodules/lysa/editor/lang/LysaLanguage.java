/*
 * Defines the LySa token ids for the NetBeans lexer API, each with a name, an int code, category
 * names and, for tokens of fixed text, a matcher that checks that exact text. The int constants
 * are the numeric codes passed to the TokenId declarations below, so each pair must stay in step.
 * One shared instance is built lazily by the synchronized get(), and createLexer hands out a new
 * LysaLexer for each call.
 */
package belvirio.inf.nbmodules.lysa.editor.lang;

import org.netbeans.api.lexer.Lexer;
import org.netbeans.api.lexer.TokenId;
import org.netbeans.spi.lexer.AbstractLanguage;
import org.netbeans.spi.lexer.MatcherFactory;

/**
 * Single shared description of the LySa token ids. Their categories are the names LysaKit colours
 * (operator, separator, keyword, comment, identifier, number, error, incomplete).
 */
public class LysaLanguage extends AbstractLanguage {

    /**
     * Set on the first call to get() and never reset afterwards.
     */
    private static LysaLanguage INSTANCE;

    /**
     * Codes run from 1 to 33 with no gaps or repeats, so a new token would take 34 and need a
     * matching TokenId below.
     */
    public static final int WHITESPACE_INT = 1;
    public static final int IDENTIFIER_INT = 2;
    public static final int NUMBER_INT = 3;
    public static final int NEW_INT = 4;
    public static final int DECRYPT_INT = 5;
    public static final int AS_INT = 6;
    public static final int IN_INT = 7;
    public static final int AT_INT = 8;
    public static final int DEST_INT = 9;
    public static final int ORIG_INT = 10;
    public static final int COMMENT_INT = 11;
    public static final int INCOMPLETE_COMMENT_INT = 12;
    public static final int BAR_INT = 13;
    public static final int BANG_INT = 14;
    public static final int DOT_INT = 15;
    public static final int LESS_INT = 16;
    public static final int GREATER_INT = 17;
    public static final int LCRYPT_INT = 18;
    public static final int RCRYPT_INT = 19;
    public static final int PLUS_INT = 20;
    public static final int MINUS_INT = 21;
    public static final int UNDER_INT = 22;
    public static final int EQUALS_INT = 23;
    public static final int LPAREN_INT = 24;
    public static final int RPAREN_INT = 25;
    public static final int LBRACE_INT = 26;
    public static final int RBRACE_INT = 27;
    public static final int LSQUARE_INT = 28;
    public static final int RSQUARE_INT = 29;
    public static final int COMMA_INT = 30;
    public static final int SEMI_INT = 31;
    public static final int COLON_INT = 32;
    public static final int ERROR_INT = 33;

    /**
     * Synchronized so that two threads calling this at the same moment cannot each build their own
     * instance and return different ones.
     */
    public static synchronized LysaLanguage get() {
        if (INSTANCE == null) {
            INSTANCE = new LysaLanguage();
        }
        return INSTANCE;
    }

    /*package private*/ LysaLanguage() {
    }

    /**
     * The language keeps only static fields, so all lexing state lives in the LysaLexer it
     * returns.
     */
    public Lexer createLexer() {
        return new LysaLexer();
    }

    /**
     * Whitespace is the only id given no category at all.
     */
    public static final TokenId WHITESPACE = new TokenId("whitespace", WHITESPACE_INT);

    /**
     * Identifiers and numbers have no matcher because their text varies; only the lexer decides
     * which text becomes these tokens.
     */
    public static final TokenId IDENTIFIER = new TokenId("identifier", IDENTIFIER_INT, new String[] {"identifier"});

    public static final TokenId NUMBER = new TokenId("number", NUMBER_INT, new String[] {"number"});

    /**
     * Each keyword matcher accepts exactly one spelling, so "decrypt" matches DECRYPT while
     * "decrypts" does not.
     */
    public static final TokenId NEW = new TokenId("new", NEW_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("new"));

    public static final TokenId DECRYPT = new TokenId("decrypt", DECRYPT_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("decrypt"));

    public static final TokenId AS = new TokenId("as", AS_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("as"));

    public static final TokenId IN = new TokenId("in", IN_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("in"));

    public static final TokenId AT = new TokenId("at", AT_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("at"));

    public static final TokenId DEST = new TokenId("dest", DEST_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("dest"));

    public static final TokenId ORIG = new TokenId("orig", ORIG_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("orig"));

    public static final TokenId COMMENT = new TokenId("comment", COMMENT_INT, new String[] {"comment"});

    /**
     * Listed under three categories, so a lookup by comment, by incomplete or by error finds it,
     * while a finished comment appears only under comment.
     */
    public static final TokenId INCOMPLETE_COMMENT = new TokenId("incomplete-comment", INCOMPLETE_COMMENT_INT, new String[] {"comment", "incomplete", "error"});

    /**
     * The matchers only compare text, so "{|" and "|}" share characters with LBRACE, BAR and
     * RBRACE, and choosing between one two-character token and two single tokens is left to the
     * lexer.
     */
    public static final TokenId BAR = new TokenId("bar", BAR_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("|"));

    public static final TokenId BANG = new TokenId("bang", BANG_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("!"));

    public static final TokenId DOT = new TokenId("dot", DOT_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("."));

    public static final TokenId LESS = new TokenId("less", LESS_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("<"));

    public static final TokenId GREATER = new TokenId("greater", GREATER_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher(">"));

    public static final TokenId LCRYPT = new TokenId("lcrypt", LCRYPT_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("{|"));

    public static final TokenId RCRYPT = new TokenId("rcrypt", RCRYPT_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("|}"));

    public static final TokenId PLUS = new TokenId("plus", PLUS_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("+"));

    public static final TokenId MINUS = new TokenId("minus", MINUS_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("-"));

    public static final TokenId UNDER = new TokenId("under", UNDER_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("_"));

    public static final TokenId EQUALS = new TokenId("equals", EQUALS_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("="));

    /**
     * Brackets and punctuation are grouped as separators, apart from the operators above.
     */
    public static final TokenId LPAREN = new TokenId("lparen", LPAREN_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("("));

    public static final TokenId RPAREN = new TokenId("rparen", RPAREN_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher(")"));

    public static final TokenId LBRACE = new TokenId("lbrace", LBRACE_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("{"));

    public static final TokenId RBRACE = new TokenId("rbrace", RBRACE_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("}"));

    public static final TokenId LSQUARE = new TokenId("lsquare", LSQUARE_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("["));

    public static final TokenId RSQUARE = new TokenId("rsquare", RSQUARE_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("]"));

    public static final TokenId COMMA = new TokenId("comma", COMMA_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher(","));

    public static final TokenId SEMI = new TokenId("semi", SEMI_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher(";"));

    public static final TokenId COLON = new TokenId("colon", COLON_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher(":"));

    /**
     * Catch-all id for text no other token accepts; like identifiers it has no matcher.
     */
    public static final TokenId ERROR = new TokenId("error", ERROR_INT, new String[] {"error"});
}
