package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room's components for the user the gift panel sends to.
 */
public class GetProductListSelectStarIdCall extends BaseCmpCall<String> {
}
