package com.talvetra.molive.connect.baseconnect;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's plain connect mode. Its link panel belongs to the larger program; here it is the
 * mode the anchor falls back to: supported only where it is the default (the last of the list),
 * with no controller of its own.
 */
public class BaseConnectMode extends PlaceholderConnectMode {
    private final boolean isDefault;

    public BaseConnectMode(ModeCallbacks callbacks, boolean isDefault) {
        super(callbacks);
        this.isDefault = isDefault;
    }

    @Override
    public boolean isSupport() {
        return isDefault;
    }
}
