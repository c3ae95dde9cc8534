/*
 * Defines the token vocabulary that the Pepa editor lexer reports: a block of int ids and one
 * TokenId for each id, 48 in all, running from 1 to 49. Each TokenId pairs a display name with its
 * int id and may add category names and a matcher for fixed text. Editors reach the language
 * through get(), which builds one shared instance on first use, and then call createLexer() to
 * obtain a fresh PepaLexer for each pass. The TokenId fields are static finals set when the class
 * is initialized, so they exist before get() can return.
 */
package belvirio.inf.nbmodules.pepa.editor.lang;

import org.netbeans.api.lexer.Lexer;
import org.netbeans.api.lexer.TokenId;
import org.netbeans.spi.lexer.AbstractLanguage;
import org.netbeans.spi.lexer.MatcherFactory;

/**
 * Single shared description of the language's token ids. Each TokenId's int id must match the kind
 * the token manager reports, since PepaLexer sets ids straight from those kinds.
 */
public class PepaLanguage extends AbstractLanguage {

    /*package private*/ static final int MAX_STATE = 3;
    /**
     * Created lazily in get() under the class lock.
     */
    private static PepaLanguage INSTANCE;

    /**
     * These mirror the PepaConstants kinds and the TokenId ids below. 44 is absent, and 47 to 49
     * lie beyond every kind in PepaConstants.
     */
    public static final int WHITESPACE_INT = 1;
    /**
     * Ids 2 to 9 are the comment family: an incomplete, a complete and an inside form for
     * single-line and latex comments, and an incomplete and a complete form for multi-line
     * comments.
     */
    public static final int INCOMPLETE_ML_COMMENT_INT = 2;
    public static final int ML_COMMENT_INT = 3;
    public static final int INCOMPLETE_SL_COMMENT_INT = 4;
    public static final int SL_COMMENT_INT = 5;
    public static final int INSIDE_SL_COMMENT_INT = 6;
    public static final int INCOMPLETE_LATEX_COMMENT_INT = 7;
    public static final int LATEX_COMMENT_INT = 8;
    public static final int INSIDE_LATEX_COMMENT_INT = 9;
    /**
     * Ids 10 to 14 are keywords; each TokenId below carries the "keyword" category and a matcher
     * for its exact word.
     */
    public static final int INFTY_INT = 10;
    public static final int TOP_INT = 11;
    public static final int IF_INT = 12;
    public static final int THEN_INT = 13;
    public static final int ELSE_INT = 14;
    /**
     * Ids 15 to 25 are operators. All of them except EQUALS (24) carry the "operator" category.
     */
    public static final int PLUS_INT = 15;
    public static final int MINUS_INT = 16;
    public static final int MUL_INT = 17;
    public static final int DIV_INT = 18;
    public static final int LESS_INT = 19;
    public static final int GREATER_INT = 20;
    public static final int MUL3_INT = 21;
    public static final int PLUS5_INT = 22;
    public static final int PREFIX_INT = 23;
    public static final int EQUALS_INT = 24;
    public static final int SEQCOMP_INT = 25;
    /**
     * UNDER sits between the operator and separator ranges and has no category of its own.
     */
    public static final int UNDER_INT = 26;
    /**
     * Ids 27 to 35 are brackets and punctuation, each tagged "separator" with a one-character
     * matcher.
     */
    public static final int LPAREN_INT = 27;
    public static final int RPAREN_INT = 28;
    public static final int LBRACE_INT = 29;
    public static final int RBRACE_INT = 30;
    public static final int LSQUARE_INT = 31;
    public static final int RSQUARE_INT = 32;
    public static final int SEMI_INT = 33;
    public static final int COMMA_INT = 34;
    public static final int HASH_INT = 35;
    /**
     * Ids 36 to 38 are the numeric literals; only 36 and 38 are tagged "number".
     */
    public static final int INTEGER_LITERAL_INT = 36;
    public static final int DECIMAL_LITERAL_INT = 37;
    public static final int FLOATING_POINT_LITERAL_INT = 38;
    /**
     * The two identifier kinds each use a category named after themselves rather than a shared
     * one.
     */
    public static final int PROCESS_IDENTIFIER_INT = 39;
    public static final int ACTION_IDENTIFIER_INT = 40;
    public static final int LOWER_CASE_LETTER_INT = 41;
    public static final int UPPER_CASE_LETTER_INT = 42;
    public static final int SYMBOL_INT = 43;
    /**
     * Id 45 is the only fixed-text id whose sole category is "error".
     */
    public static final int ML_COMMENT_END_INT = 45;
    public static final int ERROR_INT = 46;
    /**
     * Ids 47 to 49 are comment ids distinct from the INSIDE_* ids at 6 and 9.
     */
    public static final int IN_SL_COMMENT_INT = 47;
    public static final int IN_LATEX_COMMENT_INT = 48;
    public static final int IN_ML_COMMENT_INT = 49;

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized PepaLanguage get() {
        // Because the check runs under the class lock, a second thread that calls get() during the
        // first call waits, then finds INSTANCE set and returns that same object.
        if (INSTANCE == null) {
            INSTANCE = new PepaLanguage();
        }
        return INSTANCE;
    }
    /*package private*/ PepaLanguage() {
    }

