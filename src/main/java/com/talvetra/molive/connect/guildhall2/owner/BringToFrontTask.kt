/*
 * When the view is non-null, it is added to the host as a video view and the host's container is
 * brought to the front.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.view.View
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2

internal class BringToFrontTask(
    private val view: View?,
    private val host: GuildHallWindowView2?
) : Runnable {
    override fun run() {
        view?.let {
            host?.addVideoView(it)
            host?.containerView?.bringToFront()
        }
    }
}
