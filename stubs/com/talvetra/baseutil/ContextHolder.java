// Replacement for the outside base-utility library (com.talvetra.baseutil), which no registry
// here serves: holds the application context that common pages open from.
package com.talvetra.baseutil;

import android.content.Context;

public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static void init(Context application) {
        context = application.getApplicationContext();
    }
}
