// Stand-in for the analytics tracer (com.talvetra.molive.statistic): keeps the flow traces and
// tracks it is handed, by name.
package com.talvetra.molive.statistic.trace.helper;

import com.talvetra.molive.statistic.trace.model.TraceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TraceHelper {
    private static final TraceHelper INSTANCE = new TraceHelper();
    private final List<String> records = new ArrayList<>();

    private TraceHelper() {
    }

    public static TraceHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void trace(int type, String name, String message) {
        records.add(name + ":" + message);
    }

    public synchronized void trace(int type, String name, TraceModel model) {
        records.add(name + ":" + model);
    }

    public synchronized void report(int type, String name, String message) {
        records.add(name + ":" + message);
    }

    public synchronized void track(int type, String name, String message) {
        records.add(name + ":" + message);
    }

    /** A trace of one type to report under. */
    public final class Trace {
        private final int type;

        Trace(int type) {
            this.type = type;
        }

        public void report(String name, Map<String, ?> values, boolean immediately) {
            trace(type, name, String.valueOf(values));
        }
    }

    public String getTraceId() {
        return "live";
    }

    public Trace obtainTrace(int type, String traceId, String extra) {
        return new Trace(type);
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }
}
