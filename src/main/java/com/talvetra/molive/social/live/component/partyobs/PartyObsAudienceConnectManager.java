package com.talvetra.molive.social.live.component.partyobs;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's party OBS connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class PartyObsAudienceConnectManager extends PlaceholderAudienceConnectManager {
    /**
     * Only passes the callback on; the placeholder parent decides everything, and this manager
     * adds no room matching.
     */
    public PartyObsAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }
}
