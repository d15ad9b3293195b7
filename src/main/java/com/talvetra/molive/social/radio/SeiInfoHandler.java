package com.talvetra.molive.social.radio;

import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.util.ConnectUtils;

/**
 * Reads the stream's SEI (JSON): a layout that the mode accepts and that differs from the last one
 * accepted reaches onSeiInfoUpdate, visible when it carries link users.
 */
public abstract class SeiInfoHandler {
    private OnlineMediaPosition lastSeiInfo;

    public abstract void onSeiInfoUpdate(boolean visible, OnlineMediaPosition mediaPosition);

    public abstract boolean acceptSeiInfo(OnlineMediaPosition seiInfo);

    public abstract boolean isSeiInfoChanged(OnlineMediaPosition oldSeiInfo, OnlineMediaPosition newSeiInfo);

    public void handleSeiJson(String json) {
        OnlineMediaPosition seiInfo = ConnectUtils.parseSei(json);
        if (seiInfo == null || !acceptSeiInfo(seiInfo)) {
            return;
        }
        // An unchanged layout is dropped, and lastSeiInfo keeps the earlier one, so comparisons
        // stay against the last layout accepted.
        if (lastSeiInfo != null && !isSeiInfoChanged(lastSeiInfo, seiInfo)) {
            return;
        }
        lastSeiInfo = seiInfo;
        // visible is false for a null or empty cuid list; an accepted layout must have a non-null
        // getInfo(), or this throws.
        onSeiInfoUpdate(seiInfo.getInfo().getCuids() != null && !seiInfo.getInfo().getCuids().isEmpty(), seiInfo);
    }
}
