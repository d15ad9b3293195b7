package com.talvetra.molive.foundation.util;

import com.talvetra.molive.api.beans.ConnectWaitListEntity;

/**
 * The last wait list the server gave.
 */
public final class ConnectWaitListCache {
    private static ConnectWaitListEntity waitList;

    private ConnectWaitListCache() {
    }

    public static void save(ConnectWaitListEntity entity) {
        waitList = entity;
    }
}
