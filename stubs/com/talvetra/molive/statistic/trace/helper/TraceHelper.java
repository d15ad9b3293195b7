// Stand-in for the analytics tracer (com.talvetra.molive.statistic): keeps the traces reported, by
// type and name.
package com.talvetra.molive.statistic.trace.helper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TraceHelper {
    /** A trace of one type to report under. */
    public final class Trace {
        private final int type;

        Trace(int type) {
            this.type = type;
        }

        public void report(String name, Map<String, ?> values, boolean immediately) {
            traces.add(type + " " + name + " " + values);
        }
    }

    private static final TraceHelper INSTANCE = new TraceHelper();
    private final List<String> traces = new CopyOnWriteArrayList<>();
    private final String traceId = String.valueOf(System.currentTimeMillis());

    private TraceHelper() {
    }

    public static TraceHelper getInstance() {
        return INSTANCE;
    }

    public String getTraceId() {
        return traceId;
    }

    public Trace obtainTrace(int type, String traceId, String extra) {
        return new Trace(type);
    }

    public void trace(int type, String name, String value) {
        traces.add(type + " " + name + " " + value);
    }

    public List<String> getTraces() {
        return traces;
    }
}
