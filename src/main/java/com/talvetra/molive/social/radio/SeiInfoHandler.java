package com.talvetra.molive.social.radio;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;

/**
 * Reads the stream's SEI (JSON): an SEI that the mode accepts and that differs from the last one
 * accepted reaches onSeiInfoUpdate, visible unless it hides the link users (info.inv 1).
 */
public abstract class SeiInfoHandler {
    private static final Gson gson = new Gson();
    private OnlineMediaPosition lastSeiInfo;

    public abstract void onSeiInfoUpdate(boolean visible, OnlineMediaPosition mediaPosition);

    public abstract boolean acceptSeiInfo(OnlineMediaPosition seiInfo);

    public abstract boolean isSeiInfoChanged(OnlineMediaPosition oldSeiInfo, OnlineMediaPosition newSeiInfo);

    public void handleSeiJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        OnlineMediaPosition seiInfo;
        try {
            seiInfo = gson.fromJson(json, OnlineMediaPosition.class);
        } catch (JsonParseException e) {
            return;
        }
        if (seiInfo == null || !acceptSeiInfo(seiInfo)) {
            return;
        }
        if (lastSeiInfo != null && !isSeiInfoChanged(lastSeiInfo, seiInfo)) {
            return;
        }
        lastSeiInfo = seiInfo;
        onSeiInfoUpdate(seiInfo.getInfo() != null && seiInfo.getInfo().getInv() != 1, seiInfo);
    }
}
