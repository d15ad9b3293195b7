// Replacement for the outside utility library (com.talvetra.mmutil): gives the toast and thread
// utilities the application context and the main thread.
package com.talvetra.mmutil.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MMUtilInit {
    private static Context context;
    private static Handler mainHandler;

    private MMUtilInit() {
    }

    public static void init(Context application) {
        context = application.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
