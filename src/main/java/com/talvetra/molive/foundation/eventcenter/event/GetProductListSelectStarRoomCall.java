package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom;

/**
 * Asks the room which star, in which room, the gift panel's product list is for.
 */
public class GetProductListSelectStarRoomCall extends BaseCmpCall<GuildHallUserRoom> {
}
