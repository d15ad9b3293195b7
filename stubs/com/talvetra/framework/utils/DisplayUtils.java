// Replacement for the framework library's display utility (com.talvetra.framework): dp to pixels
// with the screen's density.
package com.talvetra.framework.utils;

import android.content.res.Resources;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
