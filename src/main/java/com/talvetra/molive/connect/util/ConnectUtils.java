package com.talvetra.molive.connect.util;

import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.foundation.util.GsonHelper;

/**
 * Link state checks shared by the connect modes.
 */
public final class ConnectUtils {
    private ConnectUtils() {
    }

    /** Mute types 1 (muted by the anchor) and 3 (muted by the user) silence the linker. */
    public static boolean isMuted(int muteType) {
        return muteType == 1 || muteType == 3;
    }

    /** The link model a stream's SEI says it is in (0: none). */
    public static int getLinkModel(OnlineMediaPosition position) {
        return position == null || position.getInfo() == null ? 0 : position.getInfo().getLink_model();
    }

    /** Whether two SEI positions say the same. */
    public static boolean isSamePosition(OnlineMediaPosition from, OnlineMediaPosition to) {
        if (from == null || to == null) {
            return from == to;
        }
        return GsonHelper.getInstance().toJson(from).equals(GsonHelper.getInstance().toJson(to));
    }
}
