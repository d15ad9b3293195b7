/*
 * Inflates a small window layout once and lets callers replace its label text.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.molive.connect.window.AbsWindowView
import com.talvetra.molive.sdk.R

class GuildHallInteractivePkView : AbsWindowView {

    constructor(context: Context) : super(context)

    /**
     * These fields are declared above the init block, so their null initializers run first and do
     * not overwrite the lookups below.
     */
    private var iconView: ImageView? = null
    private var textView: TextView? = null

    init {
        inflate(context, R.layout.hani_guild_hall_interactive_pk, this)
        iconView = findViewById(R.id.iv)
        textView = findViewById(R.id.tv)
    }

    override fun getWindowType(): Int {
        return 126
    }
    
    fun setText(s: String) {
        textView?.let {
            it.text = s
        }
        invalidate()
    }
}
