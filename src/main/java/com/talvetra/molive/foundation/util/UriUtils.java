package com.talvetra.molive.foundation.util;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Uris and colours from strings (uris from strings that may be empty).
 */
public final class UriUtils {
    private UriUtils() {
    }

    /** The uri of the text, or null for an empty text. */
    public static Uri parse(String text) {
        return TextUtils.isEmpty(text) ? null : Uri.parse(text);
    }

    /** A colour such as "#fff31c79". */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
