package com.talvetra.molive.data;

import android.graphics.Typeface;

import com.talvetra.molive.foundation.util.ScreenUtils;

/**
 * What the app knows of its surroundings that the live room reads: the network, and the typeface
 * scores are shown in.
 */
public final class AppDataCenter {
    private static final AppDataCenter INSTANCE = new AppDataCenter();

    private AppDataCenter() {
    }

    public static AppDataCenter getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return ScreenUtils.isNetworkAvailable();
    }

    public Typeface getScoreTypeface() {
        return Typeface.DEFAULT_BOLD;
    }
}
