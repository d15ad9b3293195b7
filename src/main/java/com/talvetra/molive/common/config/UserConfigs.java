/*
 * Gives one shared UserConfig whose heartbeat switch reads the server's live settings anew on each
 * call, so it follows any later settings update.
 */
package com.talvetra.molive.common.config;

import com.talvetra.molive.common.settings.LiveSettingsConfig;

/**
 * The user's switches from the server's live settings.
 */
public final class UserConfigs {
    private static final UserConfigs INSTANCE = new UserConfigs();

    public static final class UserConfig {
        public boolean isHeartbeatEnable() {
            // Only the value 1 turns heartbeats on.
            return LiveSettingsConfig.getSettings().getHeartbeat_enable() == 1;
        }
    }

    private final UserConfig userConfig = new UserConfig();

    private UserConfigs() {
    }

    public static UserConfigs getInstance() {
        return INSTANCE;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }
}
