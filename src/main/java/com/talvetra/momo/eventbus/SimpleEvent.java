package com.talvetra.momo.eventbus;

/**
 * An app-wide event on the served EventBus: a type and its value.
 */
public class SimpleEvent {
    private final String type;
    private final String value;

    /**
     * Both fields are fixed at construction; nothing here rejects null.
     */
    public SimpleEvent(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
