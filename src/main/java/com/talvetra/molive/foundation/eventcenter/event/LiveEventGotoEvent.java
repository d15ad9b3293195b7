package com.talvetra.molive.foundation.eventcenter.event;

import org.json.JSONObject;

/**
 * A goto that the live room handles itself: its JSON, the type it was posted with, and its action
 * (the goto key).
 */
public class LiveEventGotoEvent extends BaseEvent {
    private final String gotoJson;
    private final String type;

    public LiveEventGotoEvent(String gotoJson, String type) {
        this.gotoJson = gotoJson;
        this.type = type;
    }

    public String getGotoJson() {
        return gotoJson;
    }

    public String getType() {
        return type;
    }

    /** The goto's action, or the goto itself when it is a bare name. */
    public String getGotoKey() {
        // A null goto gives a null key.
        if (gotoJson == null) {
            return null;
        }
        try {
            // Valid JSON without an action gives optString's default, not the raw goto.
            return new JSONObject(gotoJson).optString("action");
        } catch (Exception e) {
            // Text that is not a JSON object, such as a bare goto name, is its own key.
            return gotoJson;
        }
    }
}
