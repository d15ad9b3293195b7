package com.talvetra.molive.gui.activities.live.component.giftqueue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A gift sent in the room, as its queue plays it: the product, its effect, the sender (userId) and
 * the trade, with the marks its playing left (trace).
 */
public class GiftInfo {
    public String productId;
    public String effectId;
    public String effectExt;
    public String userId;
    public String trade_no;
    /**
     * Insertion-ordered, so marks read back in the order they were traced; tracing a key again
     * replaces its value but keeps its place.
     */
    private final Map<String, String> traces = new LinkedHashMap<>();

    public void trace(String key, String value) {
        traces.put(key, value);
    }

    /**
     * This returns the live map, not a copy.
     */
    public Map<String, String> getTraces() {
        return traces;
    }
}
