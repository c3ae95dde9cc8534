package belvirio.inf.nbmodules.pepa.editor.lang;

import java.io.IOException;

import org.netbeans.spi.lexer.javacc.CharStream;
import org.netbeans.spi.lexer.javacc.Token;
import org.netbeans.spi.lexer.javacc.TokenMgrError;

/**
 * Token manager of the PEPA editor, in the manner of a JavaCC one: it reads a CharStream and returns
 * tokens numbered as PepaConstants numbers them. The longest match wins, a keyword before an
 * identifier of the same text; a character that starts no token is an ERROR token of its own.
 * "/*", "//" and "%" switch to the states IN_ML_COMMENT, IN_SL_COMMENT and IN_LATEX_COMMENT: in the
 * first the rest of the comment up to "*&#47;" is one ML_COMMENT token, in the others the text up to
 * the line end is an INSIDE_ token and the line end a SL_COMMENT or LATEX_COMMENT token; each
 * comment's last token switches back to DEFAULT. The end of the input gives an EOF token, except
 * within a comment's text still open, where it is a lexical TokenMgrError.
 */
public class PepaTokenManager implements PepaConstants {

    int curLexState = DEFAULT;
    int defaultLexState = DEFAULT;
    private CharStream input_stream;

    public PepaTokenManager(CharStream stream) {
        input_stream = stream;
    }

    public void ReInit(CharStream stream, int lexState) {
        input_stream = stream;
        curLexState = lexState;
    }

    public Token getNextToken() {
        StringBuffer text = new StringBuffer();
        try {
            text.append(input_stream.BeginToken());
        } catch (IOException e) {
            return Token.newToken(EOF, "");
        }
        char c = text.charAt(0);
        int kind;
        int length = 1;
        if (curLexState == IN_ML_COMMENT) {
            while (text.indexOf("*/") < 0) {
                if (!read(text)) {
                    throw new TokenMgrError("Lexical error: end of input in a comment", TokenMgrError.LEXICAL_ERROR);
                }
            }
            kind = ML_COMMENT;
            length = text.length();
            curLexState = DEFAULT;
        } else if (curLexState != DEFAULT) {
            if (c == '\n' || c == '\r') {
                kind = curLexState == IN_SL_COMMENT ? SL_COMMENT : LATEX_COMMENT;
                if (c == '\r' && read(text) && text.charAt(1) == '\n') {
                    length = 2;
                }
                curLexState = DEFAULT;
            } else {
                kind = curLexState == IN_SL_COMMENT ? INSIDE_SL_COMMENT : INSIDE_LATEX_COMMENT;
                while (read(text) && "\n\r".indexOf(text.charAt(text.length() - 1)) < 0) {
                }
                length = text.length() - ("\n\r".indexOf(text.charAt(text.length() - 1)) < 0 ? 0 : 1);
            }
        } else if (isLetter(c)) {
            kind = c <= 'Z' ? PROCESS_IDENTIFIER : ACTION_IDENTIFIER;
            length = run(text, "_'", true);
            for (int k = INFTY; k <= ELSE; k++) {
                if (tokenImage[k].equals("\"" + text.substring(0, length) + "\"")) {
                    kind = k;
                }
            }
        } else if (c >= '0' && c <= '9') {
            kind = INTEGER_LITERAL;
            run(text, ".eE+-", true);
            length = digits(text, 0);
            if (length + 1 < text.length() && text.charAt(length) == '.' && isDigit(text, length + 1)) {
                kind = FLOATING_POINT_LITERAL;
                length = digits(text, length + 1);
            }
            int exponent = length + 1;
            if (exponent < text.length() && (text.charAt(exponent) == '+' || text.charAt(exponent) == '-')) {
                exponent++;
            }
            if (length < text.length() && (text.charAt(length) == 'e' || text.charAt(length) == 'E')
                    && isDigit(text, exponent)) {
                kind = FLOATING_POINT_LITERAL;
                length = digits(text, exponent);
            }
        } else if (" \t\n\r\f".indexOf(c) >= 0) {
            kind = WHITESPACE;
            length = run(text, " \t\n\r\f", false);
        } else {
            // the longest fixed token (as tokenImage quotes it), "+++++" being the longest
            kind = ERROR;
            while (text.length() < 5 && read(text)) {
            }
            for (int k = 0; k < tokenImage.length; k++) {
                String image = tokenImage[k];
                if (image.startsWith("\"") && (k < INFTY || k > ELSE) && image.length() - 2 >= length
                        && text.toString().startsWith(image.substring(1, image.length() - 1))) {
                    kind = k;
                    length = image.length() - 2;
                }
            }
            if (kind == INCOMPLETE_ML_COMMENT) {
                curLexState = IN_ML_COMMENT;
            } else if (kind == INCOMPLETE_SL_COMMENT) {
                curLexState = IN_SL_COMMENT;
            } else if (kind == INCOMPLETE_LATEX_COMMENT) {
                curLexState = IN_LATEX_COMMENT;
            }
        }
        input_stream.backup(text.length() - length);
        return Token.newToken(kind, text.substring(0, length));
    }

    /** Reads one more character into text; false at the end of the input. */
    private boolean read(StringBuffer text) {
        try {
            text.append(input_stream.readChar());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads on while the characters are in chars, or letters and digits if alphanumeric; returns
     * the length of the run.
     */
    private int run(StringBuffer text, String chars, boolean alphanumeric) {
        while (read(text)) {
            char c = text.charAt(text.length() - 1);
            if (chars.indexOf(c) < 0 && !(alphanumeric && (isLetter(c) || isDigit(text, text.length() - 1)))) {
                return text.length() - 1;
            }
        }
        return text.length();
    }

    private static int digits(StringBuffer text, int i) {
        while (isDigit(text, i)) {
            i++;
        }
        return i;
    }

    private static boolean isDigit(StringBuffer text, int i) {
        return i < text.length() && text.charAt(i) >= '0' && text.charAt(i) <= '9';
    }

    private static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
