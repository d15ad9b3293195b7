package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room which star the gift panel's product list is for.
 */
public class GetProductListSelectStarIdCall extends BaseCmpCall<String> {
}
