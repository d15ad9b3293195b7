// Stand-in for the media playback engine (com.talvetra.molive.media): what a player that publishes
// is set up with, from the owner's publish settings and the server's push entry.
package com.talvetra.molive.media.player;

import com.talvetra.molive.api.beans.RoomOnlineDownAddress;
import com.talvetra.molive.media.publish.PublishSettings;

public class PlayerConfig {
    private PublishSettings publishSettings;
    private RoomOnlineDownAddress.DataEntity.PubEntity pubEntity;

    public void setPublishSettings(PublishSettings publishSettings) {
        this.publishSettings = publishSettings;
    }

    public void setPubEntity(RoomOnlineDownAddress.DataEntity.PubEntity pubEntity) {
        this.pubEntity = pubEntity;
    }
}
