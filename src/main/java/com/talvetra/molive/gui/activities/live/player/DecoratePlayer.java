package com.talvetra.molive.gui.activities.live.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.JsonDataPlayer;
import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.bean.PlayerBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live room's player: a frame around the raw stream player that the room's connect modes
 * talk to. The JSON data callbacks, the connect listener and the business type it is given stay
 * with it when its raw player is replaced; it keeps the video's size as the raw player reports it.
 */
public class DecoratePlayer extends FrameLayout implements ILayoutPlayer {
    private ILivePlayer rawPlayer;
    private final List<JsonDataPlayer.PlayerCallback> jsonCallbacks = new CopyOnWriteArrayList<>();
    private final List<ILivePlayer.OnVideoSizeChangedListener> sizeListeners = new CopyOnWriteArrayList<>();
    private ILivePlayer.OnVideoSizeChangedListener sizeListener;
    private ILivePlayer.ConnectListener connectListener;
    private AbsLiveController controller;
    private int businessType;
    private int videoWidth;
    private int videoHeight;
    private final ILivePlayer.OnVideoSizeChangedListener rawSizeListener = (width, height) -> {
        videoWidth = width;
        videoHeight = height;
        if (sizeListener != null) {
            sizeListener.sizeChange(width, height);
        }
        for (ILivePlayer.OnVideoSizeChangedListener listener : sizeListeners) {
            listener.sizeChange(width, height);
        }
    };

    public DecoratePlayer(Context context) {
        super(context);
    }

    /** Puts the raw player in this frame. */
    public void setRawPlayer(ILivePlayer player) {
        if (rawPlayer instanceof android.view.View) {
            removeView((android.view.View) rawPlayer);
        }
        if (rawPlayer != null) {
            for (JsonDataPlayer.PlayerCallback callback : jsonCallbacks) {
                rawPlayer.removeJsonDataCallback(callback);
            }
            rawPlayer.setOnVideoSizeChanged(null);
            rawPlayer.setConnectListener(null);
        }
        rawPlayer = player;
        if (player instanceof android.view.View) {
            addView((android.view.View) player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (player != null) {
            for (JsonDataPlayer.PlayerCallback callback : jsonCallbacks) {
                player.addJsonDataCallback(callback);
            }
            player.setOnVideoSizeChanged(rawSizeListener);
            player.setConnectListener(connectListener);
            if (businessType != 0) {
                player.setBusinessType(businessType);
            }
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
        if (!jsonCallbacks.contains(callback)) {
            jsonCallbacks.add(callback);
        }
        rawPlayer.addJsonDataCallback(callback);
    }

    public void removeJsonDataCallback(JsonDataPlayer.PlayerCallback callback) {
        jsonCallbacks.remove(callback);
        rawPlayer.removeJsonDataCallback(callback);
    }

    public void setOnVideoOrientationChangeListener(ILivePlayer.OnVideoOrientationChangeListener listener) {
        rawPlayer.setOnVideoOrientationChangeListener(listener);
    }

    public void setOnVideoSizeChanged(ILivePlayer.OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    public void addOnVideoSizeChangeListener(ILivePlayer.OnVideoSizeChangedListener listener) {
        if (!sizeListeners.contains(listener)) {
            sizeListeners.add(listener);
        }
    }

    public void removeOnVideoSizeChangeListener(ILivePlayer.OnVideoSizeChangedListener listener) {
        sizeListeners.remove(listener);
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean isPlaying() {
        return rawPlayer != null && rawPlayer.isPlaying();
    }

    /** Whether the raw player is linked into the room (micro-connected). */
    public boolean isOnline() {
        return rawPlayer instanceof MicroConnectPlayer && ((MicroConnectPlayer) rawPlayer).isOnline();
    }

    /** The room's controller that drives the player (null: none). */
    public void setController(AbsLiveController controller) {
        this.controller = controller;
    }

    public void setCustomLayout(Rect rect) {
        rawPlayer.setCustomLayout(rect);
    }

    public void setConnectListener(ILivePlayer.ConnectListener listener) {
        connectListener = listener;
        rawPlayer.setConnectListener(listener);
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
        rawPlayer.setBusinessType(businessType);
    }

    public int getmBusinessType() {
        return businessType;
    }

    /** Where the player stands on the screen. */
    public Rect getPlayerRect() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }
}
