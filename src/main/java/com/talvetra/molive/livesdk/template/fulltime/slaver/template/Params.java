package com.talvetra.molive.livesdk.template.fulltime.slaver.template;

import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.api.beans.RoomProfileLink;

/**
 * What a linking chain works with: the room's source and link, the connect mode, and the push info
 * the server gives once asked (pub query).
 */
public class Params {
    private final String source;
    private final int connectMode;
    private final RoomProfileLink.DataEntity linkConfig;
    /**
     * Null until a GroupConnectTask succeeds; tasks that read it must run after that one.
     */
    private RoomPQueryPub pubQuery;

    public Params(String source, int connectMode, RoomProfileLink.DataEntity linkConfig) {
        this.source = source;
        this.connectMode = connectMode;
        this.linkConfig = linkConfig;
    }

    public String getSource() {
        return source;
    }

    public int getConnectMode() {
        return connectMode;
    }

    /** Whether the link runs as a room of its own (the room's own RTC channel): not here. */
    public boolean isRoomMode() {
        // SlaverTemplateState doesn't override this, so the guest's link is never in room mode.
        return false;
    }

    public RoomProfileLink.DataEntity getLinkConfig() {
        return linkConfig;
    }

    public RoomPQueryPub getPubQuery() {
        return pubQuery;
    }

    public void setPubQuery(RoomPQueryPub pubQuery) {
        this.pubQuery = pubQuery;
    }
}
