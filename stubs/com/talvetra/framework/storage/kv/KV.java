// Replacement for the outside framework library (com.talvetra.framework): a key-value store kept
// in the application's shared preferences.
package com.talvetra.framework.storage.kv;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetra.framework.FrameworkInit;

public final class KV {
    private KV() {
    }

    private static SharedPreferences preferences() {
        return FrameworkInit.getContext().getSharedPreferences("kv", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
