/*
 * Writes debug, info and error lines to logcat; the forms without a tag use one fixed default tag.
 */
package com.talvetra.molive.foundation.log;

import android.util.Log;

/**
 * The live module's log (logcat), under its default tag when none is given.
 */
public final class Logger {
    private static final String TAG = "molive";

    private Logger() {
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, Throwable error) {
        // Logs the throwable's toString as the message, followed by its stack trace.
        Log.e(tag, String.valueOf(error), error);
    }
}
