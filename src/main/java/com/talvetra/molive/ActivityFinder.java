/*
 * Scans AppManager's live activities, oldest first, and returns the first whose class simple name
 * matches and that is not finishing, else null.
 */
package com.talvetra.molive;

import android.app.Activity;

/**
 * Finds a live activity by its class's simple name.
 */
public final class ActivityFinder {
    private ActivityFinder() {
    }

    public static Activity findActivity(AppManager appManager, String simpleName) {
        for (Activity activity : appManager.getActivities()) {
            if (activity.getClass().getSimpleName().equals(simpleName) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
