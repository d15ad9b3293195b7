package com.talvetra.molive.social.live.component.wedding.audience;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's wedding connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class WeddingAudienceConnectManager extends PlaceholderAudienceConnectManager {
    /**
     * Only passes the callback on; the placeholder parent decides everything, and this manager
     * adds no room matching.
     */
    public WeddingAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }
}
