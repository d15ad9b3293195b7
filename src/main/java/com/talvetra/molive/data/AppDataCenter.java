package com.talvetra.molive.data;

import android.graphics.Typeface;

/**
 * What the live module keeps for the whole app: the typeface of its counters.
 */
public final class AppDataCenter {
    private static final AppDataCenter instance = new AppDataCenter();

    public static AppDataCenter getInstance() {
        return instance;
    }

    /** The typeface of countdowns and numbers. */
    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
