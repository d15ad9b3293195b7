package com.talvetra.molive.connect.util;

/**
 * Link state checks shared by the connect modes.
 */
public final class ConnectUtils {
    private ConnectUtils() {
    }

    /** Mute types 1 (muted by the anchor) and 3 (muted by the user) silence the linker. */
    public static boolean isMuted(int muteType) {
        return muteType == 1 || muteType == 3;
    }
}
