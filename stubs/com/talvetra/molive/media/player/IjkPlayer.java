// Stand-in for the media playback engine (com.talvetra.molive.media): the pull-stream player. It
// decodes nothing; it plays what it is given, and reports the JSON data (SEI), video size, and the
// link's channels and state, that a test or the start hands it, as the stream
// and the link engine would.
package com.talvetra.molive.media.player;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceView;
import android.view.View;

import com.momo.mcamera.mask.MaskModel;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.player.render.SurfaceViewPlayerRender;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IjkPlayer extends View implements ILivePlayer {
    private final List<PlayerCallback> jsonCallbacks = new CopyOnWriteArrayList<>();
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
    private final List<OnVideoSizeChangeListener> sizeChangeListeners = new CopyOnWriteArrayList<>();
    private SurfaceViewPlayerRender.SurfaceRenderChangeListener surfaceRenderChange;
    private int videoWidth;
    private int videoHeight;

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
        // the stand-in's stream never turns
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

    @Override
    public Rect getPlayerRect() {
        return customLayout != null ? customLayout : new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public void addOnVideoSizeChangeListener(OnVideoSizeChangeListener listener) {
        sizeChangeListeners.add(listener);
    }

    @Override
    public void removeOnVideoSizeChangeListener(OnVideoSizeChangeListener listener) {
        sizeChangeListeners.remove(listener);
    }

    public void setSurfaceRenderChange(SurfaceViewPlayerRender.SurfaceRenderChangeListener listener) {
        surfaceRenderChange = listener;
    }

    /** Lays the video out again in its rect. */
    public void layoutDisplay() {
        requestLayout();
    }

    /** The link engine asks to move to the player of this type. */
    public void trySwitchPlayer(int type) {
        if (connectListener != null) {
            connectListener.onTrySwitchPlayer(type);
        }
    }

    /** A user's channel joins the link. */
    public void channelAdded(int uid) {
        if (connectListener != null) {
            connectListener.onChannelAdd(uid, new SurfaceView(getContext()));
        }
    }

    /** A user's channel leaves the link. */
    public void channelRemoved(int uid) {
        if (connectListener != null) {
            connectListener.onChannelRemove(uid);
        }
    }

    /** This user joined the link's channel (uid), and the link came up. */
    public void connected(long uid, boolean fromLocal) {
        if (fromLocal && playerInfo != null) {
            playerInfo.linkUser = String.valueOf(uid);
        }
        if (connectListener != null) {
            connectListener.onJoinSuccess(uid);
            connectListener.onConnected(fromLocal);
        }
    }

    /** The link went down. */
    public void disconnected(boolean fromLocal, int errno) {
        if (connectListener != null) {
            connectListener.onDisConnected(fromLocal, errno);
        }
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
        videoWidth = width;
        videoHeight = height;
        if (sizeListener != null) {
            sizeListener.sizeChange(width, height);
        }
        for (OnVideoSizeChangeListener listener : sizeChangeListeners) {
            listener.sizeChange(width, height);
        }
        if (surfaceRenderChange != null) {
            surfaceRenderChange.onSurfaceRenderChanged();
        }
    }
}
