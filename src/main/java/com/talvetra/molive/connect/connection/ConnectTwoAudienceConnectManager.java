package com.talvetra.molive.connect.connection;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's connect-two connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class ConnectTwoAudienceConnectManager extends PlaceholderAudienceConnectManager {
    /**
     * Adds nothing: every answer comes from PlaceholderAudienceConnectManager, so this mode
     * matches no room.
     */
    public ConnectTwoAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }
}
