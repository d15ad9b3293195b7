/*
 * Shows a single text label whose taps go first to the auto-tracking helper and then to a callback
 * the caller supplies; setText replaces the label text and forces a redraw.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.connect.window.AbsWindowView
import com.talvetra.molive.sdk.R

class GuildHallBattleAgainView(context: Context) : AbsWindowView(context) {
    private val titleText: TextView

    init {
        inflate(context, R.layout.hani_guild_hall_battle_again, this)
        titleText = findViewById(R.id.tv)
    }

    override fun getWindowType(): Int {
        return 125
    }

    /**
     * Wraps the callback so every click is recorded by the tracker before the callback runs;
     * setting a new callback replaces the previous listener on the label.
     */
    private class ButtonClickListener(private val callback: () -> Unit): View.OnClickListener{
        override fun onClick(v: View?) {
            MomoAutoTrackerHelper.trackViewOnClick(v)
            callback()
        }
    }

    fun setBtnClickListener(callback: () -> Unit) {
        titleText.setOnClickListener(ButtonClickListener(callback))
    }
    fun setText(text: String) {
        titleText?.setText(text)

        invalidate()
    }
}
