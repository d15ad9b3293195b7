package com.talvetra.momo;

import android.app.Application;

/**
 * The app core's set-up that every process runs: AppSettings learns the context and the process.
 */
public final class AppInit {
    private AppInit() {
    }

    public static void init(Application application) {
        // Every process runs this, so AppSettings has a context in each.
        AppSettings.getInstance().init(application);
    }
}
