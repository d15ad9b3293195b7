package com.talvetra.molive.connect.helper;

/**
 * Remembers the source of the last goto that opened a live room, and which goto it was.
 */
public final class GotoSourceRecorder {
    private static String lastSource;
    private static String lastGoto;

    private GotoSourceRecorder() {
    }

    /**
     * These are static and shared by every room. Each record replaces both values, and null is
     * stored as given.
     */
    public static synchronized void record(String source, String gotoKey) {
        lastSource = source;
        lastGoto = gotoKey;
    }

    public static synchronized String getLastSource() {
        return lastSource;
    }

    public static synchronized String getLastGoto() {
        return lastGoto;
    }
}