    /**
     * A new lexer on every call, because PepaLexer keeps per-instance input and token-manager
     * state.
     */
    public Lexer createLexer() {
        // Nothing is cached here, so two editors lexing at once never share a lexer's position or
        // token-manager state.
        return new PepaLexer();
    }

    /**
     * The string array lists the categories the id belongs to. Ids whose text is fixed also carry
     * a matcher for that exact text. Ids with variable text, such as identifiers, literals and
     * comment bodies, carry none.
     */
    public static final TokenId ACTION_IDENTIFIER = new TokenId("action-identifier", ACTION_IDENTIFIER_INT, new String[] {"action-identifier"});

    /**
     * A text-check matcher accepts only the exact string given, here the single character ",".
     */
    public static final TokenId COMMA = new TokenId("comma", COMMA_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher(","));

    /**
     * Built with the two-argument constructor, so it has neither categories nor a matcher, unlike
     * INTEGER_LITERAL and FLOATING_POINT_LITERAL, which are tagged "number".
     */
    public static final TokenId DECIMAL_LITERAL = new TokenId("decimal-literal", DECIMAL_LITERAL_INT);

    /**
     * "/" alone. The two-character opening "//" belongs to INCOMPLETE_SL_COMMENT instead.
     */
    public static final TokenId DIV = new TokenId("div", DIV_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("/"));

    public static final TokenId ELSE = new TokenId("else", ELSE_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("else"));

    /**
     * EQUALS and UNDER pass null categories, unlike the other single-character operators. They
     * therefore fall in no category.
     */
    public static final TokenId EQUALS = new TokenId("equals", EQUALS_INT, null, MatcherFactory.createTextCheckMatcher("="));

    /**
     * Has a category but no matcher, so its text is not constrained to any fixed string.
     */
    public static final TokenId ERROR = new TokenId("error", ERROR_INT, new String[] {"error"});

    public static final TokenId FLOATING_POINT_LITERAL = new TokenId("floating-point-literal", FLOATING_POINT_LITERAL_INT, new String[] {"number"});

    public static final TokenId GREATER = new TokenId("greater", GREATER_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher(">"));

    public static final TokenId HASH = new TokenId("hash", HASH_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("#"));

    public static final TokenId IF = new TokenId("if", IF_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("if"));

    /**
     * The three categories let the token be found as a comment, as incomplete or as an error. Its
     * matcher checks only the opening "%".
     */
    public static final TokenId INCOMPLETE_LATEX_COMMENT = new TokenId("incomplete-latex-comment", INCOMPLETE_LATEX_COMMENT_INT, new String[] {"comment", "incomplete", "error"}, MatcherFactory.createTextCheckMatcher("%"));

    public static final TokenId INCOMPLETE_ML_COMMENT = new TokenId("incomplete-ml-comment", INCOMPLETE_ML_COMMENT_INT, new String[] {"comment", "incomplete", "error"}, MatcherFactory.createTextCheckMatcher("/*"));

    /**
     * Its matcher is the opening "//" only, so it differs from "/" (DIV) by one character.
     */
    public static final TokenId INCOMPLETE_SL_COMMENT = new TokenId("incomplete-sl-comment", INCOMPLETE_SL_COMMENT_INT, new String[] {"comment", "incomplete", "error"}, MatcherFactory.createTextCheckMatcher("//"));

    /**
     * Spelled "infty" and tagged as a keyword like if, then, else and top.
     */
    public static final TokenId INFTY = new TokenId("infty", INFTY_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("infty"));

    /**
     * Only "comment" is set here, without the incomplete or error tags of the INCOMPLETE_* ids.
     */
    public static final TokenId INSIDE_LATEX_COMMENT = new TokenId("inside-latex-comment", INSIDE_LATEX_COMMENT_INT, new String[] {"comment"});

    public static final TokenId INSIDE_SL_COMMENT = new TokenId("inside-sl-comment", INSIDE_SL_COMMENT_INT, new String[] {"comment"});

