package com.talvetra.momo;

import android.content.Context;

import com.cosmos.mdlog.MDLog;

import java.io.File;

/**
 * Points the log framework at the app's log folder.
 */
public final class MDLogInit {
    private MDLogInit() {
    }

    public static void init(Context context) {
        // Logs go to an "mdlog" folder in internal storage, needing no permission.
        MDLog.init(new File(context.getFilesDir(), "mdlog"));
    }
}
