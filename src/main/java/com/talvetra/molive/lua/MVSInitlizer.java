package com.talvetra.molive.lua;

import android.app.Application;

import com.talvetra.mls.MLSBundleUtils;

/**
 * Starts the Lua page engine once, with the application, for the live module's Lua pages.
 */
public final class MVSInitlizer {
    private static boolean inited;

    private MVSInitlizer() {
    }

    /**
     * The flag is set before the engine starts, so a start that fails is not tried again. Later
     * calls return at once.
     */
    public static synchronized void init(Application application) {
        if (inited) {
            return;
        }
        inited = true;
        MLSBundleUtils.init(application);
    }
}
