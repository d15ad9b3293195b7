package com.talvetra.molive.gui.activities.live.component.common.activity.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room for its thumbs (star light) count, as it shows it.
 */
public class OnRoomThumbCall extends BaseCmpCall<String> {
}
