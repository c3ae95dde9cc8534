package belvirio.inf.nbmodules.pepa.editor.parser;

import belvirio.inf.nbmodules.pepa.editor.lang.PepaConstants;
import belvirio.inf.nbmodules.pepa.editor.lang.PepaTokenManager;
import belvirio.inf.pepa.pepamodel.PepaModel;
import belvirio.inf.pepa.pepamodel.other.ActionSet;
import belvirio.inf.pepa.pepamodel.other.PepaAction;
import belvirio.inf.pepa.pepamodel.other.PepaActivity;
import belvirio.inf.pepa.pepamodel.other.PepaDefinition;
import belvirio.inf.pepa.pepamodel.process.PepaChoice;
import belvirio.inf.pepa.pepamodel.process.PepaCooperation;
import belvirio.inf.pepa.pepamodel.process.PepaHide;
import belvirio.inf.pepa.pepamodel.process.PepaPrefix;
import belvirio.inf.pepa.pepamodel.process.PepaProcess;
import belvirio.inf.pepa.pepamodel.process.PepaVariable;
import belvirio.inf.pepa.pepamodel.rate.PepaNumericRate;
import belvirio.inf.pepa.pepamodel.rate.PepaRate;
import belvirio.inf.pepa.pepamodel.rate.PepaRateExpression;
import belvirio.inf.pepa.pepamodel.rate.PepaSpecifiedRate;
import belvirio.inf.pepa.pepamodel.rate.PepaTopRate;
import belvirio.inf.pepa.pepamodel.rate.PepaUndefinedRate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.netbeans.spi.lexer.javacc.LexerInputCharStream;
import org.netbeans.spi.lexer.javacc.TokenMgrError;
import org.netbeans.spi.lexer.util.TextLexerInput;

/**
 * Parses a PEPA model into a PepaModel. The grammar, in precedence order (prefix binds tightest):
 * <pre>
 * model       ::= { rate_def | process_def } process [ ";" ] EOF
 * rate_def    ::= ACTION_IDENTIFIER "=" rate ";"
 * process_def ::= PROCESS_IDENTIFIER "=" process ";"
 * process     ::= choice { ( "&lt;" [ actions ] "&gt;" | "||" ) choice }
 * choice      ::= hiding { "+" hiding }
 * hiding      ::= prefix { "/" ( "{" actions "}" | actions ) }
 * prefix      ::= "(" ACTION_IDENTIFIER "," rate ")" "." prefix | PROCESS_IDENTIFIER | "(" process ")"
 * actions     ::= ACTION_IDENTIFIER { "," ACTION_IDENTIFIER }
 * rate        ::= term { ( "+" | "-" ) term }
 * term        ::= factor { ( "*" | "/" ) factor }
 * factor      ::= number | "infty" | "top" | ACTION_IDENTIFIER | "(" rate ")"
 * </pre>
 * Comments are /* *&#47;, // and % to the end of the line. A syntax error is kept and parsing
 * goes on after the next ";", so one parse reports every statement in error.
 */
public class PepaParser implements PepaConstants {

    private InputStream input;
    private PepaModel model;
    private List parseExceptions;

    /** The tokens of the input, comments and white space left out, ending with EOF. */
    private List tokens;
    private int next;

    private static class Token {
        int kind;
        String image;
        int line, column;
    }

    public PepaParser(InputStream input) {
        this.input = input;
    }

    public PepaModel getModel() {
        return model;
    }

    /**
     * The ParseExceptions of the last parse, in input order; empty when the model is correct.
     */
    public List getParseExceptions() {
        return parseExceptions;
    }

