package org.netbeans.modules.lexer.editorbridge;

import java.util.Map;

import org.netbeans.api.lexer.Language;

/**
 * Plain stand-in for the old NetBeans lexer-to-editor bridge's LanguageDescriptor, which no served
 * release holds: it only holds a language with its editor kit, coloring name prefix and the
 * colorings by token name. No editor colouring is done through it.
 */
public class LanguageDescriptor {

    private final Language language;
    private final Class kitClass;
    private final String coloringNamePrefix;
    private final Map tokenId2Coloring;

    public LanguageDescriptor(Language language, Class kitClass, String coloringNamePrefix, Map tokenId2Coloring) {
        this.language = language;
        this.kitClass = kitClass;
        this.coloringNamePrefix = coloringNamePrefix;
        this.tokenId2Coloring = tokenId2Coloring;
    }
}
