package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

class ConfirmClickListener constructor(private val windowViewListener: WindowViewListener) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(di, which)
        // The room is quit and closed only inside the stopLink callback, so both steps wait until
        // the link has stopped. Reason 1 is passed on unchanged.
        windowViewListener.owner.stopLink(1) {
            windowViewListener.owner.quitMultiRoom(1, 0)
            AnchorLinkController.getLinkPresenter(windowViewListener.owner).closeRoom(windowViewListener.owner.getRoomId())
        }
    }
}
