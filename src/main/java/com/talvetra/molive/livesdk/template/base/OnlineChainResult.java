package com.talvetra.molive.livesdk.template.base;

/**
 * How a link's online chain ended.
 */
public class OnlineChainResult {
    private final boolean success;

    public OnlineChainResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
