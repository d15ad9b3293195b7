/*
 * Caches the live index config in one shared instance: the first getIndexConfig call that finds it
 * null posts a request, and later calls return what the callback stored.
 */
package com.talvetra.molive.common.config;

import com.talvetra.molive.api.IndexConfigRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.IndexConfig;

/**
 * The app's live index config: null until the server gives it, asked for on first use.
 */
public final class IndexConfigManager {
    private static final IndexConfigManager INSTANCE = new IndexConfigManager();
    private IndexConfig.DataEntity indexConfig;
    private boolean requested;

    private IndexConfigManager() {
    }

    public static IndexConfigManager getInstance() {
        return INSTANCE;
    }

    public IndexConfig.DataEntity getIndexConfig() {
        if (indexConfig == null && !requested) {
            requested = true;
            new IndexConfigRequest().post(new ResponseCallback<IndexConfig>() {
                @Override
                public void onSuccess(IndexConfig data) {
                    // A success without data leaves the config null while requested stays set, so
                    // no later call asks again.
                    indexConfig = data == null ? null : data.getData();
                }

                @Override
                public void onError(int ec, String em) {
                    // Clearing the flag lets the next call retry.
                    requested = false;
                }
            });
        }
        return indexConfig;
    }
}
