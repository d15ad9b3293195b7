/*
 * Writes debug and info lines to the Android log under one fixed tag, so radio room messages can
 * be filtered together.
 */
package com.talvetra.molive.radio;

import android.util.Log;

/**
 * The radio room's log.
 */
public final class RadioLog {
    private static final String TAG = "NewRadio";

    private RadioLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
