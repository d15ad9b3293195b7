/*
 * Confirm handler for closing a slave: it tracks and traces the click, stops the link with code 1,
 * then quits passing the stored position and reason 0.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.connect.multiroom.pk.TraceReporter

class SlaveCloseClickListener constructor(private val presenter: AnchorLinkController, private val position: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(di, which)
        TraceReporter.traceTypedNumber("slaveClose")
        presenter.stopLink(1) {
            presenter.quitMultiRoom(position, 0)
        }
    }
}
