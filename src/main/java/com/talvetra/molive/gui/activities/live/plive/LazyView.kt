package com.talvetra.molive.gui.activities.live.plive

import android.view.View

/**
 * A layer of the live room's layout that the modes put their views in.
 */
class LazyView(@get:JvmName("getLayoutView") val view: View) {
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(): T = view as T
}
