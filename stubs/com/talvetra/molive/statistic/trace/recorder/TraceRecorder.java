// Stand-in for the analytics tracer (com.talvetra.molive.statistic): keeps the steps recorded.
package com.talvetra.molive.statistic.trace.recorder;

import com.talvetra.molive.statistic.trace.model.TraceModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TraceRecorder {
    private static final TraceRecorder INSTANCE = new TraceRecorder();
    private final List<String> records = new CopyOnWriteArrayList<>();

    private TraceRecorder() {
    }

    public static TraceRecorder getInstance() {
        return INSTANCE;
    }

    public void record(int type, String step) {
        records.add(type + " " + step);
    }

    public void record(int type, String step, TraceModel model) {
        records.add(type + " " + step + " " + model);
    }

    public List<String> getRecords() {
        return records;
    }
}
