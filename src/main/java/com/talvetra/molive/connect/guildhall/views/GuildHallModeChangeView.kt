/*
 * Wraps one inflated layout in a RelativeLayout and exposes its text view, so callers can set the
 * mode-change text; every constructor inflates the same layout.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvetra.molive.sdk.R

class GuildHallModeChangeView : RelativeLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.hani_view_guild_hall_mode_change, this)
        mTvText = findViewById(R.id.tv_text)
    }

    /**
     * Set by initView in each constructor; stays null if the layout has no view with that id.
     */
    var mTvText: TextView? = null

}
