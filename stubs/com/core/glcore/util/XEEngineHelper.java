// Stand-in for the XE game engine (com.core.glcore): the engine that runs face gift games, and
// whether it runs.
package com.core.glcore.util;

public class XEEngineHelper {
    private static XEEngineHelper engine;
    private boolean running;

    /** The running engine, or null. */
    public static XEEngineHelper get() {
        return engine;
    }

    public static void start() {
        engine = new XEEngineHelper();
        engine.running = true;
    }

    public static void stop() {
        if (engine != null) {
            engine.running = false;
        }
        engine = null;
    }

    public boolean isRunning() {
        return running;
    }
}
