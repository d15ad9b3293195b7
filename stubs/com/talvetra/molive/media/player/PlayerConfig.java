// Stand-in for the media playback engine (com.talvetra.molive.media): what a linking player is
// set up with, from the owner's publish settings and the server's push info.
package com.talvetra.molive.media.player;

import com.talvetra.molive.api.beans.RoomOnlineDownAddress;
import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.media.publish.PublishSettings;

public class PlayerConfig {
    private PublishSettings publishSettings;
    private RoomPQueryPub.DataEntity.PubEntity pub;

    public void applyPublishSettings(PublishSettings settings) {
        publishSettings = settings;
    }

    public void applyPub(RoomPQueryPub.DataEntity.PubEntity pub) {
        this.pub = pub;
    }

    private RoomOnlineDownAddress.DataEntity.PubEntity pubEntity;

    /** How the user's own stream goes out. */
    public void setPubEntity(RoomOnlineDownAddress.DataEntity.PubEntity pubEntity) {
        this.pubEntity = pubEntity;
    }
}
