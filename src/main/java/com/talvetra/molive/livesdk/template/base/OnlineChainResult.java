package com.talvetra.molive.livesdk.template.base;

/**
 * How a link's online chain ended, and the value it reports with it.
 */
public class OnlineChainResult {
    private final boolean success;
    /**
     * Kept with either outcome; nothing here checks or limits its range.
     */
    private final float numValue;

    public OnlineChainResult(boolean success, float numValue) {
        this.success = success;
        this.numValue = numValue;
    }

    public boolean isSuccess() {
        return success;
    }

    public float getNumValue() {
        return numValue;
    }
}
