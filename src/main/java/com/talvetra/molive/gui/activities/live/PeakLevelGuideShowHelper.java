package com.talvetra.molive.gui.activities.live;

import android.app.Activity;

/**
 * The guide that points at the anchor's peak level: it may show until the user has seen the
 * anchor's card.
 */
public final class PeakLevelGuideShowHelper {
    /**
     * Static, so once set it holds for the whole process, across rooms; nothing here sets it back.
     */
    private static boolean anchorShown;

    private PeakLevelGuideShowHelper() {
    }

    public static boolean isAnchorGuideCanShown() {
        return !anchorShown;
    }

    public static void setAnchorShown() {
        anchorShown = true;
    }

    /** Takes the guide off the page; this module shows no guide, so there is none to take. */
    public static void dismiss(Activity activity) {
    }
}
