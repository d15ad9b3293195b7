// Stand-in for the media playback engine (com.talvetra.molive.media): the pull-stream player. It
// decodes nothing; it plays what it is given, and reports the JSON data (SEI), video size and
// orientation that a test or the start hands it, as the stream would.
package com.talvetra.molive.media.player;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.momo.mcamera.mask.MaskModel;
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
    private final List<PlayerStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private ConnectListener connectListener;
    private RectF cutPosition;
    private int businessType;

    public IjkPlayer(Context context) {
        super(context);
    }

    @Override
    public void startPlay(PlayerBean bean) {
        playerInfo = bean;
        playing = true;
        for (PlayerStateListener listener : stateListeners) {
            listener.onStateChanged(0, 1);
        }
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
    public void addListener(PlayerStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    @Override
    public void removeListener(PlayerStateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    @Override
    public void removePL3DEngineMaskModel(MaskModel maskModel) {
        // no mask effect is drawn here
    }

    /** Shows only this part of the video (left, top, width, height as fractions). */
    public void setCutPosition(float left, float top, float width, float height) {
        cutPosition = new RectF(left, top, left + width, top + height);
    }

    public void clearCutPosition() {
        cutPosition = null;
    }

    public RectF getCutPosition() {
        return cutPosition;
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
