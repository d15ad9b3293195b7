package com.talvetra.molive.connect.pal.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;
import com.talvetra.molive.connect.friends.FriendsConnectWindowView;

/**
 * Asks the friends room to show the card of a user on its windows.
 */
public class ShowFriendUserCardEvent implements BaseCmpEvent {
    private final FriendsConnectWindowView.FriendsWindowInfo userInfo;

    public ShowFriendUserCardEvent(FriendsConnectWindowView.FriendsWindowInfo userInfo) {
        this.userInfo = userInfo;
    }

    public FriendsConnectWindowView.FriendsWindowInfo getUserInfo() {
        return userInfo;
    }

    public String getMomoId() {
        // A null user info gives a null id instead of throwing, so subscribers must still check
        // the id.
        return userInfo == null ? null : userInfo.momoId;
    }
}
