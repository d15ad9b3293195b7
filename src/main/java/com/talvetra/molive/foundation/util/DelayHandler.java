package com.talvetra.molive.foundation.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler of delayed messages on the main thread.
 */
public class DelayHandler extends Handler {
    public DelayHandler() {
        // Bound to the main looper, so it may be built on any thread.
        super(Looper.getMainLooper());
    }
}
