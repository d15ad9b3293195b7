/*
 * Plays a one-shot SVGA begin animation in the middle of the guild hall. initView inflates the
 * layout and hides the animation view. playBeginAnimation shows it, plays the given URL and hides
 * it again when playback finishes or fails to load. The view's visibility doubles as a busy flag,
 * so requests made while it is showing are ignored.
 */
package com.talvetra.molive.connect.guildhall.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.talvetra.molive.sdk.R
import com.talvetra.svgaplayer.SVGAAnimListenerAdapter
import com.talvetra.svgaplayer.SVGAVideoEntity
import com.talvetra.molive.connect.guildhall.views.begin_svga as beginSvgaView

/**
 * 公会大厅中部 SVGA 动画
 */
class GuildHallMidSvgaView : GuildHallBaseWindowView {

    override fun getWindowType(): Int = 152

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView() {
        super.initView()
        inflate(context, R.layout.hani_guild_hall_mid_svgaview, this)
        // Starts hidden so that the first playBeginAnimation passes the visibility guard.
        beginSvgaView?.visibility = View.GONE
    }

    fun playBeginAnimation(url: String?, onComplete: (() -> Unit)?) {
        // An empty or null URL returns without invoking onComplete.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // A showing animation rejects new requests, and their onComplete is never called.
        if (beginSvgaView?.visibility == View.VISIBLE) {
            return
        }
        beginSvgaView?.visibility = View.VISIBLE
        beginSvgaView?.startSVGAAnimWithListener(url, 1, object : SVGAAnimListenerAdapter() {
            override fun loadResError(msg: String) {
                super.loadResError(msg)
                // Load failure and normal finish end the same way: callback first, then hide,
                // which reopens the guard for the next call.
                onComplete?.invoke()
                beginSvgaView?.visibility = View.GONE
            }

            override fun onFinished() {
                super.onFinished()
                onComplete?.invoke()
                beginSvgaView?.visibility = View.GONE
            }

            override fun onLoadSuccess(videoItem: SVGAVideoEntity) {
                super.onLoadSuccess(videoItem)
            }
        })
    }

    override fun stopAnimation() {
    }
}
