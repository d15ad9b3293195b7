package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent;

/**
 * An IM message pushed to the room, as EventCenter posts it: its message and, for messages about
 * one user, that user's id.
 */
public class PbBaseEvent<T> extends BaseEvent {
    private final T msg;
    private final String momoId;

    public PbBaseEvent(T msg) {
        this(null, msg);
    }

    public PbBaseEvent(String momoId, T msg) {
        this.momoId = momoId;
        this.msg = msg;
    }

    public T getMsg() {
        return msg;
    }

    public String getMomoId() {
        return momoId;
    }
}
