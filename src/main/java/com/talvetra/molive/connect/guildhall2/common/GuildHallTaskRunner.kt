package com.talvetra.molive.connect.guildhall2.common

import android.os.Handler
import android.os.Looper

/**
 * Runs the hall's deferred work on the main thread, after the callback that posts it; once
 * released it drops what is still pending and takes nothing more.
 */
class GuildHallTaskRunner {
    private val handler = Handler(Looper.getMainLooper())
    private var released = false

    fun post(task: () -> Unit) {
        if (!released) {
            handler.post(task)
        }
    }

    fun release() {
        released = true
        // A null token removes every task still pending on this handler, and the flag stops later
        // posts from queuing.
        handler.removeCallbacksAndMessages(null)
    }
}
