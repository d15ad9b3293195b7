package com.talvetra.molive.livesdk.template;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks the permissions a link needs in its activity, and asks the user for the missing ones; the
 * answer comes to the activity with the request code.
 */
public class PermissionManager {
    private final Activity activity;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /** Whether all are granted; if not, asks for them. */
    public boolean checkPermissions(int requestCode, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
