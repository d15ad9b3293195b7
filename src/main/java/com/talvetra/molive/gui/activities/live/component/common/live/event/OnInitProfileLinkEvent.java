package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent;

/**
 * The room's profile link (who is linked and how) arrived.
 */
public class OnInitProfileLinkEvent extends BaseCmpDataEvent<RoomProfileLink.DataEntity> {
    public OnInitProfileLinkEvent(RoomProfileLink.DataEntity data) {
        // The link bean goes to the base as given; nothing here refuses null.
        super(data);
    }
}
