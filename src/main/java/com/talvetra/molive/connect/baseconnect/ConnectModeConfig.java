package com.talvetra.molive.connect.baseconnect;

import com.talvetra.molive.common.settings.LiveSettingsConfig;

/**
 * How the server's config sets up each link mode's rooms.
 */
public final class ConnectModeConfig {
    private ConnectModeConfig() {
    }

    /** Whether the rooms of this look (2: friends) lead viewers to link. */
    public static boolean isLeadingMode(int uiModel) {
        // The match is exact: a look leads only when the server's mode equals it.
        return LiveSettingsConfig.getLeadingMode() == uiModel;
    }
}
