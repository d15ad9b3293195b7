/*
 * Read-only view of what PlayerPublisher needs to start publishing: profile, server reply, window
 * count, activity and business type.
 */
package com.talvetra.molive.connect.guildhall.anchor.createroom;

import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

public interface PublishContext
{
    RoomProfile.DataEntity getProfile();

    RoomPQueryPub getPub();

    int getWindowCount();

    ILiveActivity getActivity();

    int getBusinessType();
}
