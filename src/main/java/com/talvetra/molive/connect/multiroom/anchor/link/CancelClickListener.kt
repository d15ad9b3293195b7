package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

// Button listener that only reports the click to the tracker.
object CancelClickListener : DialogInterface.OnClickListener {
    /**
     * The dialog and button index go to the tracker as given. This listener takes no other action,
     * so the dialog's own dismissal is the whole effect.
     */
    override fun onClick(di: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(di, which)
    }
}
