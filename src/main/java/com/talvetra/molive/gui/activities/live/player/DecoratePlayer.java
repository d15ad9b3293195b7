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

/**
 * The live room's player: a frame around the raw stream player that the room's connect modes
 * talk to. Its connect listener and business type stay when the raw player is swapped (e.g. for
 * a broadcaster that publishes into a link).
 */
public class DecoratePlayer extends FrameLayout implements ILivePlayer, ILayoutPlayer {
    private ILivePlayer rawPlayer;
    private ILivePlayer.ConnectListener connectListener;
    private int businessType;
    private PlayerBean fakePlayInfo;
    private PhoneLivePlayerController controller;
    private PlayerHelper playerHelper;
    private FulltimeEncodeConfig linkEncodeConfig;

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
        if (connectListener != null) {
            player.setConnectListener(connectListener);
        }
        if (businessType != 0) {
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

    @Override
    public void startPlay(PlayerBean bean) {
        rawPlayer.startPlay(bean);
    }

    @Override
    public PlayerBean getPlayerInfo() {
        return rawPlayer.getPlayerInfo();
    }

    @Override
    public void release() {
        rawPlayer.release();
    }

    @Override
    public int getPullType() {
        return rawPlayer.getPullType();
    }

    @Override
    public String getLastSei() {
        return rawPlayer.getLastSei();
    }

    @Override
    public void addJsonDataCallback(JsonDataPlayer.PlayerCallback callback) {
        rawPlayer.addJsonDataCallback(callback);
    }

    @Override
    public void removeJsonDataCallback(JsonDataPlayer.PlayerCallback callback) {
        rawPlayer.removeJsonDataCallback(callback);
    }

    @Override
    public void setOnVideoOrientationChangeListener(ILivePlayer.OnVideoOrientationChangeListener listener) {
        rawPlayer.setOnVideoOrientationChangeListener(listener);
    }

    @Override
    public void setOnVideoSizeChanged(ILivePlayer.OnVideoSizeChangedListener listener) {
        rawPlayer.setOnVideoSizeChanged(listener);
    }

    @Override
    public void setCustomLayout(Rect rect) {
        rawPlayer.setCustomLayout(rect);
    }

    @Override
    public void addListener(ILivePlayer.PlayerStateListener listener) {
        rawPlayer.addListener(listener);
    }

    @Override
    public void removeListener(ILivePlayer.PlayerStateListener listener) {
        rawPlayer.removeListener(listener);
    }

    /** What hears the link the player joins. */
    @Override
    public void setConnectListener(ILivePlayer.ConnectListener listener) {
        connectListener = listener;
        rawPlayer.setConnectListener(listener);
    }

    public ILivePlayer.ConnectListener getConnectListener() {
        return connectListener;
    }

    /** Whether the player is linked into the room. */
    public boolean isOnline() {
        return rawPlayer instanceof MicroConnectPlayer && ((MicroConnectPlayer) rawPlayer).isOnline();
    }

    /** Leaves the room's link, for this reason. */
    public void microDisconnect(PlayerBean playerInfo, int reason) {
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
        return fakePlayInfo != null || (rawPlayer != null && rawPlayer.isPlaying());
    }

    /** The control layer over the video. */
    public void setController(PhoneLivePlayerController controller) {
        this.controller = controller;
    }

    /** Switches the stream when the engine asks. */
    public void setPlayerHelper(PlayerHelper playerHelper) {
        this.playerHelper = playerHelper;
    }

    /** Takes a face mask effect off the video. */
    @Override
    public void removePL3DEngineMaskModel(MaskModel maskModel) {
        rawPlayer.removePL3DEngineMaskModel(maskModel);
    }

    @Override
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
        rawPlayer.setBusinessType(businessType);
    }

    /** The business the room's play counts for (guild hall: 124). */
    public int getBusinessType() {
        return businessType;
    }

    /** Where the player stands on the screen. */
    public Rect getPlayerRect() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }
}
