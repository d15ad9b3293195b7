// Stand-in for the auto-tracker analytics SDK (com.talvetra.autotracker), which is not rebuilt
// here: it keeps the taps on views and dialog buttons it is told of, and sends nothing.
package com.talvetra.autotracker.android.sdk;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class MomoAutoTrackerHelper {
    private static final List<String> tracked = new ArrayList<>();

    private MomoAutoTrackerHelper() {
    }

    public static void trackViewOnClick(View view) {
        tracked.add("view:" + (view == null ? null : view.getId()));
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        tracked.add("dialog:" + which);
    }
}
