/*
 * Numbers each token kind the lexer can report, from EOF at 0 to ERROR at 46. It also numbers four
 * lexical states and gives a printable image for each kind in tokenImage. PepaLexer reads these
 * kinds to decide which tokens end input and which are merged into longer tokens.
 */
package belvirio.inf.nbmodules.pepa.editor.lang;

public interface PepaConstants {

    /**
     * PepaLexer's fetchToken returns false for this kind. It also uses this kind as the id of a
     * token cut off inside an unclosed multi-line comment.
     */
    int EOF = 0;
    int WHITESPACE = 1;
    int INCOMPLETE_ML_COMMENT = 2;
    int ML_COMMENT = 3;
    int INCOMPLETE_SL_COMMENT = 4;
    int SL_COMMENT = 5;
    int INSIDE_SL_COMMENT = 6;
    int INCOMPLETE_LATEX_COMMENT = 7;
    int LATEX_COMMENT = 8;
    int INSIDE_LATEX_COMMENT = 9;
    int INFTY = 10;
    int TOP = 11;
    int IF = 12;
    int THEN = 13;
    int ELSE = 14;
    int PLUS = 15;
    int MINUS = 16;
    int MUL = 17;
    int DIV = 18;
    int LESS = 19;
    int GREATER = 20;
    int MUL3 = 21;
    int PLUS5 = 22;
    int PREFIX = 23;
    int EQUALS = 24;
    int SEQCOMP = 25;
    int UNDER = 26;
    int LPAREN = 27;
    int RPAREN = 28;
    int LBRACE = 29;
    int RBRACE = 30;
    int LSQUARE = 31;
    int RSQUARE = 32;
    int SEMI = 33;
    int COMMA = 34;
    int HASH = 35;
    int INTEGER_LITERAL = 36;
    int DECIMAL_LITERAL = 37;
    int FLOATING_POINT_LITERAL = 38;
    int PROCESS_IDENTIFIER = 39;
    int ACTION_IDENTIFIER = 40;
    int LOWER_CASE_LETTER = 41;
    int UPPER_CASE_LETTER = 42;
    int SYMBOL = 43;
    int DIGIT = 44;
    int ML_COMMENT_END = 45;
    /**
     * PepaLexer merges a run of adjacent tokens of this kind into one extended token.
     */
    int ERROR = 46;

    /**
     * Lexical states are numbered apart from token kinds, so their values overlap kind values such
     * as EOF and WHITESPACE without conflict.
     */
    int DEFAULT = 0;
    int IN_ML_COMMENT = 1;
    int IN_SL_COMMENT = 2;
    int IN_LATEX_COMMENT = 3;

    /**
     * Each index equals a kind above, so tokenImage[24] is "=" for EQUALS. Quoted entries are
     * literal text, and angle-bracket entries name kinds matched by pattern.
     */
    String[] tokenImage = {
            "<EOF>",
            "<WHITESPACE>",
            "\"/*\"",
            "<ML_COMMENT>",
            "\"//\"",
            "<SL_COMMENT>",
            "<INSIDE_SL_COMMENT>",
            "\"%\"",
            "<LATEX_COMMENT>",
            "<INSIDE_LATEX_COMMENT>",
            "\"infty\"",
            "\"top\"",
            "\"if\"",
            "\"then\"",
            "\"else\"",
            "\"+\"",
            "\"-\"",
            "\"*\"",
            "\"/\"",
            "\"<\"",
            "\">\"",
            "\"***\"",
            "\"+++++\"",
            "\".\"",
            "\"=\"",
            "\"||\"",
            "\"_\"",
            "\"(\"",
            "\")\"",
            "\"{\"",
            "\"}\"",
            "\"[\"",
            "\"]\"",
            "\";\"",
            "\",\"",
            "\"#\"",
            "<INTEGER_LITERAL>",
            "<DECIMAL_LITERAL>",
            "<FLOATING_POINT_LITERAL>",
            "<PROCESS_IDENTIFIER>",
            "<ACTION_IDENTIFIER>",
            "<LOWER_CASE_LETTER>",
            "<UPPER_CASE_LETTER>",
            "<SYMBOL>",
            "<DIGIT>",
            "\"*/\"",
            "<ERROR>",
    };

}
