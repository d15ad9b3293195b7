package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.LiveSettings;

/**
 * The live module's settings in the server's config.
 */
public class LiveSettingsRequest extends BaseApiRequeset<LiveSettings> {
    /**
     * No parameters are added; the path alone selects these settings.
     */
    public LiveSettingsRequest() {
        super("/config/live/settings");
    }
}
