package com.talvetra.molive.connect.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;

import java.util.HashSet;
import java.util.Set;

/**
 * Rules the connect modes share: mute types and the stream's SEI.
 */
public final class ConnectUtils {
    private static final Gson gson = new Gson();

    private ConnectUtils() {
    }

    /** Mute type 1 (muted by the host) and 3 (muted by oneself) are muted; 2 is not. */
    public static boolean isMuted(int muteType) {
        return muteType == 1 || muteType == 3;
    }

    /** The link model that the SEI is of. */
    public static int getLinkModel(OnlineMediaPosition seiInfo) {
        return seiInfo == null ? 0 : seiInfo.getType();
    }

    /** Whether the new SEI tells anything else than the old one. */
    public static boolean compareSeiInfo(OnlineMediaPosition oldSeiInfo, OnlineMediaPosition newSeiInfo) {
        return !gson.toJson(oldSeiInfo).equals(gson.toJson(newSeiInfo));
    }

    /** The link users (their ids in the stream) that an SEI shows. */
    public static Set<String> getSeiUserIds(String sei) {
        Set<String> ids = new HashSet<>();
        if (TextUtils.isEmpty(sei)) {
            return ids;
        }
        try {
            OnlineMediaPosition position = gson.fromJson(sei, OnlineMediaPosition.class);
            if (position != null && position.getInfo() != null && position.getInfo().getCuids() != null) {
                for (OnlineMediaPosition.HasBean bean : position.getInfo().getCuids()) {
                    ids.add(bean.getId());
                }
            }
        } catch (JsonParseException ignored) {
            // not an SEI of link positions
        }
        return ids;
    }
}
