// Stand-in for the media playback engine (com.talvetra.molive.media): the pull-stream player. It
// decodes nothing; it plays what it is given, and reports the JSON data (SEI), video size and
// orientation that a test or the start hands it, as the stream would.
package com.talvetra.molive.media.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.talvetra.molive.media.player.bean.PlayerBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IjkPlayer extends View implements ILivePlayer {
    private final List<PlayerCallback> jsonCallbacks = new CopyOnWriteArrayList<>();
    private OnVideoOrientationChangeListener orientationListener;
    private OnVideoSizeChangedListener sizeListener;
    private PlayerBean playerInfo;
    private boolean playing;
    private String lastSei;
    private Rect customLayout;
    private int pullType;
    private ConnectListener connectListener;
    private int businessType;

    public IjkPlayer(Context context) {
        super(context);
    }

    @Override
    public void startPlay(PlayerBean bean) {
        playerInfo = bean;
        playing = true;
    }

    @Override
    public PlayerBean getPlayerInfo() {
        return playerInfo;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void release() {
        playing = false;
    }

    @Override
    public int getPullType() {
        return pullType;
    }

    public void setPullType(int pullType) {
        this.pullType = pullType;
    }

    @Override
    public String getLastSei() {
        return lastSei;
    }

    @Override
    public void addJsonDataCallback(PlayerCallback callback) {
        if (!jsonCallbacks.contains(callback)) {
            jsonCallbacks.add(callback);
        }
    }

    @Override
    public void removeJsonDataCallback(PlayerCallback callback) {
        jsonCallbacks.remove(callback);
    }

    @Override
    public void setOnVideoOrientationChangeListener(OnVideoOrientationChangeListener listener) {
        orientationListener = listener;
    }

    @Override
    public void setOnVideoSizeChanged(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    public void setCustomLayout(Rect rect) {
        customLayout = rect;
    }

    public Rect getCustomLayout() {
        return customLayout;
    }

    @Override
    public void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    public ConnectListener getConnectListener() {
        return connectListener;
    }

    @Override
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessType() {
        return businessType;
    }

    /** The stream carries this JSON data (SEI). */
    public void receiveSei(String json) {
        lastSei = json;
        for (PlayerCallback callback : jsonCallbacks) {
            callback.onCallback(json);
        }
    }

    /** The stream's video size changes. */
    public void receiveVideoSize(int width, int height) {
        if (sizeListener != null) {
            sizeListener.sizeChange(width, height);
        }
    }

    /** The stream's video turns. */
    public void receiveOrientation(boolean portrait) {
        if (orientationListener != null) {
            orientationListener.onVideoOrientationChanged(portrait);
        }
    }
}
