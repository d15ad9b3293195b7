package com.talvetra.molive.connect.common.connect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which link channel id (encrypt id) each user (momo id) of the room links with, both ways.
 */
public final class ConnectIdMapper {
    private static final ConnectIdMapper INSTANCE = new ConnectIdMapper();
    private final Map<String, String> encryptIds = new ConcurrentHashMap<>();
    private final Map<String, String> momoIds = new ConcurrentHashMap<>();

    private ConnectIdMapper() {
    }

    public static ConnectIdMapper getInstance() {
        return INSTANCE;
    }

    public void put(String momoId, String encryptId) {
        if (momoId != null && encryptId != null) {
            encryptIds.put(momoId, encryptId);
            momoIds.put(encryptId, momoId);
        }
    }

    /** The user's channel id, or null when unknown. */
    public String getEncryptId(String momoId) {
        return momoId == null ? null : encryptIds.get(momoId);
    }

    /** The channel's user, or null when unknown. */
    public String getMomoId(String encryptId) {
        return encryptId == null ? null : momoIds.get(encryptId);
    }

    /** The channels' users, the unknown left out. */
    public List<String> getMomoIds(List<String> encryptIds) {
        List<String> result = new ArrayList<>();
        if (encryptIds != null) {
            for (String encryptId : encryptIds) {
                String momoId = getMomoId(encryptId);
                if (momoId != null) {
                    result.add(momoId);
                }
            }
        }
        return result;
    }
}
