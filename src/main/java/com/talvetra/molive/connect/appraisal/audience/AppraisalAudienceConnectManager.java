package com.talvetra.molive.connect.appraisal.audience;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;

/**
 * The viewer's appraisal connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class AppraisalAudienceConnectManager extends PlaceholderAudienceConnectManager {
    public AppraisalAudienceConnectManager(AudienceConnectCallback callback) {
        // All behaviour comes from the placeholder. This class only gives it its place in the
        // list.
        super(callback);
    }
}
