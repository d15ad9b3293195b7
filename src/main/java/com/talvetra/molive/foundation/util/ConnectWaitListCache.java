package com.talvetra.molive.foundation.util;

import java.util.Collections;
import java.util.List;

/**
 * Readies the lists of users the server gives for showing.
 */
public final class ConnectWaitListCache {
    private ConnectWaitListCache() {
    }

    /** Drops the empty (null) entries of the list, in place. */
    public static void normalize(List<?> list) {
        if (list != null) {
            list.removeAll(Collections.singleton(null));
        }
    }
}
