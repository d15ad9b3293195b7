/*
 * Carries an icon-change type and an icon list, both set in the constructor and read back
 * unchanged.
 */
package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.api.beans.RoomProfileExt;
import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

import java.util.List;

/**
 * The hall's activity icons change: type 1 with the new icons, type 0 clears them.
 */
public class OnGuildHallActivityIconChangeEvent implements BaseCmpEvent {
    private final int type;
    /**
     * The list is stored as the given reference, not copied, so later changes the caller makes to
     * it show through getIcons.
     */
    private final List<RoomProfileExt.ActivityIconBean> icons;

    public OnGuildHallActivityIconChangeEvent(int type, List<RoomProfileExt.ActivityIconBean> icons) {
        this.type = type;
        this.icons = icons;
    }

    public int getType() {
        return type;
    }

    public List<RoomProfileExt.ActivityIconBean> getIcons() {
        return icons;
    }
}
