package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room's components for the room's profile link.
 */
public class GetProfileLinkCall extends BaseCmpCall<com.talvetra.molive.api.beans.RoomProfileLink.DataEntity> {
}
