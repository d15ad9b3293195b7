package com.talvetra.molive.data;

import com.talvetra.molive.foundation.util.ScreenUtils;
import android.graphics.Typeface;

import com.talvetra.molive.api.beans.RoomProfileCheckProtEntity;

/**
 * What the live module keeps for the whole app: the typeface of its counters, and the current
 * user's anchor tool checks.
 */
public final class AppDataCenter {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no lock.
     */
    private static final AppDataCenter instance = new AppDataCenter();
    private RoomProfileCheckProtEntity.DataEntity checkProtData;

    public static AppDataCenter getInstance() {
        return instance;
    }

    public boolean isConnected() {
        // Asks for the network state on every call; nothing is cached.
        return ScreenUtils.isNetworkAvailable();
    }

    private long timeOffset;

    /** How far the phone's clock is ahead of the server's, in milliseconds (0 until known). */
    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    /** The typeface of countdowns and numbers. */
    public Typeface getTypeface() {
        // Always the platform's bold default; no font is loaded.
        return Typeface.DEFAULT_BOLD;
    }

    /** The user's last anchor tool checks, or null before the first. */
    public RoomProfileCheckProtEntity.DataEntity getCheckProtData() {
        return checkProtData;
    }

    public void setCheckProtData(RoomProfileCheckProtEntity.DataEntity checkProtData) {
        this.checkProtData = checkProtData;
    }

    /** Whether the user passed both anchor tool checks. */
    public boolean isAnchorToolEnabled() {
        // False until a check has arrived. Both getSj() and getZm() must be exactly 1.
        return checkProtData != null && checkProtData.getSj() == 1 && checkProtData.getZm() == 1;
    }
}
