package com.talvetra.molive.connect.common.connect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ids users have in a link (their channel ids), by momo id, as the link reports them, and
 * back.
 */
public final class ConnectIdMapper {
    /**
     * Created eagerly, so every caller shares the one mapper from the first use of the class.
     */
    private static final ConnectIdMapper instance = new ConnectIdMapper();
    private final Map<String, String> connectIds = new HashMap<>();
    private final Map<String, String> momoIds = new HashMap<>();

    public static ConnectIdMapper getInstance() {
        return instance;
    }

    /**
     * Both directions are written under one lock, so a reader never sees one direction updated
     * without the other.
     */
    public synchronized void put(String momoId, String connectId) {
        connectIds.put(momoId, connectId);
        momoIds.put(connectId, momoId);
    }

    /** The user's id in the link, or null when the link has not reported one. */
    public synchronized String getConnectId(String momoId) {
        return connectIds.get(momoId);
    }

    /** The user of the channel, or null when the link has not reported one. */
    public synchronized String getMomoId(String connectId) {
        return momoIds.get(connectId);
    }

    /** The users of the channels, the unknown left out. */
    public synchronized List<String> getMomoIds(List<String> connectIds) {
        // Order follows the input, and an unknown id is dropped, so the result can be shorter. A
        // null list gives an empty list, never null.
        List<String> result = new ArrayList<>();
        if (connectIds != null) {
            for (String connectId : connectIds) {
                if (momoIds.get(connectId) != null) {
                    result.add(momoIds.get(connectId));
                }
            }
        }
        return result;
    }
}
