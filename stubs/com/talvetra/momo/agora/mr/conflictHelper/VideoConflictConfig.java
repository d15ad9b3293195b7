// Stand-in for the RTC engine's conflict helper (com.talvetra.momo.agora): the video businesses
// that can't run at the same time.
package com.talvetra.momo.agora.mr.conflictHelper;

public final class VideoConflictConfig {
    private VideoConflictConfig() {
    }

    public enum BusinessType {
        NEW_RADIO
    }
}
