// Stand-in for the media trace (com.talvetra.molive.media): keeps the steps recorded on the way to
// publishing.
package com.talvetra.molive.media.ext.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MediaTraceModel {
    public static final class Tracer {
        private final Map<String, String> records = new ConcurrentHashMap<>();

        public void record(String step, String value) {
            records.put(step, value == null ? "" : value);
        }
    }

    private static final MediaTraceModel INSTANCE = new MediaTraceModel();
    private final Tracer tracer = new Tracer();

    private MediaTraceModel() {
    }

    public static MediaTraceModel getInstance() {
        return INSTANCE;
    }

    public Tracer getTracer() {
        return tracer;
    }
}
