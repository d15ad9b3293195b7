package com.talvetra.molive.connect.performance.audience;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's performance connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class PerformanceAudienceConnectManager extends PlaceholderAudienceConnectManager {
    public PerformanceAudienceConnectManager(AudienceConnectCallback callback) {
        // The callback goes straight to the placeholder base; this class adds nothing, and every
        // answer comes from there.
        super(callback);
    }
}
