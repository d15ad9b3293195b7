/*
 * Decides when the audience side of a live room should switch into the phone make-friend
 * connection mode, and builds its controller. isMatch accepts the room when the profile's link
 * model is 6 or 2. It also accepts it when the player's last SEI maps to connect mode 10 and no
 * mode is active yet. A video-size listener asks the host to switch when 528x564 video arrives in
 * a make-friend room. That listener lives from construction until onRelease, and onStartPlay tags
 * the player with business type 112 for link model 6.
 */
package com.talvetra.molive.connect.friends.control;

import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.AudienceConnectManager;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.connect.manager.cmpevent.OnStartPlayEvent;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode;
import com.talvetra.molive.media.player.ILivePlayer;

public class FriendsLinkModule extends AudienceConnectManager<FriendsConnectController> {
    private ILivePlayer.OnVideoSizeChangeListener videoSizeListener = new ILivePlayer.OnVideoSizeChangeListener() {
        @Override
        public void sizeChange(int width, int height) {
            // Only the 528x564 friends video, in a room using the make-friend model, asks for a
            // mode switch; nothing happens when this module is already the active manager.
            if (width == 528 && height == 564 && getLiveData() != null && getLiveData().isLinkMakeFriendModel()) {
                if (getCurrentMode() != null && getCurrentMode() == FriendsLinkModule.this) {

                } else {
                    Logger.d("friends", "======> switch [Jiaoyou] by sizeChanged");
                    if (callback != null) {
                        // Passes this module to the host callback as the mode to switch to, and
                        // does nothing if no callback is set.
                        callback.onEvent(FriendsLinkModule.this);
                    }
                }
            }
        }

        @Override
        public void onVideoEvent(int type, int result) {

        }
    };

    public FriendsLinkModule(AudienceConnectCallback audienceConnectHost) {
        super(audienceConnectHost);
        // Registered in the constructor and removed in onRelease, so the two calls must stay
        // paired.
        getPlayer().addOnVideoSizeChangeListener(videoSizeListener);
    }

    private boolean isFriendsSei(String sei) {
        // The connect mode is read from the SEI string and compared with 10, the value from
        // getFriendsSeiType.
        return getFriendsSeiType() == ConnectUtils.getConnectModeFromSei(sei);
    }

    /**
     * Link model 6 marks this mode; isMatch also accepts model 2.
     */
    private int getFriendsLinkModel() {
        return 6;
    }

    /**
     * Connect mode that a player SEI must carry for isMatch to accept this mode without a matching
     * profile.
     */
    private int getFriendsSeiType() {
        return 10;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        getPlayer().removeOnVideoSizeChangeListener(videoSizeListener);
    }

    /**
     * Returns null when the live data or its profile is missing, and createConnect passes that
     * null on unchanged.
     */
    public FriendsConnectController createController(ILiveActivity iLiveActivity) {
        if (getLiveData() != null && getLiveData().getProfile() != null) {
            return new FriendsConnectController(iLiveActivity);
        } else {
            Logger.d("friends", "======> createController [Jiaoyou] return null");
            return null;
        }
    }

    @Override
    public boolean isMatch() {
        // A profile link model of 6 or 2 matches on its own, whatever the player's SEI says.
        if (getLiveData() != null && getLiveData().getProfile() != null && (getLiveData().getProfile().getLink_model() == getFriendsLinkModel() || getLiveData().getProfile().getLink_model() == 2)) {
            return true;
        }
        // The SEI fallback applies only while no mode is current, so a matching SEI alone does not
        // match once another mode is active.
        if (isFriendsSei(getPlayer().getLastSei()) && getCurrentMode() == null) {
            return true;
        }
        return false;
    }

    @Override
    public AudienceConnect createConnect(ILiveActivity iLiveActivity) {
        return createController(iLiveActivity);
    }

    @Override
    public LiveMode getLiveMode() {
        return LiveMode.PhoneJiaoyou;
    }

    @OnCmpEvent
    public void onStartPlay(OnStartPlayEvent onStartPlayEvent) {
        // Unlike isMatch, only link model 6 gets business type 112 here, so a room with link model
        // 2 keeps the player's existing type.
        if (getLiveData() != null && getLiveData().getProfile() != null && getLiveData().getProfile().getLink_model() == getFriendsLinkModel()) {
            if (getPlayer() != null) {
                getPlayer().setBusinessType(112);
            }
        }
    }

}
