// Stand-in for the analytics tracer (com.talvetra.molive.statistic): the values of one trace, in
// the order they were added.
package com.talvetra.molive.statistic.trace.model;

import java.util.ArrayList;
import java.util.List;

public class TraceModel {
    private final List<Object> values = new ArrayList<>();

    public TraceModel addStrValue(String value) {
        values.add(value);
        return this;
    }

    public TraceModel addNumValue(Object value) {
        values.add(value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
