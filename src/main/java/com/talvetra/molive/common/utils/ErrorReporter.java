package com.talvetra.molive.common.utils;

import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.statistic.trace.helper.TraceHelper;

import java.util.Map;

/**
 * Reports an error of the link that the user doesn't see: logged, and traced under its key.
 */
public final class ErrorReporter {
    private static final int TRACE_TYPE = 13;

    private ErrorReporter() {
    }

    public static void report(String key, String message) {
        Logger.e("ErrorReporter", key + ": " + message);
        // Every report is traced with the same type, and the key tells the reports apart.
        TraceHelper.getInstance().report(TRACE_TYPE, key, message);
    }

    public static void report(Map<String, String> info) {
        // A whole map is reported under the key "error". A null map reads as "null".
        report("error", String.valueOf(info));
    }
}
