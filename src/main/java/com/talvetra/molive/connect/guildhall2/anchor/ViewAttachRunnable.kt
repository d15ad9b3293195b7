/*
 * Attaches a non-null view to the link panel, then brings the panel's layout to the top of its
 * parent's drawing order.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import android.view.View
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2

class ViewAttachRunnable(private val view: View?, private val linkPanel: GuildHallWindowView2?) : Runnable {
    override fun run() {
        view?.let {
            linkPanel?.attachView(it)
            linkPanel?.panelLayout?.bringToFront()
        }
    }
}
