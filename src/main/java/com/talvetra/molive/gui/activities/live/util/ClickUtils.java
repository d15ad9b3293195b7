package com.talvetra.molive.gui.activities.live.util;

import android.os.SystemClock;

/**
 * Guards against taps that come too fast one after another.
 */
public final class ClickUtils {
    /**
     * A value of -1 means no tap yet, so the first tap is never fast.
     */
    private static long lastClick = -1;

    private ClickUtils() {
    }

    /** True when the last tap was less than this many milliseconds ago; the tap counts either way. */
    public static boolean isFastClick(long intervalMillis) {
        // uptimeMillis does not jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClick >= 0 && now - lastClick < intervalMillis;
        lastClick = now;
        return fast;
    }
}
