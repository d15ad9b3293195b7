package com.talvetra.molive.foundation.permission;

/**
 * Texts of the live room's runtime permissions.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    /** Why linking needs the camera and microphone the user refused. */
    public static String getDeniedTips() {
        // One fixed text, whatever permission was refused.
        return "连线需要相机和麦克风权限，请在设置中开启";
    }
}
