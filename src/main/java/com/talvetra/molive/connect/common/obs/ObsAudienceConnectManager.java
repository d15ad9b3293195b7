package com.talvetra.molive.connect.common.obs;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's OBS connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class ObsAudienceConnectManager extends PlaceholderAudienceConnectManager {
    /**
     * Adds nothing: every answer comes from PlaceholderAudienceConnectManager, which matches no
     * room.
     */
    public ObsAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }
}
