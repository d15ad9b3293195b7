package com.talvetra.molive.connect.basepk.controller;

import android.view.View;

import com.talvetra.molive.api.beans.RoomProfile;

/**
 * How a PK of the room runs: how long the anchor waits for the opponent's picture.
 */
public class BasePkConfig {
    /** The opponent's picture must arrive within this time, or the PK times out. */
    static final long CONNECT_TIMEOUT_MS = 30_000;

    final long connectTimeoutMs;

    private BasePkConfig(long connectTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
    }

    /**
     * The profile and root view are not read, so every room gets the same 30 s timeout.
     */
    public static BasePkConfig create(RoomProfile.DataEntity profile, View rootView) {
        return new BasePkConfig(CONNECT_TIMEOUT_MS);
    }
}
