// Stand-in for the publishing engine's reports (com.talvetra.molive.media): what the engine tells a
// registered listener (a link user's mic volume, heartbeat time, a push that must be retried).
package com.talvetra.molive.media.report;

public interface MediaLogListener {
    void notifyMicVolume(int userId, int volume);

    void sendHeartbeatIfEnabled();

    void showErrorAndRetry();
}
