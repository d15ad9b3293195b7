// Stand-in for the analytics tracer (com.talvetra.molive.statistic): keeps the marks set on the
// way into a room, by name.
package com.talvetra.molive.statistic.trace.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TraceManager {
    private static final TraceManager INSTANCE = new TraceManager();
    private final Map<String, Integer> marks = new ConcurrentHashMap<>();

    private TraceManager() {
    }

    public static TraceManager getInstance() {
        return INSTANCE;
    }

    public void mark(String name, int type) {
        marks.put(name, type);
    }

    public Integer getMark(String name) {
        return marks.get(name);
    }
}
