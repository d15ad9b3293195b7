package com.talvetra.molive.foundation.eventcenter.event;

import org.luaj.vm2.LuaFunction;

/**
 * A Lua game page hands the app a function to call when something ends (key "kOnExitRoom": the
 * game is left).
 */
public class LuaGameExitEventHolder extends BaseEvent {
    private final String key;
    /**
     * The function is held, not called here; the receiver decides when to call it by its key.
     */
    private final LuaFunction luaFunction;

    public LuaGameExitEventHolder(String key, LuaFunction luaFunction) {
        this.key = key;
        this.luaFunction = luaFunction;
    }

    public String getKey() {
        return key;
    }

    public LuaFunction getLuaFunction() {
        return luaFunction;
    }
}
