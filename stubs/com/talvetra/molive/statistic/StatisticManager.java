// Stand-in for the analytics client (com.talvetra.molive.statistic), which is not rebuilt here:
// an event and its parameters go to the log instead of the analytics server.
package com.talvetra.molive.statistic;

import android.util.Log;

import java.util.Map;

public final class StatisticManager {
    private static final StatisticManager INSTANCE = new StatisticManager();

    private StatisticManager() {
    }

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event, Map<String, String> params) {
        Log.d("statistic", event + " " + params);
    }

    public void track(String event, Map<String, String> params) {
        logEvent(event, params);
    }
}
