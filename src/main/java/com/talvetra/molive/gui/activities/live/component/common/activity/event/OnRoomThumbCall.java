package com.talvetra.molive.gui.activities.live.component.common.activity.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks for the room's thumbs (its star light) as text.
 */
public class OnRoomThumbCall extends BaseCmpCall<String> {
}
