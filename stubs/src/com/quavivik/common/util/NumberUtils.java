/*
 * Stand-in for the maker's common utility library (not served by any registry): number parsing.
 */
package com.quavivik.common.util;

/**
 * Lenient conversions between numbers and text.
 */
public class NumberUtils {

    /**
     * {@code text} as a long, 0 when it is not a number.
     */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /**
     * {@code value} in decimal.
     */
    public static String toString(int value) {
        return String.valueOf(value);
    }
}
