/*
 * Tells whether a text has at least one character; null counts as empty.
 */
package com.talvetra.molive.foundation.util;

/**
 * Texts.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
