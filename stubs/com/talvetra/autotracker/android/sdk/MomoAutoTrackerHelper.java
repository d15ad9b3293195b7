// Stand-in for the automatic click tracker (com.talvetra.autotracker), which is not rebuilt here:
// it reports each tracked click to the log instead of the analytics server.
package com.talvetra.autotracker.android.sdk;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

public final class MomoAutoTrackerHelper {
    private static final String TAG = "autotracker";

    private MomoAutoTrackerHelper() {
    }

    public static void trackViewOnClick(View view) {
        Log.d(TAG, "click " + (view == null ? null : view.getId()));
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        Log.d(TAG, "dialog " + dialog + " button " + which);
    }
}
