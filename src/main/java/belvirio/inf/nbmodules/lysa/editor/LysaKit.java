/*
 * The editor kit for "text/x-lysa" documents. When the class loads, a static block registers a
 * lexer layer that colours LysaLanguage tokens. It uses the "lysa-" prefix and a map from token
 * names to colourings. createSyntax returns PlainSyntax, so highlighting comes from the lexer
 * layer rather than from the syntax object.
 */
package belvirio.inf.nbmodules.lysa.editor;

import belvirio.inf.nbmodules.lysa.editor.lang.LysaLanguage;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Document;

import org.netbeans.editor.BaseDocument;
import org.netbeans.editor.Coloring;
import org.netbeans.editor.Syntax;
import org.netbeans.editor.SyntaxSupport;
import org.netbeans.editor.ext.ExtSyntaxSupport;
import org.netbeans.editor.ext.plain.PlainSyntax;
import org.netbeans.modules.editor.NbEditorKit;

public class LysaKit extends NbEditorKit {

    static {
        // The static block runs once, when the class is loaded, so the lexer layer is registered
        // before any kit instance exists.
        org.netbeans.editor.Settings.addInitializer(new org.netbeans.modules.lexer.editorbridge.LexerLayerInitializer(
                new org.netbeans.modules.lexer.editorbridge.LanguageDescriptor(
                        LysaLanguage.get(), LysaKit.class,
                        "lysa-", createTokenId2ColoringMap())));
    }
    
    /**
     * The keys are token names from the language. Each Coloring takes font, foreground and
     * background, and null leaves that attribute to the defaults.
     */
    private static Map createTokenId2ColoringMap() {
        Map tokenId2ColoringMap = new HashMap();        
                
        tokenId2ColoringMap.put("operator", new Coloring(null, Color.DARK_GRAY, null));
        tokenId2ColoringMap.put("separator", new Coloring(null, new Color(153, 102, 0), null));
        tokenId2ColoringMap.put("keyword", new Coloring(new Font("Monospaced", Font.BOLD, 12), Color.BLUE, null));
        tokenId2ColoringMap.put("comment", new Coloring(null, Color.LIGHT_GRAY, null ));
        tokenId2ColoringMap.put("identifier", new Coloring(null, new Color(0,153,153), null));
        tokenId2ColoringMap.put("number", new Coloring(null, Color.BLUE, null));        
        
        // Errors use a plain monospaced font, so text that is also a keyword loses the keyword's
        // bold when marked as an error.
        tokenId2ColoringMap.put("error", new Coloring( new Font( "Monospaced", Font.PLAIN, 12 ), Color.RED, null ) ); //NOI18N
        tokenId2ColoringMap.put("incomplete", new Coloring( null, new Color( 255, 0, 50 ), null ) ); //NOI18N
        return tokenId2ColoringMap;
    }        

    public String getContentType() {
        return "text/x-lysa";
    }

    public Syntax createSyntax(Document doc) {
        return new PlainSyntax();        
    }

    public SyntaxSupport createSyntaxSupport(BaseDocument doc) {
        return new ExtSyntaxSupport(doc);
    }
}
