package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.IndexConfig;

/**
 * The app's live index config.
 */
public class IndexConfigRequest extends BaseApiRequeset<IndexConfig> {
    /**
     * Takes no parameters; the path alone selects the config.
     */
    public IndexConfigRequest() {
        super("/index/config");
    }
}
