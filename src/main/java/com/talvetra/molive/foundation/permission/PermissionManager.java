package com.talvetra.molive.foundation.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talvetra.molive.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's runtime permissions (camera, microphone) for its connect modes: checks them,
 * and asks the page in front for the missing ones.
 */
public class PermissionManager implements ComponentEventHub {
    /**
     * Eagerly created single instance; it holds no state, and every check reads the current
     * grants.
     */
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /** Asks this activity for those of the permissions that are missing. */
    public void requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = missing(permissions);
        if (!missing.isEmpty() && activity != null) {
            // Request code 0 is used here; the answer comes to this activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        }
    }

    /** True when all are granted; else asks for the missing ones (requestCode) and answers false. */
    @Override
    public boolean checkPermissions(int requestCode, String[] permissions) {
        List<String> missing = missing(permissions);
        Activity activity = AppManager.getInstance().getCurrentActivity();
        // With no activity in front nothing is asked, yet the answer is still false if any are
        // missing.
        if (!missing.isEmpty() && activity != null) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
        return missing.isEmpty();
    }

    /**
     * Checked against the app context, not an activity; an empty array yields no missing
     * permissions, so checkPermissions answers true.
     */
    private static List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppManager.getInstance().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
