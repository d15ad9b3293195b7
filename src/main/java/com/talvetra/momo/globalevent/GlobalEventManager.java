/*
 * One eager instance counts as initialised once init has stored an application context; until then
 * isInited returns false and the context is null.
 */
package com.talvetra.momo.globalevent;

import android.content.Context;

/**
 * The global business event centre of the main process.
 */
public class GlobalEventManager {
    private static final GlobalEventManager INSTANCE = new GlobalEventManager();
    private Context context;

    public static GlobalEventManager getInstance() {
        return INSTANCE;
    }

    public void init(Context application) {
        context = application.getApplicationContext();
    }

    public boolean isInited() {
        return context != null;
    }
}
