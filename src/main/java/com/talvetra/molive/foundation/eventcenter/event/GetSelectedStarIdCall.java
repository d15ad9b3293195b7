package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room's components for the momoid of the star the viewer picked.
 */
public class GetSelectedStarIdCall extends BaseCmpCall<String> {
}
