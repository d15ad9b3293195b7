package com.talvetra.molive.connect.common.connect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The link ids (encrypted, as the stream knows them) of the users who asked to link, by user id.
 */
public final class ConnectIdMapper {
    private static final ConnectIdMapper INSTANCE = new ConnectIdMapper();
    private final Map<String, String> encryIds = new ConcurrentHashMap<>();

    private ConnectIdMapper() {
    }

    public static ConnectIdMapper getInstance() {
        return INSTANCE;
    }

    public void put(String momoId, String encryId) {
        if (momoId != null && encryId != null) {
            encryIds.put(momoId, encryId);
        }
    }

    public String getEncryId(String momoId) {
        return momoId == null ? null : encryIds.get(momoId);
    }
}
