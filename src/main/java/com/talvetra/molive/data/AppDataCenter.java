package com.talvetra.molive.data;

import com.talvetra.molive.api.beans.RoomProfileCheckProtEntity;

/**
 * What the live module learnt about the current user while it runs.
 */
public final class AppDataCenter {
    private static final AppDataCenter INSTANCE = new AppDataCenter();
    private RoomProfileCheckProtEntity.DataEntity checkProtData;

    private AppDataCenter() {
    }

    public static AppDataCenter getInstance() {
        return INSTANCE;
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
        return checkProtData != null && checkProtData.getSj() == 1 && checkProtData.getZm() == 1;
    }
}