    public void parse() {
        model = new PepaModel();
        parseExceptions = new ArrayList();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            // no input (the caller could not read it) parses as an empty model; the callers hand
            // the stream over, so it is closed here, also when reading it fails (an open file stream
            // blocks saving the file)
            if (input != null) {
                try {
                    input.transferTo(text);
                } finally {
                    input.close();
                }
            }
        } catch (IOException e) {
            parseExceptions.add(new ParseException(e.getMessage(), 1, 1));
        }
        scan(text.toString());
        next = 0;
        boolean systemEquation = false;
        while (kind(0) != EOF) {
            try {
                if (!systemEquation && kind(0) == ACTION_IDENTIFIER && kind(1) == EQUALS) {
                    String name = take().image;
                    take();
                    PepaRate rate = rate();
                    expect(SEMI);
                    model.addRate(new PepaSpecifiedRate(name, rate));
                } else if (!systemEquation && kind(0) == PROCESS_IDENTIFIER && kind(1) == EQUALS) {
                    PepaVariable variable = new PepaVariable(take().image);
                    take();
                    PepaProcess process = process();
                    expect(SEMI);
                    model.addDefinition(new PepaDefinition(variable, process));
                } else {
                    if (!systemEquation) {
                        systemEquation = true;
                        model.setSystemEquation(process());
                        if (kind(0) == SEMI) {
                            take();
                        }
                    }
                    expect(EOF);
                }
            } catch (ParseException e) {
                parseExceptions.add(e);
                while (kind(0) != EOF && take().kind != SEMI) {
                }
            }
        }
        if (!systemEquation && parseExceptions.isEmpty()) {
            Token eof = (Token) tokens.get(next);
            parseExceptions.add(new ParseException("The model has no system equation", eof.line, eof.column));
        }
        // the scanner's errors come first: put all in input order
        Collections.sort(parseExceptions, new Comparator() {
            public int compare(Object o1, Object o2) {
                ParseException e1 = (ParseException) o1, e2 = (ParseException) o2;
                return e1.getLineNumber() != e2.getLineNumber() ? e1.getLineNumber() - e2.getLineNumber()
                        : e1.getColumnNumber() - e2.getColumnNumber();
            }
        });
    }

    private PepaProcess process() throws ParseException {
        PepaProcess p = choice();
        while (kind(0) == LESS || kind(0) == SEQCOMP) {
            ActionSet set = new ActionSet();
            if (take().kind == LESS) {
                if (kind(0) != GREATER) {
                    actions(set);
                }
                expect(GREATER);
            }
            p = new PepaCooperation(p, choice(), set);
        }
        return p;
    }

    private PepaProcess choice() throws ParseException {
        PepaProcess p = hiding();
        if (kind(0) != PLUS) {
            return p;
        }
        List choices = new ArrayList();
        choices.add(p);
        while (kind(0) == PLUS) {
            take();
            choices.add(hiding());
        }
        return new PepaChoice(choices);
    }

    private PepaProcess hiding() throws ParseException {
        PepaProcess p = prefix();
        while (kind(0) == DIV) {
            take();
            ActionSet set = new ActionSet();
            if (kind(0) == LBRACE) {
                take();
                actions(set);
                expect(RBRACE);
            } else {
                actions(set);
            }
            p = new PepaHide(p, set);
        }
        return p;
    }

    private PepaProcess prefix() throws ParseException {
        if (kind(0) == LPAREN && kind(1) == ACTION_IDENTIFIER) {
            take();
            PepaAction action = new PepaAction(take().image);
            expect(COMMA);
            PepaRate rate = rate();
            expect(RPAREN);
            expect(PREFIX);
            return new PepaPrefix(new PepaActivity(action, rate), prefix());
        }
        if (kind(0) == LPAREN) {
            take();
            PepaProcess p = process();
            expect(RPAREN);
            return p;
        }
        return new PepaVariable(expect(PROCESS_IDENTIFIER).image);
    }

    private void actions(ActionSet set) throws ParseException {
        set.add(new PepaAction(expect(ACTION_IDENTIFIER).image));
        while (kind(0) == COMMA) {
            take();
            set.add(new PepaAction(expect(ACTION_IDENTIFIER).image));
        }
    }

    private PepaRate rate() throws ParseException {
        PepaRate r = term();
        while (kind(0) == PLUS || kind(0) == MINUS) {
            String operator = take().image;
            r = new PepaRateExpression(r, term(), operator);
        }
        return r;
    }

    private PepaRate term() throws ParseException {
        PepaRate r = factor();
        while (kind(0) == MUL || kind(0) == DIV) {
            String operator = take().image;
            r = new PepaRateExpression(r, factor(), operator);
        }
        return r;
    }

    private PepaRate factor() throws ParseException {
        switch (kind(0)) {
            case INTEGER_LITERAL:
            case FLOATING_POINT_LITERAL:
                return new PepaNumericRate(Double.parseDouble(take().image));
            case INFTY:
            case TOP:
                take();
                return PepaTopRate.getTop();
            case ACTION_IDENTIFIER:
                String name = take().image;
                PepaRate defined = model.containsRate(name);
                return defined != null ? defined : new PepaUndefinedRate(name);
            case LPAREN:
                take();
                PepaRate r = rate();
                expect(RPAREN);
                return r;
            default:
                throw error("a rate");
        }
    }

    private int kind(int ahead) {
        return ((Token) tokens.get(Math.min(next + ahead, tokens.size() - 1))).kind;
    }

    private Token take() {
        Token t = (Token) tokens.get(next);
        if (t.kind != EOF) {
            next++;
        }
        return t;
    }

    private Token expect(int kind) throws ParseException {
        if (kind(0) != kind) {
            throw error(tokenImage[kind]);
        }
        return take();
    }

    private ParseException error(String expected) {
        Token t = (Token) tokens.get(next);
        return new ParseException("Encountered " + (t.kind == EOF ? "<EOF>" : "\"" + t.image + "\"")
                + ", was expecting " + expected, t.line, t.column);
    }

    /**
     * Splits the text into tokens with the editor's token manager, leaving out white space and
     * comments. A character that starts no token, and a comment that is not closed, is an error.
     */
    private void scan(String s) {
        tokens = new ArrayList();
        LexerInputCharStream stream = new LexerInputCharStream();
        stream.setLexerInput(new TextLexerInput(s));
        PepaTokenManager manager = new PepaTokenManager(stream);
        int line = 1, column = 1;
        for (int i = 0; i < s.length(); ) {
            org.netbeans.spi.lexer.javacc.Token found = manager.getNextToken();
            int kind = found.kind;
            int end = i + found.image.length();
            if (kind == INCOMPLETE_ML_COMMENT) {
                // the rest of the comment, up to "*/"; without one it runs to the end of the text
                try {
                    found = manager.getNextToken();
                } catch (TokenMgrError e) {
                    found = null;
                }
                if (found != null && found.kind == ML_COMMENT) {
                    end += found.image.length();
                } else {
                    end = s.length();
                    parseExceptions.add(new ParseException("Unterminated comment", line, column));
                }
            } else if (kind == ERROR) {
                // white space the token manager does not know (e.g. a vertical tab) is still white space
                if (!Character.isWhitespace(s.charAt(i))) {
                    parseExceptions.add(new ParseException("Illegal character '" + s.charAt(i) + "'", line, column));
                }
            } else if (kind > INSIDE_LATEX_COMMENT) {
                Token t = new Token();
                t.kind = kind;
                t.image = found.image;
                t.line = line;
                t.column = column;
                tokens.add(t);
            }
            for (; i < end; i++) {
                if (s.charAt(i) == '\n') {
                    line++;
                    column = 1;
                } else {
                    column++;
                }
            }
        }
        Token eof = new Token();
        eof.kind = EOF;
        eof.line = line;
        eof.column = column;
        tokens.add(eof);
    }
}
