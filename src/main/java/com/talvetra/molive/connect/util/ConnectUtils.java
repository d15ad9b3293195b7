package com.talvetra.molive.connect.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;

/**
 * Link state checks shared by the connect modes, and the connect layout (OnlineMediaPosition) a
 * stream's SEI carries.
 */
public final class ConnectUtils {
    private static final Gson gson = new Gson();

    private ConnectUtils() {
    }

    /** The SEI's layout, or null when it is empty or not one. */
    public static OnlineMediaPosition parseSei(String sei) {
        if (TextUtils.isEmpty(sei)) {
            return null;
        }
        try {
            return gson.fromJson(sei, OnlineMediaPosition.class);
        } catch (JsonParseException | IllegalStateException e) {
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

    /** Whether two layouts say the same. */
    public static boolean isSameSei(OnlineMediaPosition first, OnlineMediaPosition second) {
        return first != null && second != null && gson.toJson(first).equals(gson.toJson(second));
    }

    /** Mute types 1 (muted by the anchor) and 3 (muted by the user) silence the linker. */
    public static boolean isMuted(int muteType) {
        return muteType == 1 || muteType == 3;
    }
}
