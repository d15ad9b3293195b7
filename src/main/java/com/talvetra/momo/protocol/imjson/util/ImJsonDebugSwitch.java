package com.talvetra.momo.protocol.imjson.util;

import com.talvetra.framework.storage.kv.KV;

/**
 * The IM JSON debug switch, kept in KV (1 is open).
 */
public final class ImJsonDebugSwitch {
    static final String KEY = "imjson_debug_switch";

    private ImJsonDebugSwitch() {
    }

    public static boolean isOpen() {
        // A missing key reads as 0, so the switch starts closed.
        return KV.getInt(KEY, 0) == 1;
    }
}
