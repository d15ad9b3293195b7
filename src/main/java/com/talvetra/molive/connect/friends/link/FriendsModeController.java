/*
 * Defines the friends (Jiaoyou) live connect mode: its connect mode, its phone live mode, and the
 * FriendsConnectPresenter it creates as the connect controller. Construction registers a
 * ConnectModeSubscriber bound to this instance, and release unregisters it after the base release,
 * so the instance listens for mode changes from creation until release. isSupport checks whether
 * the room can use this mode. Live data must exist, the profile link must show the link button and
 * grant conference permission, and the room profile's link model must equal 6.
 */
package com.talvetra.molive.connect.friends.link;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.common.mode.LiveConnectMode;
import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.constant.ConnectMode;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ConnectModeEventSubscriber;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

public class FriendsModeController extends LiveConnectMode<FriendsConnectPresenter> {

    ConnectModeEventSubscriber connectModeSubscriber;

    public FriendsModeController(ModeCallbacks callback) {
        super(callback);
        connectModeSubscriber = new ConnectModeSubscriber(this);
        connectModeSubscriber.register();
    }

    /**
     * Link model 6 identifies this mode; FriendsPresenter.isFriendsModel compares pushes against
     * the same literal, so the two must stay equal.
     */
    public int getFriendsLinkModel() {
        return 6;
    }

    public FriendsConnectPresenter createFriendsView(ILiveActivity liveActivity) {
        return new FriendsConnectPresenter(liveActivity);
    }

    @Override
    public ConnectMode getConnectMode() {

        return ConnectMode.Jiaoyou;
    }

    @Override
    public ILiveActivity.LiveMode getLiveMode() {
        return ILiveActivity.LiveMode.PhoneJiaoyou;
    }

    @Override
    public ConnectController createController(ILiveActivity liveActivityProxy) {
        return createFriendsView(liveActivityProxy);
    }

    @Override
    public boolean isSupport() {
        // getLiveData is tested here first because isLinkBtnEnabled dereferences it without its
        // own null check.
        if (getLiveData() == null || !isLinkBtnEnabled()) {
            return false;
        }
        RoomProfile.DataEntity profile = getLiveData().getProfile();
        // A missing profile means unsupported. For example, a link model of 6 with the button
        // shown and permission 1 returns true, while link model 5 returns false.
        return profile != null && profile.getLink_model() == getFriendsLinkModel();
    }

    private boolean isLinkBtnEnabled() {
        RoomProfileLink.DataEntity profileLink = getLiveData().getProfileLink();
        // 开启连麦，并且有连麦按钮，才能连麦
        return !(profileLink == null || getLiveData().getProfileLink().getShow_link_btn() != 1 || getLiveData().getProfileLink().getConference_permissions() != 1);
    }

    @Override
    public void release() {
        super.release();
        connectModeSubscriber.unregister();
    }


}
