package com.talvetra.molive.foundation.eventcenter.event;

/**
 * A guest (not signed-in) user tried what needs signing in; src tells where.
 */
public class NeedLoginEvent extends BaseEvent {
    /**
     * Where the guest was; held as given, may be null.
     */
    private final String src;

    public NeedLoginEvent(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }
}
