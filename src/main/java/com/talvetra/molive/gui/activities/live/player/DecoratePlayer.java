package com.talvetra.molive.gui.activities.live.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.JsonDataPlayer;
import com.talvetra.molive.media.player.bean.PlayerBean;

/**
 * The live room's player: a frame around the raw stream player that the room's connect modes
 * talk to.
 */
public class DecoratePlayer extends FrameLayout {
    private ILivePlayer rawPlayer;

    public DecoratePlayer(Context context) {
        super(context);
    }

    /** Puts the raw player in this frame. */
    public void setRawPlayer(ILivePlayer player) {
        if (rawPlayer instanceof android.view.View) {
            removeView((android.view.View) rawPlayer);
        }
        rawPlayer = player;
        if (player instanceof android.view.View) {
            addView((android.view.View) player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public ILivePlayer getRawPlayer() {
        return rawPlayer;
    }

    public void startPlay(PlayerBean bean) {
        rawPlayer.startPlay(bean);
    }

    public PlayerBean getPlayerInfo() {
        return rawPlayer.getPlayerInfo();
    }

    public void release() {
        rawPlayer.release();
    }

    public int getPullType() {
        return rawPlayer.getPullType();
    }

    public String getLastSei() {
        return rawPlayer.getLastSei();
    }

    public void addJsonDataCallback(JsonDataPlayer.PlayerCallback callback) {
        rawPlayer.addJsonDataCallback(callback);
    }

    public void removeJsonDataCallback(JsonDataPlayer.PlayerCallback callback) {
        rawPlayer.removeJsonDataCallback(callback);
    }

    public void setOnVideoOrientationChangeListener(ILivePlayer.OnVideoOrientationChangeListener listener) {
        rawPlayer.setOnVideoOrientationChangeListener(listener);
    }

    public void setOnVideoSizeChanged(ILivePlayer.OnVideoSizeChangedListener listener) {
        rawPlayer.setOnVideoSizeChanged(listener);
    }

    public void setCustomLayout(Rect rect) {
        rawPlayer.setCustomLayout(rect);
    }

    public void setConnectListener(ILivePlayer.ConnectListener listener) {
        rawPlayer.setConnectListener(listener);
    }

    public void setBusinessType(int businessType) {
        rawPlayer.setBusinessType(businessType);
    }

    /** Where the player stands on the screen. */
    public Rect getPlayerRect() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }
}
