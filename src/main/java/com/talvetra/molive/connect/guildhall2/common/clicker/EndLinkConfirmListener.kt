/*
 * Confirm handler for the end-link dialog: it records the click, then runs the callback given at
 * construction, which does the actual close.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

internal class EndLinkConfirmListener(val callback : () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(dialog, which)
        callback()
    }
}
