package com.talvetra.molive.common.config;

import android.content.Context;

import com.talvetra.molive.AppManager;

/**
 * The app's global switches, kept in its "global_config" preferences.
 */
public final class GlobalConfigHolder {
    private static final GlobalConfigHolder INSTANCE = new GlobalConfigHolder();

    private GlobalConfigHolder() {
    }

    public static GlobalConfigHolder getInstance() {
        return INSTANCE;
    }

    /** Whether the app was switched to the test environment. */
    public boolean isTestMode() {
        // The preference is read again on every call, so a switch saved elsewhere shows at once.
        // It is false while the key was never written.
        return AppManager.getInstance().getContext().getSharedPreferences("global_config", Context.MODE_PRIVATE)
                .getBoolean("test_mode", false);
    }
}
