// Stand-in for the analytics client (com.talvetra.molive.statistic), which is not rebuilt here:
// an event and its parameters go to the log instead of the analytics server.
package com.talvetra.molive.statistic;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class StatManager {
    private static final StatManager INSTANCE = new StatManager();

    /** Fills an event's parameters when it is logged. */
    public interface ParamCallback {
        void onCreateParam(Map<String, String> param);
    }

    private StatManager() {
    }

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event, Map params) {
        Log.d("stat", event + " " + params);
    }

    public void logEvent(String event, ParamCallback callback) {
        Map<String, String> params = new HashMap<>();
        callback.onCreateParam(params);
        logEvent(event, params);
    }
}
