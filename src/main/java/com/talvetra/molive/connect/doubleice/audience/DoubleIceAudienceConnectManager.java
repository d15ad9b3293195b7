package com.talvetra.molive.connect.doubleice.audience;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's double-ice connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class DoubleIceAudienceConnectManager extends PlaceholderAudienceConnectManager {
    /**
     * Adds nothing: every answer comes from PlaceholderAudienceConnectManager, so this mode
     * matches no room.
     */
    public DoubleIceAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }
}
