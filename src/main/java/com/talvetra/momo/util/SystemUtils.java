package com.talvetra.momo.util;

import android.os.Build;

/**
 * The device's system.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    /** The Android release, e.g. "12". */
    public static String getSystemVersion() {
        // May have several parts, e.g. "4.4.2", so it isn't always a plain number.
        return Build.VERSION.RELEASE;
    }
}
