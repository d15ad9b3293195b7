/*
 * On a dialog click, records it for tracking, then releases the link with 1 and runs exitLink with
 * the stored reason through releaseLink's block.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

internal class RetryClickListener(private val presenter: MultiRoomLinkPresenter, private val reason: Int) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        MomoAutoTrackerHelper.trackDialog(di, i)
        presenter.releaseLink(1) {
            presenter.exitLink(reason, 0)
        }
    }

}
