package com.talvetra.molive.social.live.component.matchmaker.audience;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's matchmaker connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class MatchmakerAudienceConnectManager extends PlaceholderAudienceConnectManager {
    /**
     * Adds nothing to its base class, so the callback goes straight to
     * PlaceholderAudienceConnectManager.
     */
    public MatchmakerAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }
}
