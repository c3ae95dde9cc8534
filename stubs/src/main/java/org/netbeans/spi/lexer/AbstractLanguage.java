package org.netbeans.spi.lexer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.netbeans.api.lexer.Language;
import org.netbeans.api.lexer.Lexer;
import org.netbeans.api.lexer.TokenId;

/**
 * Stand-in for the old NetBeans lexer SPI's AbstractLanguage (no served release holds it). A
 * language subclass declares its token ids as public static TokenId fields; this base collects
 * them, so that the ids a lexer reports map to those token ids.
 */
public abstract class AbstractLanguage implements Language {

    private Map intId2TokenId;

    protected AbstractLanguage() {
    }

    public abstract Lexer createLexer();

    public synchronized TokenId getValidId(int intId) {
        if (intId2TokenId == null) {
            intId2TokenId = new HashMap();
            Field[] fields = getClass().getFields();
            for (int i = 0; i < fields.length; i++) {
                if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == TokenId.class) {
                    try {
                        TokenId id = (TokenId) fields[i].get(null);
                        intId2TokenId.put(Integer.valueOf(id.getIntId()), id);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return (TokenId) intId2TokenId.get(Integer.valueOf(intId));
    }
}
