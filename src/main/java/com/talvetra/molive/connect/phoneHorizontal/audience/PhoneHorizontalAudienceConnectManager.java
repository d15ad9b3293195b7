package com.talvetra.molive.connect.phoneHorizontal.audience;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's horizontal phone live connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class PhoneHorizontalAudienceConnectManager extends PlaceholderAudienceConnectManager {
    public PhoneHorizontalAudienceConnectManager(AudienceConnectCallback callback) {
        // The callback goes straight to the placeholder base. This class adds nothing of its own,
        // and every answer comes from there.
        super(callback);
    }
}
