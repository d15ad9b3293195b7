/*
 * Audience-side handler for a live-together arena that wires itself into the player on bind and
 * undoes that wiring on unbind. onBind creates a PK stop presenter, a window view manager and an
 * arena layout calculator, registers this object as the player's connect and video-size listener,
 * and shows a PK background. Player JSON data passes from jsonDataCallback into positionListener,
 * which keeps only connect mode 104 and hands the cuids to the view manager. Arena-sized video
 * frames re-run the arena layout when the player rect passes a size check.
 */
package com.talvetra.molive.connect.liveTogether.audience;

import android.graphics.Rect;
import android.view.SurfaceView;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.connect.basepk.util.PkBackgroundUtil;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.common.ArenaPositionListener;
import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.connect.ConnectIdMapper;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.manager.audience.AudienceModeManagerEvents;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.gui.activities.live.player.layout.ArenaCalculator;
import com.talvetra.molive.media.ext.log.MediaLogger;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.JsonDataPlayer;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

public class ArenaAudienceConnect extends AudienceConnect implements PkStopView, ILivePlayer.ConnectListener, ILivePlayer.OnVideoSizeChangedListener {

    private LiveTogetherAudienceViewManager viewManager;
    private StarPkStopPresenter stopPresenter;
    private ArenaCalculator arenaLayout;

    public ArenaAudienceConnect(ILiveActivity liveActivity) {
        super(liveActivity);
    }

    @Override
    protected StatusHolder getStatusHolder() {
        return null;
    }

    @Override
    public void onPkStop(int stopType, int pkResult, String pkResultStarId, long rewardPunishmentTime, int pkType) {
        // All the stop details are ignored; any PK stop that reaches this view switches the
        // audience connect mode to 1.
        AudienceModeManagerEvents.postConnectModeChange(1);
    }

    @Override
    protected void onBind(DecoratePlayer decoratePlayer, WindowContainerView containerView) {
        stopPresenter = new StarPkStopPresenter();
        stopPresenter.attachView(this);
        viewManager = new LiveTogetherAudienceViewManager(containerView, this);
        viewManager.onAttach();
        // The calculator is built on the player, so it must be created after the player is bound
        // and before sizeChange can call layoutArena.
        arenaLayout = new ArenaCalculator(player);
        player.setConnectListener(this);
        // Business type 135 is the same value sizeChange passes to isArenaSize, and onJoinSuccess
        // applies it again.
        player.setBusinessType(135);
        player.addJsonDataCallback(jsonDataCallback);
        // Clearing first and then registering this object leaves it as the size listener,
        // replacing any earlier one.
        player.setOnVideoSizeChanged(null);
        player.setOnVideoSizeChanged(this);
        PkBackgroundUtil.showBackground(true, PkBackgroundUtil.getBackgroundUrl(getLiveData().getProfile()), mPhoneLiveViewHolder.rootContentView);
    }


    @Override
    protected void onUnbind() {
        if (null != stopPresenter) {
            stopPresenter.detachView(false);
        }
        if (null != viewManager) {
            viewManager.onDetach();
        }
        // Reverses the player wiring from onBind, so no callback reaches this object after unbind.
        player.removeJsonDataCallback(jsonDataCallback);
        player.setConnectListener(null);
        player.setCustomLayout(null);
        player.setOnVideoSizeChanged((ILivePlayer.OnVideoSizeChangedListener) null);
        if (getLiveData() != null && getLiveData().getProfile() != null) {
            // With the arena removed from the profile, the factory's profile-based isMatch and
            // createConnect no longer succeed for this room.
            getLiveData().getProfile().setArena(null);
        }
        PkBackgroundUtil.removeBackground(mPhoneLiveViewHolder.rootContentView);
    }


    JsonDataPlayer.PlayerCallback jsonDataCallback = new JsonDataPlayer.PlayerCallback() {
        @Override
        public void onCallback(String data) {
            // Raw JSON from the player goes straight to positionListener, which decides whether it
            // is a relevant position change.
            positionListener.onJsonData(data);
        }
    };

