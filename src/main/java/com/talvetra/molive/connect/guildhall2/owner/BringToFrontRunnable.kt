/*
 * Attaches a view to a window view and raises that window's container in front of its sibling
 * views.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.view.View
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2

class BringToFrontRunnable(private val w: View?, private val windowView: GuildHallWindowView2?) : Runnable {
    override fun run() {
        // Without a view there is nothing to attach, so the container is not raised either.
        if (w != null) {
            windowView?.attachView(w)
            windowView?.container?.bringToFront()
        }
    }
}
