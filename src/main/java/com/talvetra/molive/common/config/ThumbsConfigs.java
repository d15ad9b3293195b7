package com.talvetra.molive.common.config;

import com.talvetra.molive.common.settings.LiveSettingsConfig;

/**
 * Whether the room shows the stars' thumbs (星光), from the server's live settings.
 */
public final class ThumbsConfigs {
    private static final ThumbsConfigs INSTANCE = new ThumbsConfigs();

    private ThumbsConfigs() {
    }

    public static ThumbsConfigs getInstance() {
        return INSTANCE;
    }

    public boolean isShowThumbs() {
        return !LiveSettingsConfig.isHideThumbs();
    }
}
