/*
 * Shared dialog button listener for buttons with no behaviour of their own: it only reports the
 * press to the auto-tracker.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

object DialogTrackClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        MomoAutoTrackerHelper.trackDialog(di, i)
    }
}
