// Stand-in for the Lua page engine (com.talvetra.mls): its start-up and the InitData of a page URL.
package com.talvetra.mls;

import android.content.Context;

public final class MLSBundleUtils {
    private static Context context;

    private MLSBundleUtils() {
    }

    public static void init(Context application) {
        context = application.getApplicationContext();
    }

    public static InitData createInitData(String url) {
        return new InitData(url);
    }
}
