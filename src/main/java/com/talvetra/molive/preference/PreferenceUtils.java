/*
 * Reads and writes boolean values in a private shared preferences file. preferences() looks the
 * file up through the ScreenUtils context on every call.
 */
package com.talvetra.molive.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetra.molive.foundation.util.ScreenUtils;

/**
 * The live module's preferences on this device.
 */
public final class PreferenceUtils {
    private static final String NAME = "molive_preferences";

    private PreferenceUtils() {
    }

    private static SharedPreferences preferences() {
        return ScreenUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() saves to disk in the background and returns at once, while a getBoolean right
        // after already sees the new value.
        preferences().edit().putBoolean(key, value).apply();
    }
}
