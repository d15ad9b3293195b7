package com.talvetra.molive.foundation.util;

import android.content.Context;

/**
 * Screen metrics and the application context of the live module.
 */
public final class ScreenUtils {
    private static Context context;

    private ScreenUtils() {
    }

    public static void init(Context application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
