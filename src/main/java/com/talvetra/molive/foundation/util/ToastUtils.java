/*
 * Shows short toasts with the context ScreenUtils holds, on the main thread whichever thread
 * calls; an empty text or a missing context shows nothing.
 */
package com.talvetra.molive.foundation.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread.
 */
public final class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(int resId) {
        // Checked first because reading the string needs that context's resources.
        if (ScreenUtils.getContext() != null) {
            show(ScreenUtils.getString(resId));
        }
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text) || ScreenUtils.getContext() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ScreenUtils.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            // The posted toast reads the context again when it runs.
            mainHandler.post(() -> Toast.makeText(ScreenUtils.getContext(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
