/*
 * A shared click listener that only reports the click to the auto tracker.
 */
package com.talvetra.molive.connect.flashchat.c

import android.view.View

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

object TrackClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        MomoAutoTrackerHelper.trackViewOnClick(v)
    }

}
