package com.talvetra.molive.connect.baseconnect;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's base connect connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class BaseAudienceConnectManager extends PlaceholderAudienceConnectManager {
    public BaseAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }
}
