package com.talvetra.molive.livesdk.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions a link needs in its activity, and asks the user for the missing ones; the
 * answer comes to the activity with the request code. What waits for them runs when they are
 * granted, and is dropped when they are denied.
 */
public class PermissionManager {
    private final Activity activity;
    /**
     * Actions waiting for a grant. While any wait, new requests queue behind them instead of
     * asking the user again.
     */
    private final List<Runnable> waiting = new ArrayList<>();

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /** Whether all are granted; if not, asks for them. */
    public boolean checkPermissions(int requestCode, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // At the first missing permission, the whole array is asked for, granted ones
                // included.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /** Runs now when all are granted; else once they are (asking the user one request at a time). */
    public void checkPermissions(int requestCode, String[] permissions, Runnable onGranted) {
        if (!waiting.isEmpty()) {
            // Queued as a fresh check, so it is rechecked (and asked for if still missing) when
            // the earlier grant runs the queue.
            waiting.add(() -> checkPermissions(requestCode, permissions, onGranted));
        } else if (checkPermissions(requestCode, permissions)) {
            onGranted.run();
        } else {
            waiting.add(onGranted);
        }
    }

    /** The user allowed them: what waited runs. */
    public void onPermissionGranted(int requestCode) {
        // The list is copied and cleared first, so checks queued again during the loop land in the
        // empty list. Every waiting action runs, whatever the request code.
        List<Runnable> granted = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable runnable : granted) {
            runnable.run();
        }
    }

    /** The user refused them: what waited is dropped, and the user is told why they are needed. */
    public void showDeniedDialog(String tips) {
        // Every waiting action is dropped, queued checks for other permissions included.
        waiting.clear();
        new AlertDialog.Builder(activity).setMessage(tips).setPositiveButton("知道了", null).show();
    }
}
