package com.talvetra.molive.foundation.util;

/**
 * The signature of a text the server checks: its SHA-256, in hex.
 */
public final class SignUtil {
    private SignUtil() {
    }

    public static String sign(String text) {
        // Same hex form as HashUtil, 64 characters long; null signs as the text "null".
        return HashUtil.digest("SHA-256", text);
    }
}
