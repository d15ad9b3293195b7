package com.talvetra.molive.connect.wordCupConnect.second;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's world cup (second) connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class WordCupSecondAudienceConnectManager extends PlaceholderAudienceConnectManager {
    /**
     * Adds nothing to the placeholder base. It exists as a separate type for the second mode.
     */
    public WordCupSecondAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }
}
