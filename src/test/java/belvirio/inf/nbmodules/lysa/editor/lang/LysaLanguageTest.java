/*
 * Lexes one LySa line through the NetBeans lexer API and checks each token's category names and
 * text, skipping whitespace. The input mixes keywords, subscripts, the {| |} brackets, a bracketed
 * annotation, a number, a closed comment, unknown characters and an unclosed comment.
 */
package belvirio.inf.nbmodules.lysa.editor.lang;

import static org.junit.Assert.assertEquals;

import org.netbeans.api.lexer.Lexer;
import org.netbeans.api.lexer.Token;
import org.netbeans.spi.lexer.util.TextLexerInput;

import org.junit.Test;

public class LysaLanguageTest {

    @Test
    public void lexerSplitsLysaIntoTheColouredKinds() {
        Lexer lexer = LysaLanguage.get().createLexer();
        // A null state restarts the lexer from its initial state.
        lexer.restart(new TextLexerInput("decrypt c_{i} as {| ; m |} : kB-\n[at B3 orig {A3}] in 0 /* 4.0 */ ?? /* open"), null);
        StringBuffer tokens = new StringBuffer();
        for (Token t = lexer.nextToken(); t != null; t = lexer.nextToken()) {
            // Whitespace tokens are dropped, so the expected string is the other tokens, each
            // followed by one space.
            if (t.getId() != LysaLanguage.WHITESPACE)
                tokens.append(t.getId().getCategoryNames()).append(t.getText()).append(' ');
        }
        // The 4.0 inside the comment stays part of the comment token, and ?? is a single error
        // token. The unclosed comment is still returned as a token, with incomplete and error
        // among its categories.
        assertEquals("[keyword]decrypt [identifier]c [operator]_ [separator]{ [identifier]i [separator]} [keyword]as "
                + "[operator]{| [separator]; [identifier]m [operator]|} [separator]: [identifier]kB [operator]- "
                + "[separator][ [keyword]at [identifier]B3 [keyword]orig [separator]{ [identifier]A3 [separator]} "
                + "[separator]] [keyword]in [number]0 [comment]/* 4.0 */ [error]?? [comment, incomplete, error]/* open ",
                tokens.toString());
    }
}
