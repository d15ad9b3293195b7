package com.talvetra.molive.foundation.lifecycle

import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber

/**
 * Something whose subscribers live with its holder: they are registered as they are added from
 * onLifeBegin, and unregistered when its life ends.
 */
interface LifecycleAware {
    val holder: LifecycleHolder

    fun onLifeBegin() {
        // A holder reused after onLifeEnd starts with no subscribers; they must be added again.
        holder.onAttach()
    }

    fun onLifeEnd() {
        holder.destroy()
    }
}