    ArenaPositionListener positionListener = new ArenaPositionListener() {
        @Override
        protected boolean isValidPosition(OnlineMediaPosition from) {
            // Only mode 104 counts, the same mode the factory checks in SEI and mode-change
            // events.
            return ConnectUtils.getConnectMode(from) == 104;
        }

        @Override
        protected boolean isSamePosition(OnlineMediaPosition from, OnlineMediaPosition to) {
            return ConnectUtils.isSamePosition(from, to);
        }

        @Override
        protected void onPositionChanged(OnlineMediaPosition data) {
            dispatchCuids(data);
        }
    };

    private void dispatchCuids(OnlineMediaPosition data) {
        // The update is dropped when info or cuids are missing, or when it arrives before onBind
        // has created viewManager.
        if (data.getInfo() != null && data.getInfo().getCuids() != null) {
            if (viewManager != null) {
                viewManager.updatePositions(data.getInfo().getCuids());
            }
        }
    }

    /**
     * 检查播放器rect是否有问题
     */
    private boolean isPlayerRectValid(Rect playerRect) {
        if (null == playerRect) {
            return false;
        }

        Logger.d("PkArena_Layout", "[Audience] ==> checkRect rect=" + playerRect.toString());

        // An all-zero rect means the player has not been laid out yet.
        if (playerRect.equals(new Rect(0, 0, 0, 0))) {
            return false;
        }

        // Integer arithmetic runs before the 0.9 factor; for a screen width of 1080, 16 * 1080 / 9
        // = 1920, so checkHeight = 1728.
        int checkHeight = (int) ((16 * ScreenUtils.getScreenWidth() / 9) * 0.9);
        Logger.d("PkArena_Layout", "[Audience] ==> checkRect checkHeight=" + checkHeight);
        if (Math.abs(playerRect.bottom - playerRect.top) < checkHeight) {
            return false;
        }

        // For a screen width of 1080, checkWidth = 972, so the player must span at least 90% of
        // the screen width.
        int checkWidth = (int) (ScreenUtils.getScreenWidth() * 0.9);
        Logger.d("PkArena_Layout", "[Audience] ==> checkRect checkWidth=" + checkWidth);
        if (Math.abs(playerRect.right - playerRect.left) < checkWidth) {
            return false;
        }

        return true;
    }

    @Override
    public void sizeChange(int width, int height) {
        MediaLogger.getInstance().d(getClass(), "sizeChange:width:" + width + ",height:" + height);
        // Arena layout runs only for video sizes that ArenaCalculator accepts for business type
        // 135, and only when the player rect passes isPlayerRectValid.
        if (ArenaCalculator.isArenaSize(width, height, 135)) {
            Logger.d("PkArena_Layout", "sizeChange getPlayerRect=" + (player.getPlayerRect() != null ? player.getPlayerRect().toString() : "null"));
            Rect playRect = player.getPlayerRect();
            if (isPlayerRectValid(playRect)) {
                arenaLayout.layoutArena(352, 640, playRect);
            }
        }
        // forceLayout runs whether or not the arena layout was applied.
        if (player != null) {
            player.forceLayout();
        }
    }

    /**
     * This and the other empty ConnectListener callbacks below take no action for the audience
     * arena.
     */
    @Override
    public void onChannelAdd(int uid, SurfaceView videoView) {

    }

    @Override
    public void onChannelRemove(int uid) {

    }

    @Override
    public void onJoinFail(long uid) {

    }

    @Override
    public void onJoinSuccess(long uid) {
        // The account id is mapped to its connect id so that it can be compared with the RTC uid
        // as a string.
        String momoId = ConnectIdMapper.getInstance().getConnectId(AccountManager.getMomoId());
        if (player != null && player.getRawPlayer() != null && player.getRawPlayer() instanceof RtcBroadcaster) {
            // Local audio is unmuted and business type 135 is reapplied only when the joined uid
            // is this user and the raw player is an RtcBroadcaster.
            if (momoId != null && momoId.equals(String.valueOf(uid))) {
                ((RtcBroadcaster) player.getRawPlayer()).setLocalAudioMute(false);
                player.setBusinessType(135);
            }
        }
    }

    @Override
    public void onConnected(boolean isAgora) {

    }

    @Override
    public void onDisConnected(boolean isAgora, int code) {

    }

    @Override
    public void onTrySwitchPlayer(int code) {

    }
}
