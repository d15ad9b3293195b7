package com.talvetra.molive.bridge;

import java.util.Map;

/**
 * What the host app does for the live room's Lua pages: hands them a room event, by its name, with
 * its params.
 */
public interface LTRoomCallbackBridger {
    /**
     * The params map is handed on as given, not copied here.
     */
    void send(String event, Map<String, Object> params);
}
