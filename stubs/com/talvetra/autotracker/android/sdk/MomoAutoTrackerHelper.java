// Stand-in for the auto-tracking analytics SDK (com.talvetra.autotracker): counts the clicks it
// is told of, on views and dialog buttons.
package com.talvetra.autotracker.android.sdk;

import android.content.DialogInterface;
import android.view.View;

public final class MomoAutoTrackerHelper {
    private static int clicks;

    private MomoAutoTrackerHelper() {
    }

    public static void trackViewOnClick(View view) {
        clicks++;
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        clicks++;
    }

    public static int getClicks() {
        return clicks;
    }
}
