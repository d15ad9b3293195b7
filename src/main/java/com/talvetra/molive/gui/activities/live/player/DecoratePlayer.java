package com.talvetra.molive.gui.activities.live.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.momo.mcamera.mask.MaskModel;
import com.talvetra.molive.api.beans.FulltimeEncodeConfig;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.JsonDataPlayer;
import com.talvetra.molive.media.player.bean.PlayerBean;

/**
 * The live room's player: a frame around the raw stream player that the room's connect modes
 * talk to.
 */
public class DecoratePlayer extends FrameLayout {
    private ILivePlayer rawPlayer;
    private FulltimeEncodeConfig linkEncodeConfig;
    private ILivePlayer.ConnectListener connectListener;
    private int businessType = -1;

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
        // a switched player keeps hearing the link and playing for the same business
        if (player != null && connectListener != null) {
            player.setConnectListener(connectListener);
        }
        if (player != null && businessType != -1) {
            player.setBusinessType(businessType);
        }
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

    public PlayerBean getPlayerInfo() {
        return rawPlayer.getPlayerInfo();
    }

    public void release() {
        rawPlayer.release();
    }

    /** Stops playing until resumePlay. */
    public void pause() {
        rawPlayer.release();
    }

    /** Plays this stream again, unless it is playing. */
    public void resumePlay(PlayerBean bean) {
        if (bean != null && !rawPlayer.isPlaying()) {
            rawPlayer.startPlay(bean);
        }
    }

    /** Shows the video at this size. */
    public void setVisualSize(int width, int height) {
        setCustomLayout(new Rect(0, 0, width, height));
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

    public void addListener(ILivePlayer.PlayerStateListener listener) {
        rawPlayer.addListener(listener);
    }

    public void removeListener(ILivePlayer.PlayerStateListener listener) {
        rawPlayer.removeListener(listener);
    }

    /** What hears the link the player joins. */
    public void setConnectListener(ILivePlayer.ConnectListener listener) {
        connectListener = listener;
        rawPlayer.setConnectListener(listener);
    }

    /** Takes a face mask effect off the video. */
    public void removePL3DEngineMaskModel(MaskModel maskModel) {
        rawPlayer.removePL3DEngineMaskModel(maskModel);
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
        rawPlayer.setBusinessType(businessType);
    }

    /** Where the player stands on the screen. */
    public Rect getPlayerRect() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }
}
