/*
 * Reads string values from the live module's private preferences file, looking the file up through
 * the ScreenUtils context on every call; it never writes.
 */
package com.talvetra.molive.preference;

import android.content.Context;

import com.talvetra.molive.foundation.util.ScreenUtils;

/**
 * The live module's preferences on this device.
 */
public final class PreferenceStore {
    /**
     * This name differs from the one in PreferenceUtils, so values stored through that class are
     * not read here.
     */
    private static final String NAME = "molive_preference";

    private PreferenceStore() {
    }

    public static String getString(String key, String defaultValue) {
        return ScreenUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
