package com.talvetra.molive.common.config;

import com.talvetra.molive.common.settings.LiveSettingsConfig;

/**
 * How the room shows star light (thumbs, 星光): whether scores are shown at all, and whether each
 * seat shows its real score rather than the rank text built from the whole list. From the server's
 * live settings.
 */
public final class ThumbsConfigs {
    private static final ThumbsConfigs INSTANCE = new ThumbsConfigs();

    private ThumbsConfigs() {
    }

    public static ThumbsConfigs getInstance() {
        return INSTANCE;
    }

    public boolean isShowThumbs() {
        // Thumbs show unless hide_thumbs is exactly 1.
        return !LiveSettingsConfig.isHideThumbs();
    }

    public boolean isThumbsEnabled() {
        return isShowThumbs();
    }

    public boolean isShowRealScore() {
        // Only a value of 1 shows the real score. Any other value keeps the rank text.
        return LiveSettingsConfig.getSettings().getShow_real_score() == 1;
    }
}
