package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

// Negative button of the close-room dialog; only reports the click to the tracker.
object DismissClickListener : DialogInterface.OnClickListener {
    /**
     * The dialog's own dismissal is the only effect beyond the tracked click.
     */
    override fun onClick(di: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(di, which)
    }
}
