// Stand-in for the analytics quick trace (com.talvetra.molive.statistic): keeps the reports it is
// handed, by type, in order.
package com.talvetra.molive.statistic.quicktrace;

import java.util.ArrayList;
import java.util.List;

public final class QuickTraceManager {
    private static final QuickTraceManager INSTANCE = new QuickTraceManager();
    private final List<String> reports = new ArrayList<>();

    public static QuickTraceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String type, String content, boolean keepInMap) {
        reports.add(type + ":" + content);
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    public synchronized void clear() {
        reports.clear();
    }
}
