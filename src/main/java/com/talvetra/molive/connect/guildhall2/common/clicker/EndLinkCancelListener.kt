/*
 * Cancel handler for the end-link dialog: it only records the click with the tracker and does
 * nothing else.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

internal object EndLinkCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(dialog, which)
    }
}
