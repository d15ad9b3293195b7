/*
 * Shows a guild hall PK countdown as mm:ss, switches the title icon between normal, link and
 * punish looks, and reports close clicks, ticks and finish to a PkTimerListener. showTimer drives
 * it: it clears the alert state, maps pkState to an internal state and icon, replaces any running
 * timer and starts a new one. Ticks update the text and may play a one-off flash near the end, and
 * finish writes 00:00 and clears the alerts. reset and release cancel the timer.
 */
package com.talvetra.molive.connect.guildhall.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.common.config.AppFeatureConfig
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.CountDownTimer2
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 工会俱乐部倒计时
 */
class GuildHallPkTimerView : GuildHallBaseWindowView {

    private var listener: PkTimerListener? = null

    private var countDownTimer: CountDownTimer2? = null
    /**
     * Seconds left at or below which the countdown effect may play.
     */
    private val punishThreshold = 15
    private var normalState = 0
    private val punishState = 1
    private val linkState = 2
    private var state = normalState
    private var finishCode = 0
    private var remainingSeconds = 0L
    /**
     * alertEnabled gates the effect, and alerted keeps it to one play per countdown.
     */
    private var alertEnabled = false
    private var alerted = false
    private val finishTask = FinishRunnable()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        View.inflate(context, R.layout.hani_guild_hall_pk_timer_view, this)
        bindClickListeners()
    }

    private val animDurationMs = 300

    var critCountDownTimer: CountDownTimer2? = null

    private fun formatTime(millis: Long): String {
        // Formats the millis as a GMT time of day, so 75000 gives 01:15. The fixed zone keeps
        // local offsets out, and hours are dropped, so 3675 s also gives 01:15.
        val simpleDateFormat = SimpleDateFormat("mm:ss", Locale.CHINA)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return simpleDateFormat.format(Date(millis))
    }

    private var scaleAnimator: ValueAnimator? = null

    private fun setIconSize(height: Float, width: Float) {
        // Sizes are in dp, and nothing happens while the icon has no layout params.
        if (iv_pk_arena_title_icon.layoutParams == null) {
            return
        }

        val lp = iv_pk_arena_title_icon.layoutParams as MarginLayoutParams
        lp.height = ScreenUtils.dpToPx(height)
        lp.width = ScreenUtils.dpToPx(width)
        iv_pk_arena_title_icon.layoutParams = lp
    }

    private fun togglePulse(enable: Boolean) {
        if (enable) {
            // Scales this whole view between 1 and 1.2 every 500 ms, reversing forever, and
            // turning it off cancels it and resets the scale to 1.
            scaleAnimator = ObjectAnimator.ofFloat(1f, 1.2f)
            scaleAnimator?.repeatCount = ValueAnimator.INFINITE
            scaleAnimator?.repeatMode = ValueAnimator.REVERSE
            scaleAnimator?.interpolator = OvershootInterpolator(4f)
            scaleAnimator?.duration = 500L
            scaleAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    scaleX = animation.animatedValue as Float
                    scaleY = animation.animatedValue as Float
                }
            })
            scaleAnimator?.start()
        } else {
            scaleAnimator?.cancel()
            scaleX = 1f
            scaleY = 1f
        }
    }

    private fun bindClickListeners() {
        iv_pk_arena_timer_close.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                MomoAutoTrackerHelper.trackViewOnClick(view)
                // Reports the internal state (0, 1 or 2), not the pkState last given to showTimer.
                listener?.onCloseClick(state)
            }
        })

        if (AppFeatureConfig.isDebugEnabled()) {
            // 依次点击切换图标状态
            iv_pk_arena_title_icon.setOnClickListener(object : OnClickListener {
                private var clickCount = 1

                override fun onClick(view: View) {
                    MomoAutoTrackerHelper.trackViewOnClick(view)
                    when (clickCount) {
                        1, 2 -> changeToNormal()
                        3 -> changeToPunish()
                    }
                    // Cycles 1 -> 2 -> 3 -> 1, so two clicks show normal and the third shows
                    // punish.
                    clickCount = clickCount % 3 + 1
                }
            })
        }
    }

    /**
     * Clears the alert flags so the next countdown can alert again, and undoes
     * playCountdownEffect's flash and transparent background.
     */
    private fun resetState() {
        alertEnabled = false
        alerted = false
        flash.stopAnimCompletely()
        ll_pk_arena_title.setBackgroundResource(R.drawable.hani_guild_hall_pk_timer_bg)
    }

    private fun startCountdown() {
        if (countDownTimer != null) {
            countDownTimer?.start()
        }
    }


    private fun adjustTimerMargin() {
        val layoutParams = tv_pk_arena_timer.layoutParams
        if (layoutParams is LinearLayout.LayoutParams) {
            val lp = layoutParams
            lp.rightMargin = ScreenUtils.dpToPx(10f)
            tv_pk_arena_timer.layoutParams = lp
        }
    }

    private fun changeToLink() {
        if (state == linkState) {
            return
        }
        setIconSize(13f, 19f)
        iv_pk_arena_title_icon.setImageResource(R.drawable.hani_guild_hall_pk_link_icon)
        state = linkState
    }

    private fun changeToPunish() {
        Logger.d("PkArena_Timer", "[Timer] changeToPunish state==>$state")
        if (state == punishState) {
            return
        }
        togglePulse(false)
        setIconSize(13f, 13f)
        iv_pk_arena_title_icon.setImageResource(R.drawable.hani_guild_hall_pk_punish_icon)
        state = punishState
    }

    private fun changeToNormal() {
        Logger.d("PkArena_Timer", "[Timer] changeToNormal state==>$state")
        if (state == normalState) {
            return
        }
        togglePulse(false)
        if (state != normalState) {
            setIconSize(13f, 13f)
            iv_pk_arena_title_icon.setImageResource(R.drawable.hani_pk_arena_window_view_timer_vs)
        }
        state = normalState

    }

    /**
     * 展示倒计时
     *
     * @param leftTime 倒计时剩余时间
     * @param pkState  pk状态
     */
    fun showTimer(leftTime: Int, pkState: Int) {
        // This clears alertEnabled, so setAlertEnabled(true) must come after showTimer for the
        // effect to play.
        resetState()

        // State briefly holds the raw pkState so the guard in each changeTo method does not skip.
        // For example, pkState 5 is not linkState 2, so changeToLink sets the link icon and state
        // becomes 2.
        state = pkState
        remainingSeconds = leftTime.toLong()

        // Drops any pending run of finishTask queued on the timer text.
        tv_pk_arena_timer?.removeCallbacks(finishTask)
        when (pkState) {
            1, 2, 6 -> changeToNormal()
            5 -> changeToLink()
            else -> changeToPunish()
        }

        tv_pk_arena_timer.text = formatTime(leftTime * 1000L)
        // Cancelling first keeps an old timer from still writing the text or calling the listener.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        countDownTimer = object : CountDownTimer2(leftTime * 1000L, 1000L) {
            override fun onFinish() {
                tv_pk_arena_timer.text = "00:00"
                listener?.onPkTimerFinish(finishCode)
                resetState()
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_pk_arena_timer.text = formatTime(millisUntilFinished)
                // Reports whole seconds, so 14999 ms gives 14.
                listener?.onPkTimerTick(millisUntilFinished / 1000)
                // With alerts enabled, the first tick at 15 s or less plays the effect once, while
                // pkState 3 and 5 never play it.
                if (millisUntilFinished / 1000 <= punishThreshold && alertEnabled && !alerted) {
                    if (pkState != 3 && pkState != 5) {
                        alerted = true
                        playCountdownEffect()
                    }
                }
            }
        }
        startCountdown()

    }

    /**
     * Read on each tick, so it can change during a countdown, but showTimer and finish reset it to
     * false.
     */
    fun setAlertEnabled(enabled: Boolean) {
        alertEnabled = enabled
    }

    override fun reset() {
        // Cancelling stops further ticks and finish calls to the listener.
        countDownTimer?.cancel()
        state = normalState
        remainingSeconds = 0L
        changeToNormal()
        resetState()
        tv_pk_arena_timer?.removeCallbacks(finishTask)
    }

    override fun release() {
        reset()
    }

    fun playCountdownEffect() {
        flash.stopAnimCompletely()
        // Stopping first restarts the animation from the beginning if it is already running.
        flash.startSVGAAnim("https://static.example/guildhall/guild_hall_countdown.svga", 0)
        // Colour 0 makes the title background transparent until resetState restores the drawable.
        ll_pk_arena_title.setBackgroundColor(0)
    }


    override fun getWindowType(): Int =
        127

    fun setCloseBtnVisible(visible: Int) {
        iv_pk_arena_timer_close.visibility = visible
        // visible is a View visibility constant, and the margin is reapplied on every call
        // whatever the visibility.
        adjustTimerMargin()
    }

    fun setPkArenaTimerListener(listener: PkTimerListener?) {
        this.listener = listener
    }

    interface PkTimerListener {
        fun onCloseClick(state: Int)
        fun onPkTimerTick(second: Long)
        fun onPkTimerFinish(code: Int)
    }

    /**
     * Inner so it can read the outer listener and finishCode.
     */
    inner class FinishRunnable : Runnable {
        override fun run() {
            listener?.onPkTimerFinish(finishCode)
        }
    }
}
