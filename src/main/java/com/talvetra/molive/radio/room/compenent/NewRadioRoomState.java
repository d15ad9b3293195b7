package com.talvetra.molive.radio.room.compenent;

/**
 * The state of the radio room the user is in: minimized to its float window, and on the mic.
 */
public final class NewRadioRoomState {
    /**
     * Volatile, so a change on one thread is seen on others. Each flag is set on its own, never
     * both at once.
     */
    private static volatile boolean minimized;
    private static volatile boolean onMic;

    private NewRadioRoomState() {
    }

    public static boolean isMinimized() {
        return minimized;
    }

    public static void setMinimized(boolean value) {
        minimized = value;
    }

    public static boolean isOnMic() {
        return onMic;
    }

    public static void setOnMic(boolean value) {
        onMic = value;
    }
}
