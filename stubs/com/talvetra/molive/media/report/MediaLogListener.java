// Stand-in for the media engine's log reporting (com.talvetra.molive.media): hears that the link's
// heartbeat report failed.
package com.talvetra.molive.media.report;

public interface MediaLogListener {
    void reportHeartbeatFailure();
}
