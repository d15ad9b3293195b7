/*
 * Runs a team-change countdown, shown as a prefixed mm:ss label, and reports each tick and the
 * finish to an optional PkArenaTimerListener. showCountdown picks the prefix from the sign of its
 * argument, cancels any running timer and starts a new one that ticks every second. stopCountdown
 * cancels the timer and returns the view to its normal state. The nested timer reads and writes
 * the outer view's fields (tipStr, the warning flags, the listener) directly, so changing them
 * affects a countdown that is already running. The view does not take touches over what lies
 * beneath it.
 */
package com.talvetra.molive.connect.guildhall.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import com.talvetra.molive.connect.festival.FestivalViewUtils
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.CountDownTimer2
import com.talvetra.molive.sdk.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

class GuildHallBattleChangeTeamView : GuildHallBaseWindowView {
    private var countdownTimer: CountDownTimer2? = null
    private val warningSeconds = 15
    private var stateNormal = 0
    private val stateCountdown = 1
    private var state = stateNormal
    private var remainingSeconds = 0
    private var durationMillis = 0L
    private var warningEnabled = false
    private var warningShown = false
    private val timerRunnable = TimerRunnable()
    var tipStr = ""

    private var scaleAnimator: ValueAnimator? = null

    private var pkArenaTimerListener: PkArenaTimerListener? = null

    constructor(context: Context?) : super(context) {
        inflate(this.context, R.layout.hani_guild_hall_battle_change_team_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(this.context, R.layout.hani_guild_hall_battle_change_team_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(this.context, R.layout.hani_guild_hall_battle_change_team_view, this)
    }

    override fun getWindowType(): Int {
        return 136
    }

    override fun isOverlayInteractive(): Boolean = false

    /**
     * Formats a duration as minutes and seconds by treating it as an epoch offset in UTC, so no
     * time-zone shift is added; durations of an hour or more wrap, e.g. 3,700,000 ms shows 01:40.
     */
    private fun formatTime(time: Long): String? {
        val formatter = SimpleDateFormat("mm:ss", Locale.CHINA)
        formatter.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return formatter.format(Date(time))
    }

    private inner class TimerRunnable : Runnable {
        override fun run() {
            pkArenaTimerListener?.onTimerFinished(remainingSeconds)
        }
    }

    private class CountdownTimer(private val outerView: GuildHallBattleChangeTeamView, private val mode: Int, private val festivalLevel: Int,
                                 private val rootView: GuildHallBattleChangeTeamView,
                                 millisInFuture: Long, countDownInterval: Long) : CountDownTimer2(millisInFuture, countDownInterval) {
        /**
         * Reports the remaining time in whole seconds by integer division, so 14,999 ms is sent as
         * 14; the warning flag is never set for mode 3 and stays set once set, since nothing in
         * this class clears it.
         */
        override fun onTick(millisUntilFinished: Long) {
            val tvPkArenaTimer = outerView.findViewById<TextView>(R.id.tv_pk_arena_timer)
            tvPkArenaTimer.text = outerView.tipStr + outerView.formatTime(millisUntilFinished) + "秒"
            outerView.pkArenaTimerListener?.onTick(millisUntilFinished / 1000)
            // 时间接近警告阈值
            if (millisUntilFinished / 1000 <= outerView.warningSeconds && outerView.warningEnabled && !outerView.warningShown
                && mode != 3) {
                outerView.warningShown = true
            }
        }

        /**
         * Sets the label to zero explicitly; festival state is refreshed only when the level given
         * at construction is positive.
         */
        override fun onFinish() {
            val tvPkArenaTimer = outerView.findViewById<TextView>(R.id.tv_pk_arena_timer)
            tvPkArenaTimer.text = outerView.tipStr + "00:00" + "秒"
            if (festivalLevel > 0) {
                FestivalViewUtils.refreshFestivalState(rootView)
            }
            // Passes the countdown mode this timer was started with as the finish argument.
            outerView.pkArenaTimerListener?.onTimerFinished(mode)
        }
    }

    /**
     * Pulses the whole view between scale 1 and 1.2, back and forth forever, 500 ms each way with
     * an overshoot; passing false cancels the pulse and restores scale 1 even if no pulse was
     * running.
     */
    private fun animateScale(start: Boolean) {
        if (start) {
            scaleAnimator = ObjectAnimator.ofFloat(1f, 1.2f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                interpolator = OvershootInterpolator(4f)
                duration = 500L
                addUpdateListener { animation ->
                    val scaleValue = animation.animatedValue as Float
                    setScaleX(scaleValue)
                    setScaleY(scaleValue)
                }
                start()
            }
        } else {
            scaleAnimator?.cancel()
            setScaleX(1f)
            setScaleY(1f)
        }
    }

    private fun startCountdown() {
        countdownTimer?.start()
    }

    private fun changeToNormal() {
        Logger.d("PkArena_Timer", "[Timer] changeToNormal state==>$state")
        if (state == stateNormal) {
            return
        }
        animateScale(false)
        state = stateNormal
    }

    /**
     * The absolute value of millis is used as a count of seconds and multiplied by 1000 for the
     * timer; its sign only chooses the prefix. For example, -90 picks the second prefix, shows
     * 01:30 and counts down 90,000 ms in 1,000 ms steps. State is set to the mode, and
     * changeToNormal then resets it to normal unless the mode is 0.
     */
    fun showCountdown(millis: Int, countDownMode: Int) {
        state = countDownMode
        tipStr = if (millis > 0) "限时更换队员" else "距离更换队员"
        durationMillis = abs(millis.toLong())
        findViewById<TextView>(R.id.tv_pk_arena_timer)?.let {
            it.removeCallbacks(timerRunnable)
        }
        changeToNormal()
        findViewById<TextView>(R.id.tv_pk_arena_timer).text = tipStr + formatTime(durationMillis * 1000) + "秒"
        // Cancelling first keeps two timers from writing to the same label.
        countdownTimer?.cancel()
        countdownTimer = CountdownTimer(this, countDownMode, millis, this, durationMillis * 1000, 1000)
        startCountdown()
    }

    /**
     * Works even when no countdown was ever started, because the timer is null-checked;
     * durationMillis drops to 0.
     */
    override fun stopCountdown() {
        countdownTimer?.cancel()
        state = stateNormal
        durationMillis = 0
        changeToNormal()
        findViewById<TextView>(R.id.tv_pk_arena_timer)?.let {
            it.removeCallbacks(timerRunnable)
        }
    }

    fun setPkArenaTimerListener(listener: PkArenaTimerListener?) {
        pkArenaTimerListener = listener
    }

    interface PkArenaTimerListener {
        fun onTick(remainingSeconds: Long)
        fun onTimerFinished(mode: Int)
    }
}
