/*
 * Keeps one bridge per interface class in a static, process-wide map. Registering a class again
 * replaces its earlier bridge, and looking up an unregistered class throws instead of returning
 * null.
 */
package com.talvetra.molive.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridges the host registers for the live module, by their interface.
 */
public final class BridgeManager {
    private static final Map<Class<?>, Object> bridgers = new HashMap<>();

    private BridgeManager() {
    }

    public static synchronized <T> void registerBridger(Class<T> type, T bridger) {
        bridgers.put(type, bridger);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T obtianBridger(Class<T> type) {
        // This cast is unchecked, but registerBridger's signature ties each value to its key's
        // type.
        T bridger = (T) bridgers.get(type);
        if (bridger == null) {
            throw new IllegalStateException("no bridger registered for " + type.getName());
        }
        return bridger;
    }
}
