// Stand-in for the Lua page engine (com.talvetra.mls), which is not rebuilt here: an event the app
// sends to the Lua pages (its name and params). It runs no Lua: it keeps the events sent, in order.
package com.talvetra.mls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GlobalEvent {
    private static final List<GlobalEvent> sent = new ArrayList<>();
    public final String name;
    public final Map<String, Object> params;

    private GlobalEvent(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    public static synchronized void send(String name, Map<String, Object> params) {
        sent.add(new GlobalEvent(name, params));
    }

    public static synchronized List<GlobalEvent> sent() {
        return new ArrayList<>(sent);
    }
}
