package com.talvetra.molive.common.config;

import android.content.pm.ApplicationInfo;

import com.talvetra.molive.AppManager;

import java.io.File;

/**
 * Where the live module keeps its features' files.
 */
public final class AppFeatureConfig {
    private AppFeatureConfig() {
    }

    /** The folder of the face gifts' resources. */
    public static File getFaceGiftHome() {
        return new File(AppManager.getInstance().getContext().getFilesDir(), "facegift");
    }

    /** Whether this is a debug build of the app. */
    public static boolean isDebugMode() {
        return (AppManager.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
