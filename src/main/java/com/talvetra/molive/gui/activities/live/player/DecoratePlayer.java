package com.talvetra.molive.gui.activities.live.player;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.JsonDataPlayer;
import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.PhoneLivePlayerController;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.player.helper.PlayerHelper;
import com.talvetra.molive.media.player.online.SimpleConnectListener;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

/**
 * The live room's player: a frame around the raw stream player that the room's connect modes
 * talk to.
 */
public class DecoratePlayer extends FrameLayout implements ILivePlayer, ILayoutPlayer {
    private ILivePlayer rawPlayer;
    private SimpleConnectListener connectListener;
    private PhoneLivePlayerController controller;
    private PlayerHelper playerHelper;
    private PlayerBean fakePlayInfo;
    private int businessType;

    public DecoratePlayer(Context context) {
        super(context);
    }

    /** Puts the raw player in this frame. */
    public void setRawPlayer(ILivePlayer player) {
        if (rawPlayer instanceof android.view.View) {
            removeView((android.view.View) rawPlayer);
        }
        rawPlayer = player;
        if (player instanceof RtcBroadcaster) {
            ((RtcBroadcaster) player).setConnectListener(connectListener);
        }
        if (player instanceof android.view.View) {
            addView((android.view.View) player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public ILivePlayer getRawPlayer() {
        return rawPlayer;
    }

    /** Hears the link of a player that links into the room. */
    public void setConnectListener(SimpleConnectListener listener) {
        connectListener = listener;
        if (rawPlayer instanceof RtcBroadcaster) {
            ((RtcBroadcaster) rawPlayer).setConnectListener(listener);
        }
    }

    public SimpleConnectListener getConnectListener() {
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

    /** The business the room's play counts for (guild hall: 124). */
    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /** Shows the room as playing this while the player publishes instead. */
    public void setFakePlay(PlayerBean info) {
        fakePlayInfo = info;
    }

    /** The control layer over the video. */
    public void setController(PhoneLivePlayerController controller) {
        this.controller = controller;
    }

    /** Switches the stream when the engine asks. */
    public void setPlayerHelper(PlayerHelper playerHelper) {
        this.playerHelper = playerHelper;
    }

    @Override
    public boolean isPlaying() {
        return fakePlayInfo != null || (rawPlayer != null && rawPlayer.isPlaying());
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
}
