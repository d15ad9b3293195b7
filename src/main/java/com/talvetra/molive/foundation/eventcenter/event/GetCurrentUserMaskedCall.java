package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;
import com.talvetra.molive.connect.guildhall2.ConnectMask;

/**
 * Asks the room's components whether the current user links in masked (anonymously).
 */
public class GetCurrentUserMaskedCall extends BaseCmpCall<ConnectMask> {
}
