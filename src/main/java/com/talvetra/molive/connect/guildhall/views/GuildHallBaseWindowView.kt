package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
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

    init {
        initView()
    }

    /** Builds the window's views; runs once, when it is created. */
    open fun initView() {}

    /** Stops what the window plays. */
    open fun stop() {}

    open fun stopAnimation() {}

    open fun stopCountdown() {}

    /** Clears what the window shows. */
    open fun reset() {}

    open fun resetScores() {}

    /** The window is taken away: it stops and clears. */
    open fun release() {
        stop()
        stopCountdown()
        reset()
    }

    open fun findCachedView(id: Int): View? = findViewById(id)

    /** Whether the user may close the window. */
    open fun isClosable(): Boolean = true

    /** Whether the window takes touches over what lies under it. */
    open fun isOverlayInteractive(): Boolean = true
}
