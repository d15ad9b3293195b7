package com.talvetra.molive.connect.pk.util;

import com.talvetra.molive.foundation.log.Logger;

/**
 * The connect modes' log of mode changes.
 */
public final class PkLogUtil {
    private PkLogUtil() {
    }

    public static void log(String message) {
        // Every message goes out at debug level under the one tag PkLog.
        Logger.d("PkLog", message);
    }
}
