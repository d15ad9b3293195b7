/*
 * Wraps a room profile data entity in a component event, passing it to the base class unchecked;
 * OnFirstInitProfileEvent also carries the sources.
 */
package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent;

/**
 * The room's profile arrived or was refreshed.
 */
public class OnInitProfileEvent extends BaseCmpDataEvent<RoomProfile.DataEntity> {
    public OnInitProfileEvent(RoomProfile.DataEntity data) {
        super(data);
    }
}
