package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room's components for the user and room the gift panel sends to.
 */
public class GetProductListSelectStarRoomCall extends BaseCmpCall<com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom> {
}
