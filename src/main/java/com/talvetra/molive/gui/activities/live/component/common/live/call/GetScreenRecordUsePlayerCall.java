package com.talvetra.molive.gui.activities.live.component.common.live.call;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room's components whether a screen recording takes the room's player picture (true)
 * rather than the publisher's.
 */
public class GetScreenRecordUsePlayerCall extends BaseCmpCall<Boolean> {
}
