// Stand-in for the media engine (com.talvetra.molive.media), which is not rebuilt here: the flag
// that tells the push what kind of host sends it (bit 0: a guest, bit 1: the friendship layout).
package com.talvetra.molive.media.ext.util;

public final class HostFlagUtil {
    private HostFlagUtil() {
    }

    public static int getHostFlag(boolean guest, boolean friendship) {
        return (guest ? 1 : 0) | (friendship ? 2 : 0);
    }
}
