// Stand-in for the media engine's log reports (com.talvetra.molive.media), which is not rebuilt
// here: what hears the media log reports while registered.
package com.talvetra.molive.media.report;

public interface MediaLogListener {
    /** The link's heartbeat report failed. */
    default void reportHeartbeatFailure() {
    }
}
