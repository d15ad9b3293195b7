package com.talvetra.molive.livesdk.template.fulltime.master.sdk;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver;
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate;

import java.util.ArrayList;

/**
 * A full-time link run by the media SDK in a room (its holder): the room's profile link goes to
 * its link observers.
 */
public class FulltimeMasterSdk<D> extends MediaSdkTemplate<D> {
    private LiveRoomHolder liveRoomHolder;

    public FulltimeMasterSdk(D chainData) {
        super(chainData);
    }

    public void attach(LiveRoomHolder liveRoomHolder) {
        this.liveRoomHolder = liveRoomHolder;
    }

    public LiveRoomHolder getLiveRoomHolder() {
        return liveRoomHolder;
    }

    public void updateProfile(RoomProfileLink.DataEntity data) {
        for (LinkObserver observer : new ArrayList<>(linkObservers)) {
            observer.onLinkListChanged(data == null || data.getConference_data() == null ? null : data.getConference_data().getList());
        }
    }
}
