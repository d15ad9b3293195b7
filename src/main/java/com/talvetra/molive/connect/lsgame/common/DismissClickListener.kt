/*
 * Click listener that records the click with the auto tracker and then dismisses the presenter it
 * was built with.
 */
package com.talvetra.molive.connect.lsgame.common

import android.view.View
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

private class DismissClickListener internal constructor(private val presenter: GuildHallAnchorPresenter) : View.OnClickListener {
    override fun onClick(v: View) {
        MomoAutoTrackerHelper.trackViewOnClick(v)
        this.presenter.dismiss()
    }
}
