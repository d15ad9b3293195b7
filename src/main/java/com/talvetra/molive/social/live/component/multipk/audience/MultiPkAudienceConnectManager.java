package com.talvetra.molive.social.live.component.multipk.audience;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's multi PK connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class MultiPkAudienceConnectManager extends PlaceholderAudienceConnectManager {
    /**
     * Adds nothing to its base class, so the callback goes straight to
     * PlaceholderAudienceConnectManager.
     */
    public MultiPkAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }
}
