package com.talvetra.molive.connect.guildhall2.common

import android.os.Handler
import android.os.Looper

/**
 * Runs the hall's player work on the main thread after what is queued there now; what is still
 * waiting when it is released doesn't run.
 */
class HallPlayerHelper {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }

    fun release() {
        // This clears only what is pending now; nothing marks this helper as released, so later
        // posts still run.
        handler.removeCallbacksAndMessages(null)
    }
}
