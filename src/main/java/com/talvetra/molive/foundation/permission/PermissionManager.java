package com.talvetra.molive.foundation.permission;

/**
 * The live room's runtime permissions (camera, microphone) for its connect modes.
 */
public class PermissionManager implements ComponentEventHub {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }
}
