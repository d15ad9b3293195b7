package com.talvetra.molive.social.live.helper;

import com.talvetra.molive.api.FullTimeCloseConnSuccessRequest;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;

/**
 * The current user's link into an all-day room.
 */
public final class FullTimeLinkHelper {
    private FullTimeLinkHelper() {
    }

    /** Reports the link closed, for this reason. */
    public static void closeLink(String roomId, LifeHoldable holder, int reason) {
        // Posted with a null callback, so the caller hears nothing back, whether the close
        // succeeds or fails.
        new FullTimeCloseConnSuccessRequest(roomId, reason).holdBy(holder).post(null);
    }
}
