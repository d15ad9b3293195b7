package com.talvetra.molive.foundation.util;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Uris and colours from the server's strings.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /** The uri of the text, or null for an empty one. */
    public static Uri parse(String uri) {
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    /** A colour such as "#fff31c79". */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
