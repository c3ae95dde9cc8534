package org.netbeans.modules.lexer.editorbridge;

import org.netbeans.editor.Settings;

/**
 * Plain stand-in for the old NetBeans lexer-to-editor bridge's settings initializer, which no
 * served release holds: it only holds the language descriptor it was registered with.
 */
public class LexerLayerInitializer implements Settings.Initializer {

    private final LanguageDescriptor languageDescriptor;

    public LexerLayerInitializer(LanguageDescriptor languageDescriptor) {
        this.languageDescriptor = languageDescriptor;
    }
}
