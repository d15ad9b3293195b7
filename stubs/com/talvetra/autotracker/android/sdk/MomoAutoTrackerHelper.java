// Stand-in for the analytics auto-tracker (com.talvetra.autotracker): it keeps the clicks it is
// told about, the view's id or the dialog button, and sends them nowhere.
package com.talvetra.autotracker.android.sdk;

import android.content.DialogInterface;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MomoAutoTrackerHelper {
    private static final List<String> tracked = new CopyOnWriteArrayList<>();

    private MomoAutoTrackerHelper() {
    }

    public static void trackViewOnClick(View view) {
        tracked.add("view:" + (view == null ? View.NO_ID : view.getId()));
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        tracked.add("dialog:" + which);
    }

    public static List<String> getTracked() {
        return tracked;
    }
}
