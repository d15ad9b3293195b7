/*
 * A window view that shows the slay message: a line of text and a warning background whose alpha
 * pulses while visible. Callers switch what is shown through slayBgType, slayText and
 * slayTextSize. Each setter pushes a change to its view only when the value differs. reset()
 * restores the defaults when the view leaves the window.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.talvetra.molive.connect.window.AbsWindowView
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R
import com.talvetra.svgaplayer.view.MomoSVGAImageView

class PkSlayView(context: Context) : AbsWindowView(context) {
    private var alphaAnimator: ValueAnimator? = null
    /**
     * Inflating here also fills the lateinit views declared below. Those have no initializers, so
     * the assignments made during construction stay.
     */
    private var slayView: View = inflate(context, R.layout.hani_view_window_guild_hall_battle_pk_slay, this).let {
        val slayView = it.findViewById<View>(R.id.fl_slay)
        textView = it.findViewById(R.id.slay_tv)
        warnView = it.findViewById(R.id.slay_warn)
        svgaView = it.findViewById(R.id.slay_anim)
        slayView
    }
    private lateinit var textView: TextView
    private lateinit var warnView: View
    private lateinit var svgaView: MomoSVGAImageView

    var slayBgType = BG_TYPE_HIDDEN
        set(value) {
            // Repeated values and values outside 0..1 are ignored, so the animation restarts only
            // when the type actually changes.
            if (field == value || value < 0 || value > 1) return
            field = value
            when (field) {
                BG_TYPE_VISIBLE -> {
                    warnView.visibility = VISIBLE
                    startAlphaAnimation()
                }
                BG_TYPE_HIDDEN -> {
                    warnView.visibility = GONE
                    alphaAnimator?.cancel()
                }
            }
        }
    var slayText: CharSequence? = null
        set(value) {
            if (field == value) return
            field = value
            textView.text = value
        }
    var slayTextSize = ScreenUtils.pxToDp(ScreenUtils.getDimenPx(R.dimen.f7)).toFloat()
        set(value) {
            if (field == value) return
            field = value
            textView.textSize = value
        }

    override fun getWindowViewId(): String {
        return "PkSlayView"
    }

    override fun getWindowType(): Int {
        return 130
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    /**
     * slayText goes through its setter, but textView is also cleared directly, so it empties even
     * if the field was already null. Setting the hidden type cancels the pulse only if the
     * background was visible.
     */
    fun reset() {
        slayText = null
        slayBgType = BG_TYPE_HIDDEN
        slayTextSize = ScreenUtils.pxToDp(ScreenUtils.getDimenPx(R.dimen.f7)).toFloat()
        textView.text = ""
    }

    private fun startAlphaAnimation() {
        alphaAnimator?.cancel()
        val startAlpha = 85
        val endAlpha = 255
        // Pulses the background alpha from 85 to 255 and back, 1000 per leg, without end. Any
        // earlier animator is cancelled first, so only one runs.
        alphaAnimator = ValueAnimator.ofInt(startAlpha, endAlpha).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
            interpolator = LinearInterpolator()
            this.addUpdateListener {
                val alpha = it.animatedValue as Int
                warnView.background?.alpha = alpha
            }
        }
        alphaAnimator?.start()
    }

    companion object {
        val BG_TYPE_HIDDEN = 0
        val BG_TYPE_VISIBLE = 1
    }

}
