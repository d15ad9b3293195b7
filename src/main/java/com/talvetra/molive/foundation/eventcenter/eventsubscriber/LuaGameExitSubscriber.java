package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.LuaGameExitEventHolder;

/**
 * Hears the functions Lua game pages hand over to be called when something ends.
 */
public abstract class LuaGameExitSubscriber extends EventSubscriber<LuaGameExitEventHolder> {
}
