package com.talvetra.molive.connect.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;

import java.util.HashSet;
import java.util.Set;

/**
 * Link state checks shared by the connect modes, and the layouts (OnlineMediaPosition) that
 * streams carry in their SEI.
 */
public final class ConnectUtils {
    private static final Gson gson = new Gson();

    private ConnectUtils() {
    }

    /** The layout in this SEI, or null when it holds none. */
    public static OnlineMediaPosition parseSei(String sei) {
        if (TextUtils.isEmpty(sei)) {
            return null;
        }
        try {
            OnlineMediaPosition position = gson.fromJson(sei, OnlineMediaPosition.class);
            // JSON without an info object counts as no layout, so a returned position always has
            // its info set.
            return position == null || position.getInfo() == null ? null : position;
        } catch (JsonParseException e) {
            // Malformed SEI gives null, just as empty SEI does; the parse error is not reported.
            return null;
        }
    }

    /** The connect type (ctyp) of the SEI, 0 when it has none. */
    public static int getConnectType(String sei) {
        return getConnectType(parseSei(sei));
    }

    public static int getConnectType(OnlineMediaPosition position) {
        return position == null || position.getInfo() == null ? 0 : position.getInfo().getCtyp();
    }

    public static String toSei(OnlineMediaPosition position) {
        return gson.toJson(position);
    }

    /** The connect mode that wrote the layout, or -1. */
    public static int getConnectMode(OnlineMediaPosition position) {
        return position == null || position.getInfo() == null ? -1 : position.getInfo().getMode();
    }

    public static int getConnectModeFromSei(String sei) {
        return getConnectMode(parseSei(sei));
    }

    public static boolean isSamePosition(OnlineMediaPosition from, OnlineMediaPosition to) {
        // Positions are compared by their serialized JSON, so the same field values give the same
        // string. A null on either side is never the same.
        return from != null && to != null && gson.toJson(from).equals(gson.toJson(to));
    }

    /** The link users (their ids in the stream) that an SEI shows. */
    public static Set<String> getSeiUserIds(String sei) {
        Set<String> ids = new HashSet<>();
        OnlineMediaPosition position = parseSei(sei);
        // parseSei returns only positions with info set, so only the cuids list needs a null check
        // here.
        if (position != null && position.getInfo().getCuids() != null) {
            for (OnlineMediaPosition.HasBean bean : position.getInfo().getCuids()) {
                // The ids go into a set, so a user listed twice counts once.
                ids.add(bean.getId());
            }
        }
        return ids;
    }

    /** Mute types 1 (muted by the anchor) and 3 (muted by the user) silence the linker. */
    public static boolean isMuted(int muteType) {
        return muteType == 1 || muteType == 3;
    }
}
