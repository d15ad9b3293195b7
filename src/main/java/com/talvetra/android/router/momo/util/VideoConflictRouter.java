package com.talvetra.android.router.momo.util;

import com.talvetra.molive.ActivityFinder;
import com.talvetra.molive.AppManager;
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig;

/**
 * Tells whether a video business may start: not while another one, the video party room, is open.
 */
public class VideoConflictRouter {
    public boolean checkConflict(VideoConflictConfig.BusinessType businessType) {
        // Any VideoMVPActivity that is alive and not finishing is a conflict, matched by simple
        // class name, whatever the business type.
        return ActivityFinder.findActivity(AppManager.getInstance(), "VideoMVPActivity") != null;
    }
}
