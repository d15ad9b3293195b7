/*
 * Wraps the room's media config data bean in a component event, passing it to the base class with
 * no checks.
 */
package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.api.beans.RoomMediaConfigEntity;
import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent;

/**
 * The room's media config arrived.
 */
public class OnInitMediaConfigEvent extends BaseCmpDataEvent<RoomMediaConfigEntity.DataBean> {
    public OnInitMediaConfigEvent(RoomMediaConfigEntity.DataBean data) {
        super(data);
    }
}
