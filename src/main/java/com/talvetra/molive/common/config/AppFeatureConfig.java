package com.talvetra.molive.common.config;

import android.content.pm.ApplicationInfo;

import com.talvetra.molive.AppManager;
import com.talvetra.molive.common.settings.LiveSettingsConfig;

import java.io.File;

/**
 * The live module's features: where they keep their files, and their switches.
 */
public final class AppFeatureConfig {
    private AppFeatureConfig() {
    }

    /** Debug tools are on only where the server's settings turn them on. */
    public static boolean isDebugEnabled() {
        // Only a value of exactly 1 turns debug tools on. Any other value leaves them off.
        return LiveSettingsConfig.getSettings().getDebug() == 1;
    }

    /** A room's master_live of 1: the room is live already. */
    public static boolean isLiving(int masterLive) {
        return masterLive == 1;
    }

    /** The folder of the face gifts' resources. */
    public static File getFaceGiftHome() {
        // The folder sits inside the app's private files dir. The File is only a path, so nothing
        // is created here.
        return new File(AppManager.getInstance().getContext().getFilesDir(), "facegift");
    }

    /** The link's state toasts show only where debug tools are on. */
    public static boolean isToastEnabled() {
        return isDebugEnabled();
    }

    /** Whether this is a debug build of the app. */
    public static boolean isDebugMode() {
        // This is read from the installed app's flags, so it follows the build and not the
        // server's settings.
        return (AppManager.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
