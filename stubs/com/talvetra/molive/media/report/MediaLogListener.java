// Stand-in for the media engine's log reports (com.talvetra.molive.media), which is not rebuilt
// here: what hears the media log reports while registered.
package com.talvetra.molive.media.report;

public interface MediaLogListener {
    /** A link user's mic volume. */
    default void notifyMicVolume(int userId, int volume) {
    }

    /** Time to send the link's heartbeat. */
    default void sendHeartbeatIfEnabled() {
    }

    /** The push failed and should be retried. */
    default void showErrorAndRetry() {
    }

    /** The link's heartbeat report failed. */
    default void reportHeartbeatFailure() {
    }
}
