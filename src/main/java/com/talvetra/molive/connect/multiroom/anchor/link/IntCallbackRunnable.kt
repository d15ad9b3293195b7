package com.talvetra.molive.connect.multiroom.anchor.link

// Passes the captured reason to the callback when run.
class IntCallbackRunnable constructor(private val callback: (Int) -> Unit, private val reason: Int) : Runnable {
    /**
     * The reason is fixed when the runnable is built, so every run passes the same value.
     */
    override fun run() {
        callback(reason)
    }
}
