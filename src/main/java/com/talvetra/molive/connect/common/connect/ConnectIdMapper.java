package com.talvetra.molive.connect.common.connect;

import java.util.HashMap;
import java.util.Map;

/**
 * The ids users have in a link (their channel ids), by momo id, as the link reports them.
 */
public final class ConnectIdMapper {
    private static final ConnectIdMapper instance = new ConnectIdMapper();
    private final Map<String, String> connectIds = new HashMap<>();

    public static ConnectIdMapper getInstance() {
        return instance;
    }

    public synchronized void put(String momoId, String connectId) {
        connectIds.put(momoId, connectId);
    }

    /** The user's id in the link, or null when the link has not reported one. */
    public synchronized String getConnectId(String momoId) {
        return connectIds.get(momoId);
    }
}
