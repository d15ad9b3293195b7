/*
 * Confirm-button handler that ends the link and closes the room in one of two ways. Built with an
 * AnchorLinkCallback, it releases the link through that callback's presenter; once the release
 * completes, it exits the link and closes the room. Otherwise it does the same through the owner
 * controller of the WindowViewListener. With neither set, it only tracks the click.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

class ConfirmClickListener constructor(private val windowViewListener: WindowViewListener?) : DialogInterface.OnClickListener {
    private var outer: AnchorLinkCallback? = null

    internal constructor(outer: AnchorLinkCallback) : this(null as WindowViewListener?) {
        this.outer = outer
    }

    private val presenter get() = outer!!.presenter

    override fun onClick(di: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(di, which)
        if (outer != null) {
            presenter.releaseLink(1) {
                presenter.exitLink(1, 0)
                presenter.linkManager.closeRoom(presenter.getRoomId())
            }
            return
        }
        val windowViewListener = windowViewListener ?: return
        windowViewListener.owner.stopLink(1) {
            windowViewListener.owner.quitMultiRoom(1, 0)
            AnchorLinkController.getLinkPresenter(windowViewListener.owner).closeRoom(windowViewListener.owner.getRoomId())
        }
    }
}
