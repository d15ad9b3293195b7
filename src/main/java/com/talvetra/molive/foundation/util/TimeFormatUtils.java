package com.talvetra.molive.foundation.util;

import java.util.Locale;

/**
 * Durations as the room shows them.
 */
public final class TimeFormatUtils {
    private TimeFormatUtils() {
    }

    /** The time from start to end (seconds) as mm:ss, or hh:mm:ss from an hour on. */
    public static String formatDuration(long startSeconds, long endSeconds) {
        // An end before the start shows 00:00.
        long seconds = Math.max(0, endSeconds - startSeconds);
        long hours = seconds / 3600;
        if (hours > 0) {
            // 3725 s gives 01:02:05. Hours are not capped, so 100 hours or more take more than two
            // digits.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        // 125 s gives 02:05; minutes stay below 60 here.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
