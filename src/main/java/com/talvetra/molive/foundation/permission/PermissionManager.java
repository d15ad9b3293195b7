package com.talvetra.molive.foundation.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the runtime permissions a page needs, and asks for the missing ones.
 */
public class PermissionManager {
    private final Activity activity;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /** True when all are granted; else asks for the missing ones (requestCode) and answers false. */
    public boolean checkPermissions(int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
