/*
 * Lexes a short PEPA model with the NetBeans lexer API and checks each token's id name and text,
 * whitespace included. It also checks that an unclosed comment leaves the lexer in the multi-line
 * comment state.
 */
package belvirio.inf.nbmodules.pepa.editor.lang;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.netbeans.api.lexer.Lexer;
import org.netbeans.api.lexer.Token;
import org.netbeans.spi.lexer.util.TextLexerInput;

public class PepaLexerTest {

    private static List tokens(Lexer lexer, String text) {
        // A null state restarts lexing from the initial state.
        lexer.restart(new TextLexerInput(text), null);
        List tokens = new ArrayList();
        // nextToken returns null at the end of input, which ends the loop.
        for (Token t; (t = lexer.nextToken()) != null; ) {
            tokens.add(t.getId().getName() + " " + t.getText());
        }
        return tokens;
    }

    @Test
    public void tokensOfAModelWithCommentsAndAnUnclosedComment() {
        Lexer lexer = PepaLanguage.get().createLexer();
        List tokens = tokens(lexer, "P=(a,1.5).Q+(b,infty).P; /* c */\nP<a>Q /* open");
        assertEquals("[process-identifier P, equals =, lparen (, action-identifier a, comma ,, "
                + "floating-point-literal 1.5, rparen ), prefix ., process-identifier Q, plus +, lparen (, "
                + "action-identifier b, comma ,, infty infty, rparen ), prefix ., process-identifier P, semi ;, "
                + "whitespace  , ml-comment /* c */, whitespace \n, process-identifier P, less <, "
                + "action-identifier a, greater >, process-identifier Q, whitespace  , "
                + "incomplete-ml-comment /* open]", tokens.toString());
        // getState returns an Integer, so the expected constant is boxed for the equals check.
        assertEquals(Integer.valueOf(PepaConstants.IN_ML_COMMENT), lexer.getState());
    }
}
