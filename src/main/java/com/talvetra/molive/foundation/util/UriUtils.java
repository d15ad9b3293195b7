package com.talvetra.molive.foundation.util;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Uris from strings that may be empty.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /** A colour given as #rrggbb or #aarrggbb; transparent when it is missing or malformed. */
    public static int parseColor(String color) {
        try {
            // Catching RuntimeException covers both a null text and a malformed one. Colour names
            // the platform knows are also accepted.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    /** The uri of the text, or null for an empty text. */
    public static Uri parse(String text) {
        // Both null and "" give null.
        return TextUtils.isEmpty(text) ? null : Uri.parse(text);
    }
}
