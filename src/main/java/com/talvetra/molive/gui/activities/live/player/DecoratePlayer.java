/*
 * Wraps one swappable raw ILivePlayer in a FrameLayout and forwards the player calls to it. It
 * remembers the JSON-data callbacks, the size-change listeners, the size-changed and connect
 * listeners and the business type, and setRawPlayer moves these from the old player to the new
 * one. State listeners, the orientation listener and custom layouts go only to the raw player
 * current at the time of the call. isPlaying also reports true while a fake play bean is set. Most
 * methods dereference rawPlayer without a null check, so setRawPlayer must be called before them.
 */
package com.talvetra.molive.gui.activities.live.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.momo.mcamera.mask.MaskModel;
import com.talvetra.molive.api.beans.FulltimeEncodeConfig;
import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.JsonDataPlayer;
import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.PhoneLivePlayerController;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.player.helper.PlayerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's player: a frame around the raw stream player that the room's connect modes
 * talk to. The listeners set on it stay when the raw player is swapped (e.g. for a link's player).
 */
public class DecoratePlayer extends FrameLayout implements ILivePlayer, ILayoutPlayer {
    /**
     * Replaced by setRawPlayer; when it is a View it is also this frame's child, filling it.
     */
    private ILivePlayer rawPlayer;
    /**
     * Kept so the callbacks can be moved onto the next raw player; addJsonDataCallback stores each
     * callback at most once.
     */
    private final List<JsonDataPlayer.PlayerCallback> jsonCallbacks = new ArrayList<>();
    /**
     * Kept for re-adding on a swap; unlike the JSON callbacks, a listener added twice is stored
     * twice.
     */
    private final List<ILivePlayer.OnVideoSizeChangeListener> sizeChangeListeners = new ArrayList<>();
    private ILivePlayer.OnVideoSizeChangedListener sizeChangedListener;
    private ILivePlayer.ConnectListener connectListener;
    private int businessType;
    /**
     * While non-null, isPlaying returns true whatever the raw player reports.
     */
    private PlayerBean fakePlayInfo;
    private PhoneLivePlayerController playerController;
    private PlayerHelper playerHelper;
    /**
     * Only stored and returned here; it is not passed to the raw player.
     */
    private FulltimeEncodeConfig linkEncodeConfig;

    public DecoratePlayer(Context context) {
        super(context);
    }

    /** Puts the raw player in this frame. */
    public void setRawPlayer(ILivePlayer player) {
        // The old player's view must leave the frame before the new one is added, or both would
        // stack in it.
        if (rawPlayer instanceof android.view.View) {
            removeView((android.view.View) rawPlayer);
        }
        // Held so its callbacks and listeners can be detached after rawPlayer points at the new
        // player.
        ILivePlayer oldPlayer = rawPlayer;
        rawPlayer = player;
        if (player instanceof android.view.View) {
            addView((android.view.View) player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Each remembered callback is taken off the old player and put on the new one, so one
        // event never reaches it from both.
        for (JsonDataPlayer.PlayerCallback callback : jsonCallbacks) {
            if (oldPlayer != null) {
                oldPlayer.removeJsonDataCallback(callback);
            }
            player.addJsonDataCallback(callback);
        }
        for (ILivePlayer.OnVideoSizeChangeListener listener : sizeChangeListeners) {
            if (oldPlayer != null) {
                oldPlayer.removeOnVideoSizeChangeListener(listener);
            }
            player.addOnVideoSizeChangeListener(listener);
        }
        // The single-slot listeners are cleared on the old player so it can no longer report into
        // the room after the swap.
        if (oldPlayer != null) {
            oldPlayer.setOnVideoSizeChanged(null);
            oldPlayer.setConnectListener(null);
        }
        player.setOnVideoSizeChanged(sizeChangedListener);
        player.setConnectListener(connectListener);
        player.setBusinessType(businessType);
    }

    /** The encode config of the viewer's own push while linked. */
    public void setLinkEncodeConfig(FulltimeEncodeConfig config) {
        linkEncodeConfig = config;
    }

    public FulltimeEncodeConfig getLinkEncodeConfig() {
        return linkEncodeConfig;
    }

    public ILivePlayer getRawPlayer() {
        return rawPlayer;
    }

    public void startPlay(PlayerBean bean) {
        rawPlayer.startPlay(bean);
    }

    @Override
    public PlayerBean getPlayerInfo() {
        return rawPlayer.getPlayerInfo();
    }

    public void release() {
        rawPlayer.release();
    }

    /** Stops playing until resumePlay. */
    public void pause() {
        // Releases rather than pauses the raw player; resumePlay restarts it from a bean.
        rawPlayer.release();
    }

    /** Plays this stream again, unless it is playing. */
    public void resumePlay(PlayerBean bean) {
        // Checks the raw player only, so a fake play does not stop a restart; a null bean does
        // nothing.
        if (bean != null && !rawPlayer.isPlaying()) {
            rawPlayer.startPlay(bean);
        }
    }

    /** Shows the video at this size. */
    public void setVisualSize(int width, int height) {
        // The video is drawn from the frame's top-left corner; for example 720 x 405 gives the
        // rect (0, 0, 720, 405).
        setCustomLayout(new Rect(0, 0, width, height));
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

    public void addOnVideoSizeChangeListener(ILivePlayer.OnVideoSizeChangeListener listener) {
        sizeChangeListeners.add(listener);
        rawPlayer.addOnVideoSizeChangeListener(listener);
    }

    public void removeOnVideoSizeChangeListener(ILivePlayer.OnVideoSizeChangeListener listener) {
        sizeChangeListeners.remove(listener);
        rawPlayer.removeOnVideoSizeChangeListener(listener);
    }

    public void setConnectListener(ILivePlayer.ConnectListener listener) {
        // Stored so setRawPlayer can hand it to the next raw player as well.
        connectListener = listener;
        rawPlayer.setConnectListener(listener);
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
        rawPlayer.setBusinessType(businessType);
    }

    /** The business the room's play counts for (guild hall: 124). */
    public int getBusinessType() {
        return businessType;
    }

    public ILivePlayer.ConnectListener getConnectListener() {
        return connectListener;
    }

    /** Leaves the room's link, for this reason. */
    public void microDisconnect(PlayerBean playerInfo, int reason) {
        // Any other raw player type ignores the call.
        if (rawPlayer instanceof MicroConnectPlayer) {
            ((MicroConnectPlayer) rawPlayer).microDisconnect(playerInfo, reason);
        }
    }

    /** Shows the room as playing this while the player publishes instead. */
    public void setFakePlay(PlayerBean info) {
        fakePlayInfo = info;
    }

    @Override
    public boolean isPlaying() {
        // The null check keeps this call usable before any raw player is set.
        return fakePlayInfo != null || (rawPlayer != null && rawPlayer.isPlaying());
    }

    /** The control layer over the video (null: none). */
    public void setController(PhoneLivePlayerController controller) {
        this.playerController = controller;
    }

    /** Switches the stream when the engine asks. */
    public void setPlayerHelper(PlayerHelper playerHelper) {
        this.playerHelper = playerHelper;
    }

    /**
     * Returns the same value as getBusinessType.
     */
    public int getmBusinessType() {
        return businessType;
    }

    /** Whether the viewer takes part in a link. */
    public boolean isOnline() {
        return rawPlayer != null && rawPlayer.isOnline();
    }

    /** Where the video is drawn on the screen: in the player's place, or its custom layout there. */
    public Rect getPlayerRect() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Copied so that offsetting cannot alter the raw player's own rect; for example (0, 100,
        // 720, 500) with the frame at screen (0, 50) gives (0, 150, 720, 550).
        Rect rect = new Rect(rawPlayer.getPlayerRect());
        rect.offset(location[0], location[1]);
        return rect;
    }

    @Override
    public int getVideoWidth() {
        return rawPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return rawPlayer.getVideoHeight();
    }

    public void setOnVideoOrientationChangeListener(ILivePlayer.OnVideoOrientationChangeListener listener) {
        // Not remembered, so it must be set again after setRawPlayer.
        rawPlayer.setOnVideoOrientationChangeListener(listener);
    }

    public void setOnVideoSizeChanged(ILivePlayer.OnVideoSizeChangedListener listener) {
        sizeChangedListener = listener;
        rawPlayer.setOnVideoSizeChanged(listener);
    }

    public void setCustomLayout(Rect rect) {
        rawPlayer.setCustomLayout(rect);
    }

    public void addListener(ILivePlayer.PlayerStateListener listener) {
        // State listeners go only to the current raw player and are not moved on a swap.
        rawPlayer.addListener(listener);
    }

    public void removeListener(ILivePlayer.PlayerStateListener listener) {
        rawPlayer.removeListener(listener);
    }

    /** Takes a face mask effect off the video. */
    public void removePL3DEngineMaskModel(MaskModel maskModel) {
        rawPlayer.removePL3DEngineMaskModel(maskModel);
    }
}
