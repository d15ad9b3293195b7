package com.talvetra.molive.data;

import android.graphics.Typeface;

/**
 * Data the live module shares across rooms: the digits' typeface (none set: the default font).
 */
public final class AppDataCenter {
    private static final AppDataCenter INSTANCE = new AppDataCenter();
    private Typeface typeface;

    private AppDataCenter() {
    }

    public static AppDataCenter getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
