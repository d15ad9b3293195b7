package com.talvetra.molive.common.config;

import com.talvetra.molive.common.settings.LiveSettingsConfig;

/**
 * Feature switches of the live module.
 */
public final class AppFeatureConfig {
    private AppFeatureConfig() {
    }

    /** Debug tools are on only where the server's settings turn them on. */
    public static boolean isDebugEnabled() {
        return LiveSettingsConfig.getSettings().getDebug() == 1;
    }

    /** A room's master_live of 1: the room is live already. */
    public static boolean isLiving(int masterLive) {
        return masterLive == 1;
    }
}
