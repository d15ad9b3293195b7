package com.talvetra.molive.gui.activities.live.component.common.live.call;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room's components whether one of them shows a user's card itself (true) instead of the
 * room's card.
 */
public class InterceptUserCardCall extends BaseCmpCall<Boolean> {
}
