// Stand-in for the media playback engine (com.talvetra.molive.media): what a broadcaster
// publishes with.
package com.talvetra.molive.media.player;

import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.media.publish.PublishSettings;

public class PublishConfig {
    private PublishSettings settings;
    private RoomPQueryPub.DataEntity.PubEntity pubEntity;

    public void setSettings(PublishSettings settings) {
        this.settings = settings;
    }

    public void setPubEntity(RoomPQueryPub.DataEntity.PubEntity pubEntity) {
        this.pubEntity = pubEntity;
    }

    public RoomPQueryPub.DataEntity.PubEntity getPubEntity() {
        return pubEntity;
    }
}
