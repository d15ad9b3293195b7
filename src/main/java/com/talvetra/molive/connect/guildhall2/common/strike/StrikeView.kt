/*
 * Draws the strike banner: a title counting down the remaining seconds, a subtitle with the
 * multiplier, and a rounded progress bar whose color split moves from a starting ratio toward the
 * end over the strike time. update starts three things together: the wipe animation on the
 * progress view's background, a scale pulse on the whole view, and a per-second timer that
 * rewrites the title and calls dismiss once one second or less remains. dismiss stops the timer,
 * the pulse and the wipe, and hide does the same.
 */
package com.talvetra.molive.connect.guildhall2.common.strike

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import com.talvetra.molive.connect.pkarena.view.PkArenaBaseWindowView
import com.talvetra.molive.foundation.util.CountDownTimer2
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

/**官会混战狩猎界面
 */
class StrikeView : PkArenaBaseWindowView {
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    /**
     * One WipeDrawable is shared across updates; its start method replaces the animator each time.
     */
    private val mWipeDrawable by lazy { WipeDrawable() }
    private var progressView: View? = null
    private var countdownTimer: CountDownTimer2? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun update(ratio: Float, strikeRemainTime: Int, strikeTimes: Float) {
        // The wipe starts at no less than 0.05 and runs up to 0.99. A negative remaining time
        // becomes 0, and the seconds are turned into milliseconds for startWipe.
        val startRatio = ratio.coerceAtLeast(0.05f)
        val duration = strikeRemainTime.coerceAtLeast(0)
        startWipe(startRatio, duration * 1000)

        titleView?.run {
            text = String.format(ScreenUtils.getString(R.string.hani_pk_arena_window_timer_crit), duration)
        }
        subtitleView?.run {
            text = "期间PK值享${strikeTimes}倍加成"
        }
    }

    fun dismiss() {
        cancelTimer()
        breathAnim.cancel()
        mWipeDrawable.reset()
    }

    private fun cancelTimer() {
        countdownTimer?.cancel()
    }

    private fun startWipe(startRatio: Float, duration: Int) {
        // The pulse is started afresh on each update.
        setBreathing(true)
        progressView?.background = mWipeDrawable
        mWipeDrawable.start(startRatio, duration, WipeEndListener())
        countdownTimer?.cancel()
        // duration here is already in milliseconds, so the timer covers the same span as the wipe
        // and ticks each second.
        countdownTimer = CountdownTimer(this, duration, duration.toLong(), 1000L)
        countdownTimer?.start()
    }

    private fun setBreathing(isBreath: Boolean) {
        if (isBreath) {
            // The scale swings between 1 and 1.2 and back, 500 ms each way, with an overshoot at
            // each end, until it is cancelled.
            breathAnim.run {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                interpolator = OvershootInterpolator(4f)
                duration = 500L
                addUpdateListener { animation: ValueAnimator ->
                    scaleX = (animation.animatedValue as Float)
                    scaleY = (animation.animatedValue as Float)
                }
                start()
            }

        } else {
            breathAnim.cancel()
            scaleX = 1f
            scaleY = 1f
        }
    }

    private val breathAnim by lazy { ObjectAnimator.ofFloat(1f, 1.2f) }


    override fun initViews() {
        super.initViews()
        inflateViews()
    }

    private fun inflateViews() {
        val view = inflate(context, R.layout.hani_view_guild_hall_battle_strike_view, this)
        titleView = view.findViewById<View>(R.id.tv_cc_title) as TextView
        subtitleView = view.findViewById<View>(R.id.tv_cc_subtitle) as TextView
        progressView = view.findViewById(R.id.v_cc_bg_progress)
        // This static background is shown until the first update swaps in the WipeDrawable.
        progressView?.setBackgroundResource(R.drawable.hani_window_view_pk_arena_timer_bg)
    }

    fun hide() {
        dismiss()
    }

    override fun getWindowType(): Int {
        return 24
    }


    /**
     * Fills its bounds with a pill shape whose color split moves with progress. The split is
     * driven by a ValueAnimator that start replaces.
     */
    class WipeDrawable : Drawable() {
        private val paint = Paint()

        private var startColor = Color.parseColor("#eb5a80")
        private var endColor = Color.parseColor("#fa1944")

        private var animator: ValueAnimator = ObjectAnimator.ofFloat(0f, 0.99f)

        private var progress = 0f

        fun reset() {
            animator.removeAllUpdateListeners()
            animator.removeAllListeners()
            // Listeners are removed before cancel, so cancelling sends no end callback to the old
            // listener.
            animator.cancel()
            paint.reset()
        }

        fun start(startRatio: Float, duration: Int, listener: Animator.AnimatorListener) {
            // The previous animator is stopped and detached before a new one replaces it.
            animator.removeAllUpdateListeners()
            animator.removeAllListeners()
            animator.cancel()
            // The new animator runs from startRatio to 0.99 over duration milliseconds and redraws
            // on each frame through invalidateSelf.
            animator = ObjectAnimator.ofFloat(startRatio, 0.99f)
            animator.duration = duration.toLong()
            animator.addUpdateListener {
                progress = it.animatedValue as Float
                invalidateSelf()
            }
            animator.addListener(listener)
            animator.start()
        }

        /**
         * The shader is rebuilt on every frame from the current bounds. The corner radius is half
         * the height, so both ends are round.
         */
        override fun draw(canvas: Canvas) {
            paint.reset()
            //渐变色背景
            if (startColor != endColor) {
                // The two stops sit at 1 - progress and 0.01 below it. With progress 0.4 they are
                // 0.6 and 0.59, so the change between the two colors falls near 60% of the width
                // and moves left as progress rises.
                val shader = LinearGradient(
                    0f,
                    0f,
                    bounds.width().toFloat(),
                    0f,
                    intArrayOf(startColor, endColor),
                    floatArrayOf(1f - progress, 1f - progress - 0.01f),
                    Shader.TileMode.CLAMP
                )
                paint.shader = shader
            } else {
                //纯色背景
                paint.color = startColor
            }
            //绘制圆角矩形
            canvas.drawRoundRect(
                RectF(
                    0f,
                    0f,
                    bounds.width().toFloat(),
                    bounds.height().toFloat()
                ),
                bounds.height() / 2f,
                bounds.height() / 2f,
                paint
            )
        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }
    }


    internal class WipeEndListener : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }


    internal class CountdownTimer(
        private val owner: StrikeView,
        private val critValue: Int,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer2(millisInFuture, countDownInterval) {
        override fun onFinish() {
        }

        override fun onTick(millisUntilFinished: Long) {
            // Remaining milliseconds are floored to whole seconds, so 2999 shows 2.
            val remainSec = (millisUntilFinished / 1000).toInt()
            owner.titleView?.run {
                text = String.format(ScreenUtils.getString(R.string.hani_pk_arena_window_timer_crit), remainSec)
            }
            // The view dismisses at one second or less rather than waiting for onFinish, which
            // does nothing.
            if (remainSec <= 1) {
                owner.dismiss()
            }
        }
    }
}
