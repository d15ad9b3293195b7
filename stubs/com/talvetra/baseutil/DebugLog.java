// Replacement for the outside base-utility library (com.talvetra.baseutil), which no registry
// here serves: its debug log, written to logcat.
package com.talvetra.baseutil;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
