package org.netbeans.api.lexer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the old NetBeans lexer API's TokenId class (NetBeans 4/5 lexer module), which no
 * served release holds; the served lexer module's org.netbeans.api.lexer.TokenId is an interface
 * of another shape. A token id has a name, an int id unique within its language and the categories
 * it belongs to (e.g. "comment", "keyword"); the matcher of a fixed-text token is taken and not kept,
 * as nothing asks for it.
 */
public class TokenId {

    private final String name;
    private final int intId;
    private final List categoryNames;

    public TokenId(String name, int intId) {
        this(name, intId, null, null);
    }

    public TokenId(String name, int intId, String[] categoryNames) {
        this(name, intId, categoryNames, null);
    }

    public TokenId(String name, int intId, String[] categoryNames, SampleTextMatcher sampleTextMatcher) {
        this.name = name;
        this.intId = intId;
        this.categoryNames = categoryNames == null
                ? Collections.EMPTY_LIST : Collections.unmodifiableList(Arrays.asList(categoryNames));
    }

    public String getName() {
        return name;
    }

    public int getIntId() {
        return intId;
    }

    public List getCategoryNames() {
        return categoryNames;
    }

    public String toString() {
        return name + "[" + intId + "]";
    }
}
