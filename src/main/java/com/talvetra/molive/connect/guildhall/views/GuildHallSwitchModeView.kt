/*
 * A window view that inflates the switch-mode layout and lets callers set its label.
 */
package com.talvetra.molive.connect.guildhall.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.molive.connect.window.AbsWindowView
import com.talvetra.molive.sdk.R

@SuppressLint("ViewConstructor")
class GuildHallSwitchModeView @JvmOverloads constructor(context: Context) : AbsWindowView(context) {

    private val iconView: ImageView
    private val textView: TextView

    init {
        View.inflate(context, R.layout.hani_guild_hall_switch_mode, this)
        iconView = findViewById(R.id.iv)
        textView = findViewById(R.id.tv)
    }

    fun setText(text: String) {
        textView.text = text
        // Invalidates so the window redraws with the new label.
        invalidate()
    }

    /**
     * The timer view returns 127, so each of these views reports its own window type.
     */
    override fun getWindowType(): Int =
        125
}
