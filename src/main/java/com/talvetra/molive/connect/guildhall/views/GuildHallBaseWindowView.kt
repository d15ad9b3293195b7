package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.util.AttributeSet
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.connect.window.AbsWindowView

/**
 * Shared base for guild hall window views; each subclass inflates its own layout and returns its
 * own window type.
 */
abstract class GuildHallBaseWindowView : AbsWindowView, BaseView {
    var momoId: String? = null
    var encryptId: String? = null
    /**
     * Defaults to 0 until the owner assigns a slot.
     */
    var windowPosition: Int = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
