/*
 * Editor kit for the text/x-pepa content type. Its static block runs once, when the class loads,
 * and registers a lexer layer for the PEPA language under the settings prefix "pepa-". That layer
 * colours each token kind from the map built by createTokenId2ColoringMap. The kit itself supplies
 * plain syntax and the extended syntax support.
 */
package belvirio.inf.nbmodules.pepa.editor;

import belvirio.inf.nbmodules.pepa.editor.lang.PepaLanguage;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Document;

import org.netbeans.editor.BaseDocument;
import org.netbeans.editor.Coloring;
import org.netbeans.editor.Settings;
import org.netbeans.editor.Syntax;
import org.netbeans.editor.SyntaxSupport;
import org.netbeans.editor.ext.ExtSyntaxSupport;
import org.netbeans.editor.ext.plain.PlainSyntax;
import org.netbeans.modules.editor.NbEditorKit;
import org.netbeans.modules.lexer.editorbridge.LanguageDescriptor;
import org.netbeans.modules.lexer.editorbridge.LexerLayerInitializer;

/**
 * <code>EditorKit</code> for PEPA
 */
public class PepaKit extends NbEditorKit  {
    
    static {
        Settings.addInitializer(new LexerLayerInitializer(
            new LanguageDescriptor(PepaLanguage.get(), PepaKit.class, "pepa-", createTokenId2ColoringMap())
            ));
    }
    
    /**
     * Maps each token kind name to a Coloring of font, foreground and background, where a null
     * part falls back to the default. Comments and errors use a 12-point plain monospaced font and
     * keywords a bold one, while process and action identifiers get their own RGB colours.
     */
    public static Map createTokenId2ColoringMap() {
        HashMap m = new HashMap();

        m.put("comment", new Coloring(
            new Font( "Monospaced", Font.PLAIN, 12 ),
            Color.GRAY,
            null
        ));

        m.put("operator", new Coloring(
            null, Color.DARK_GRAY, null
        ));

        m.put("separator", new Coloring(
            null, Color.DARK_GRAY, null
        ));

        m.put("number", new Coloring(
            null, Color.blue, null
        ));

        m.put("process-identifier", new Coloring(
            null,
            new Color(75, 185, 75),
            null
        ));

        m.put("action-identifier", new Coloring(
            null,
            new Color(75, 185, 185),
            null
        ));

        m.put("error", new Coloring(
            new Font( "Monospaced", Font.PLAIN, 12 ),
            Color.red,
            null
        ));

        m.put("incomplete", new Coloring(
            null, new Color(255, 0, 50), null
        ));

        m.put("keyword", new Coloring(new Font("Monospaced", Font.BOLD, 12),
            Color.blue, null )
        );
        return m;
    }

    public String getContentType() {
        return "text/x-pepa";
    }
    
    public Syntax createSyntax(Document doc)  {
        // Plain syntax is used here; token colours come from the lexer layer registered above.
        return new PlainSyntax();
    }
    
    public SyntaxSupport createSyntaxSupport(BaseDocument doc) {
        return new ExtSyntaxSupport(doc);
    }
}
