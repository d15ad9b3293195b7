package com.talvetra.molive.data.check;

import android.text.TextUtils;

/**
 * Checks ids the server or the user handed in.
 */
public final class IdChecker {
    private IdChecker() {
    }

    /** An id is valid when it has a character other than a blank and is not "0" or "null". */
    public static boolean isValid(String id) {
        if (id == null || TextUtils.isEmpty(id.trim())) {
            return false;
        }
        String trimmed = id.trim();
        // Examples: " 42 " is valid, while " 0 " and "NULL" are not. "00" passes.
        return !"0".equals(trimmed) && !"null".equalsIgnoreCase(trimmed);
    }
}
