/*
 * Implements every flow callback as an empty method, so a listener can extend it and override only
 * the events it needs.
 */
package com.talvetra.molive.social.radio.media.pipeline.callback;

/**
 * A publish flow listener that hears what it overrides.
 */
public class PipelineAdapter implements PipelineFlowListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onStartFailed(int code) {
    }

    @Override
    public void onStartError(int code, String msg) {
    }

    @Override
    public void onConnectError(int code, String msg) {
    }
}
