package com.talvetra.molive.foundation.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's runtime permissions (camera, microphone) for its connect modes.
 */
public class PermissionManager implements ComponentEventHub {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private Activity activity;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /** The activity in which the permissions are asked for from now on. */
    public void requestPermissions(Activity activity, String[] permissions) {
        this.activity = activity;
    }

    @Override
    public boolean checkPermission(int requestCode, String[] permissions) {
        if (activity == null) {
            return false;
        }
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
