/*
 * A dialog button listener that only records the click with the auto tracker.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

internal object TrackingClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = MomoAutoTrackerHelper.trackDialog(di, i)
}
