package com.talvetra.molive.connect.ai;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's AI connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class AiAudienceConnectManager extends PlaceholderAudienceConnectManager {
    public AiAudienceConnectManager(AudienceConnectCallback callback) {
        // All behaviour comes from the placeholder. This class only gives it its place in the
        // list.
        super(callback);
    }
}
