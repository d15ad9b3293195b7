// Stand-in for the analytics tracer (com.talvetra.molive.statistic): keeps the flow traces and
// tracks it is handed, by name.
package com.talvetra.molive.statistic.trace.helper;

import com.talvetra.molive.statistic.trace.model.TraceModel;

import java.util.ArrayList;
import java.util.List;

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

    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }
}
