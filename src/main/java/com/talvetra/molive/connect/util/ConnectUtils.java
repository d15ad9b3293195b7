package com.talvetra.molive.connect.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;

/**
 * Reads the link layout that the anchor's stream carries (SEI).
 */
public final class ConnectUtils {
    private static final Gson gson = new Gson();

    private ConnectUtils() {
    }

    /** The SEI's layout, or null when it is none. */
    public static OnlineMediaPosition parseSei(String sei) {
        try {
            return sei == null ? null : gson.fromJson(sei, OnlineMediaPosition.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The link mode of a layout (0: none). */
    public static int getLinkMode(OnlineMediaPosition position) {
        return position == null || position.getInfo() == null ? 0 : position.getInfo().getMode();
    }

    /** The link mode of the SEI's layout (0: none). */
    public static int parseSeiType(String sei) {
        return getLinkMode(parseSei(sei));
    }
}
