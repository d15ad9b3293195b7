/*
 * Stores one time per momo id in a single process-wide map. The private constructor means the only
 * instance is the one that getInstance returns.
 */
package com.talvetra.molive.connect.common.connect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * When each guest's link came up (milliseconds; 0: not linked).
 */
public final class ConnectStatusTracker {
    private static final ConnectStatusTracker INSTANCE = new ConnectStatusTracker();
    /**
     * ConcurrentHashMap lets setConnectTime run from any thread without locking. A null momoId
     * throws, because this map rejects null keys.
     */
    private final Map<String, Long> connectTimes = new ConcurrentHashMap<>();

    private ConnectStatusTracker() {
    }

    public static ConnectStatusTracker getInstance() {
        return INSTANCE;
    }

    public void setConnectTime(String momoId, long time) {
        connectTimes.put(momoId, time);
    }
}
