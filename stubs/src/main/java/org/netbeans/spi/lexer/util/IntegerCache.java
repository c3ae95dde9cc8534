package org.netbeans.spi.lexer.util;

/**
 * Stand-in for the old NetBeans lexer SPI's IntegerCache (no served release holds it): shared
 * boxed values, e.g. for lexer states.
 */
public final class IntegerCache {

    private IntegerCache() {
    }

    /** Boxed values 0 to maxValue, indexed by value. */
    public static Integer[] getTable(int maxValue) {
        Integer[] table = new Integer[maxValue + 1];
        for (int i = 0; i <= maxValue; i++) {
            table[i] = Integer.valueOf(i);
        }
        return table;
    }
}
