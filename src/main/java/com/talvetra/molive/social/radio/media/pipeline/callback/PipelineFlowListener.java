package com.talvetra.molive.social.radio.media.pipeline.callback;

/**
 * What a publish flow tells its listener: it started, connected, or failed to start or connect.
 */
public interface PipelineFlowListener {
    void onStart();

    void onConnected();

    /**
     * Only a code here; the two error callbacks also carry a message.
     */
    void onStartFailed(int code);

    void onStartError(int code, String msg);

    void onConnectError(int code, String msg);
}
