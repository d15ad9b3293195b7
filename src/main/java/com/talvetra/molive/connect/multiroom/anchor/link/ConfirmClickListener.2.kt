package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

/**
 * Handles the confirm button of the end-live dialog; it tears down the link and then closes the
 * room.
 */
internal class ConfirmClickListener(private val outer: AnchorLinkCallback) : DialogInterface.OnClickListener {

    private val presenter get() = outer.presenter

    override fun onClick(di: DialogInterface, i: Int) {
        MomoAutoTrackerHelper.trackDialog(di, i)
        // exitLink and closeRoom run only from the releaseLink callback, so they follow the
        // release step.
        presenter.releaseLink(1) {
            presenter.exitLink(1, 0)
            presenter.linkManager.closeRoom(presenter.roomId)
        }

    }
}
