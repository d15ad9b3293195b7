/*
 * Carries the room's first profile and two source strings, all set once in the constructor and
 * only read afterwards.
 */
package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The room's first profile arrived, with the source the room was opened from.
 */
public class OnFirstInitProfileEvent implements BaseCmpEvent {
    private final RoomProfile.DataEntity profile;
    /**
     * The source at the time the event is built; it can differ from originSrc, since LiveData's
     * setSrc changes src but never originSrc.
     */
    private final String src;
    private final String originSrc;

    public OnFirstInitProfileEvent(RoomProfile.DataEntity profile, String src, String originSrc) {
        this.profile = profile;
        this.src = src;
        this.originSrc = originSrc;
    }

    public RoomProfile.DataEntity getProfile() {
        return profile;
    }

    public String getSrc() {
        return src;
    }

    public String getOriginSrc() {
        return originSrc;
    }
}
