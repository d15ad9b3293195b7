/*
 * Inflates the random seat layout into a FrameLayout and keeps its icon and text views, of which
 * only the text is changed here.
 */
package com.talvetra.molive.connect.guildhall.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.molive.sdk.R

@SuppressLint("ViewConstructor")
class GuildHallRandomSeatView @JvmOverloads constructor(context: Context) : FrameLayout(context) {

    private val iconView: ImageView
    private val textView: TextView

    init {
        View.inflate(context, R.layout.hani_layout_guild_hall_random_seat, this)
        iconView = findViewById(R.id.iv)
        textView = findViewById(R.id.tv)
    }

    fun setText(text: String) {
        textView.text = text
        // Asks for a redraw after the label changes.
        invalidate()
    }
}
