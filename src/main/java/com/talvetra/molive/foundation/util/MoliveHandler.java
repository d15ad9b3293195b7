package com.talvetra.molive.foundation.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler of the main thread.
 */
public class MoliveHandler extends Handler {
    public MoliveHandler() {
        // Bound to the main looper, so it may be built on any thread.
        super(Looper.getMainLooper());
    }
}
