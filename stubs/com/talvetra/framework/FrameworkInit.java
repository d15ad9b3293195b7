// Replacement for the outside framework library (com.talvetra.framework), which no registry here
// serves: the framework's log setting. Debug logging is on only while debug is set.
package com.talvetra.framework;

import android.content.Context;

public final class FrameworkInit {
    /** Whether the framework writes its debug log. */
    public static boolean debug;

    private static Context context;

    private FrameworkInit() {
    }

    public static void init(Context application, boolean debugLog) {
        context = application.getApplicationContext();
        debug = debugLog;
    }

    public static Context getContext() {
        return context;
    }
}
