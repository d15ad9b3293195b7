/*
 * Callbacks that the friends-link controller can make toward the live screen: guest departures,
 * emotions, follow changes, window count, countdown and label timers, layout refreshes and
 * clearing. FriendsConnectController2 uses isGuestMode to tell guest-link mode apart.
 */
package com.talvetra.molive.connect.friends.control;

import com.talvetra.molive.api.beans.EmotionListEntity;

public interface FriendsConnectCallback extends com.talvetra.molive.connect.friends.FriendsConnectCallback {

    void onGuestLeft(String linkId);

    void showGuestEmotion(String linkId, EmotionListEntity.DataBean.EmotionsBean emotionsBean);

    void onFollowChanged(String linkId, boolean followed);


    void onWindowCountChanged(int count);

    void setGuestLabelTime(int second);

    void setCountdownTime(int second);

    void clearGuests();

    void refreshLayout();

    boolean isGuestMode();

    void refreshAllWindows();

    void onStartAnchorTool();
}