    public static final TokenId INTEGER_LITERAL = new TokenId("integer-literal", INTEGER_LITERAL_INT, new String[] {"number"});

    /**
     * The three IN_* ids, 47 to 49, have no kind in PepaConstants.
     */
    public static final TokenId IN_LATEX_COMMENT = new TokenId("in-latex-comment", IN_LATEX_COMMENT_INT, new String[] {"comment"});

    public static final TokenId IN_ML_COMMENT = new TokenId("in-ml-comment", IN_ML_COMMENT_INT, new String[] {"comment"});

    /**
     * Like the other two IN_* ids, it carries only "comment" and no matcher.
     */
    public static final TokenId IN_SL_COMMENT = new TokenId("in-sl-comment", IN_SL_COMMENT_INT, new String[] {"comment"});

    public static final TokenId LATEX_COMMENT = new TokenId("latex-comment", LATEX_COMMENT_INT, new String[] {"comment"});

    public static final TokenId LBRACE = new TokenId("lbrace", LBRACE_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("{"));

    public static final TokenId LESS = new TokenId("less", LESS_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("<"));

    public static final TokenId LOWER_CASE_LETTER = new TokenId("lower-case-letter", LOWER_CASE_LETTER_INT);

    public static final TokenId LPAREN = new TokenId("lparen", LPAREN_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("("));

    public static final TokenId LSQUARE = new TokenId("lsquare", LSQUARE_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("["));

    public static final TokenId MINUS = new TokenId("minus", MINUS_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("-"));

    public static final TokenId ML_COMMENT = new TokenId("ml-comment", ML_COMMENT_INT, new String[] {"comment"});

    public static final TokenId ML_COMMENT_END = new TokenId("ml-comment-end", ML_COMMENT_END_INT, new String[] {"error"}, MatcherFactory.createTextCheckMatcher("*/"));

    /**
     * One "*"; the three-character "***" is MUL3 and gets its own id, 21.
     */
    public static final TokenId MUL = new TokenId("mul", MUL_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("*"));

    /**
     * Fixed multi-character operators. "***" is a separate id from "*", and "+++++" is separate
     * from "+".
     */
    public static final TokenId MUL3 = new TokenId("mul3", MUL3_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("***"));

    public static final TokenId PLUS = new TokenId("plus", PLUS_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("+"));

    /**
     * Five plus signs with one id, 22, separate from PLUS at 15.
     */
    public static final TokenId PLUS5 = new TokenId("plus5", PLUS5_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("+++++"));

    /**
     * The dot is named PREFIX and tagged as an operator.
     */
    public static final TokenId PREFIX = new TokenId("prefix", PREFIX_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("."));

    public static final TokenId PROCESS_IDENTIFIER = new TokenId("process-identifier", PROCESS_IDENTIFIER_INT, new String[] {"process-identifier"});

    public static final TokenId RBRACE = new TokenId("rbrace", RBRACE_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("}"));

    public static final TokenId RPAREN = new TokenId("rparen", RPAREN_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher(")"));

    public static final TokenId RSQUARE = new TokenId("rsquare", RSQUARE_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher("]"));

    public static final TokenId SEMI = new TokenId("semi", SEMI_INT, new String[] {"separator"}, MatcherFactory.createTextCheckMatcher(";"));

    /**
     * Two vertical bars form one operator token, id 25.
     */
    public static final TokenId SEQCOMP = new TokenId("seqcomp", SEQCOMP_INT, new String[] {"operator"}, MatcherFactory.createTextCheckMatcher("||"));

    public static final TokenId SL_COMMENT = new TokenId("sl-comment", SL_COMMENT_INT, new String[] {"comment"});

    /**
     * Like the letter ids, it is created without categories or a matcher.
     */
    public static final TokenId SYMBOL = new TokenId("symbol", SYMBOL_INT);

    public static final TokenId THEN = new TokenId("then", THEN_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("then"));

    public static final TokenId TOP = new TokenId("top", TOP_INT, new String[] {"keyword"}, MatcherFactory.createTextCheckMatcher("top"));

    /**
     * Passes null for categories explicitly but still supplies a matcher for "_".
     */
    public static final TokenId UNDER = new TokenId("under", UNDER_INT, null, MatcherFactory.createTextCheckMatcher("_"));

    /**
     * Shares the two-argument form with LOWER_CASE_LETTER, so neither letter id has a category.
     */
    public static final TokenId UPPER_CASE_LETTER = new TokenId("upper-case-letter", UPPER_CASE_LETTER_INT);

    /**
     * WHITESPACE and the literal and letter ids have no categories.
     */
    public static final TokenId WHITESPACE = new TokenId("whitespace", WHITESPACE_INT);
}
