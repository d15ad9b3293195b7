package com.talvetra.molive.foundation.util;

import java.util.Collections;
import java.util.List;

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

    /** Drops the empty (null) entries of a list the server gave, in place. */
    public static void normalize(List<?> list) {
        if (list != null) {
            // removeAll with a singleton of null drops every null, not only the first. A list that
            // cannot shrink throws here when it holds a null.
            list.removeAll(Collections.singleton(null));
        }
    }
}
