package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room's components whether the hall is in mask mode.
 */
public class HallMaskModeStatusCall extends BaseCmpCall<Boolean> {
}
