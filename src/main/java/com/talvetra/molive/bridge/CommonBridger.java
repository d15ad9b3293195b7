package com.talvetra.molive.bridge;

/**
 * What the host app does for the live module: loading the resources a business needs before it
 * opens.
 */
public interface CommonBridger {
    /**
     * The listener is told the outcome: onSuccess, or onFailed with a message.
     */
    interface SyncResourceListener {
        void onSuccess();

        void onFailed(String errorMsg);
    }

    /**
     * Makes sure the video-match resources are loaded, then tells the listener.
     *
     * @param block    whether the caller waits for the load before opening anything
     * @param showTips whether a failure is told to the user
     */
    void needBlockVideoMatchResource(SyncResourceListener listener, boolean block, boolean showTips);
}
