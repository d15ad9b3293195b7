/*
 * Displays a battle countdown in a floating window. startTimer chooses, from the end status,
 * either a fixed label or a running mm:ss countdown, and swaps the title icon between the normal
 * and punish styles. A CountDownTimer2 updates the text every second and reports ticks and the
 * finish to a PkArenaTimerListener; when warnings are enabled, it plays a flash animation once the
 * remaining time reaches the threshold. The state field tracks normal versus punish so that icons
 * are swapped only on a change. resetState, resetTimer and release undo the warning, countdown and
 * pulse effects, and warnings must be enabled after each startTimer call because startTimer clears
 * them first.
 */
package com.talvetra.molive.connect.guildhall.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.CountDownTimer2
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R
import com.talvetra.svga.versatile.VersatileSVGAImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GuildHallBattleTimerView : GuildHallBaseWindowView {

    /**
     * Each constructor inflates the layout before binding the close click, because bindCloseClick
     * finds the button by id and needs the inflated views.
     */
    constructor(context: Context?) : super(context) {
        inflate(this.context, R.layout.hani_guild_hall_battle_timer_view, this)
        bindCloseClick()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(this.context, R.layout.hani_guild_hall_battle_timer_view, this)
        bindCloseClick()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(this.context, R.layout.hani_guild_hall_battle_timer_view, this)
        bindCloseClick()
    }

    /**
     * Threshold in whole remaining seconds: onTick truncates, so 15,999 ms left counts as 15 and
     * triggers the warning, while 16,000 ms counts as 16 and does not.
     */
    private val warnSeconds = 15
    private val stateNormal = 0
    /**
     * Equals the end status value for punishment, so startTimer's when can compare endStatus to it
     * directly.
     */
    private val statePunish = 4
    /**
     * Written by changeToPunish, changeToNormal and resetTimer, and passed to the listener on each
     * close click.
     */
    private var state = stateNormal
    private var finishCode = 0
    private var seconds: Long = 0
    /**
     * warnEnabled arms the flash and warned limits it to one play per countdown; resetState clears
     * both.
     */
    private var warnEnabled = false
    private var warned = false
    /**
     * Replaced on each running startTimer, and the previous instance is cancelled first, so only
     * the newest timer updates the text.
     */
    private var countDownTimer: CountDownTimer2? = null
    private val timeoutRunnable = TimeoutRunnable()
    var onCloseClick: (() -> Unit)? = null


    /**
     * Formats the duration as if it were a time on the epoch day in GMT, so 75,000 ms gives
     * "01:15"; hours are not shown, so 3,725,000 ms gives "02:05".
     */
    private fun formatTime(millis: Long): String {
        val format = SimpleDateFormat("mm:ss", Locale.CHINA)
        format.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return format.format(Date(millis))
    }

    private var pulseAnimator: ValueAnimator? = null

    // 开启时循环缩放整个视图，关闭时恢复原始大小
    fun togglePulse(open: Boolean) {
        if (open) {
            pulseAnimator?.cancel()
            pulseAnimator = ObjectAnimator.ofFloat(1f, 1.2f)
            // Infinite repeat, so this stops only through a cancel: the else branch, or reopening,
            // which cancels the previous animator first.
            pulseAnimator?.repeatCount = -1
            pulseAnimator?.repeatMode = ObjectAnimator.REVERSE
            pulseAnimator?.interpolator = OvershootInterpolator(4f)
            pulseAnimator?.duration = 500
            pulseAnimator?.addUpdateListener { animation ->
                scaleX = animation.animatedValue as Float
                scaleY = animation.animatedValue as Float
            }
            pulseAnimator?.start()
        } else {
            pulseAnimator?.cancel()
            scaleX = 1f
            scaleY = 1f
        }
    }

    /**
     * The listener is told the current state before the lambda runs, and both are read at click
     * time, so they can be set after construction.
     */
    private fun bindCloseClick() {
        findViewById<ImageView>(R.id.iv_pk_arena_timer_close).setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            listener?.onCloseClicked(state)
            onCloseClick?.invoke()
        }
    }

    /**
     * Clears both warning flags, stops the flash and restores the title background that
     * playCountdownSvga made transparent; startTimer, onFinish and resetTimer call it.
     */
    private fun resetState() {
        warnEnabled = false
        warned = false
        findViewById<VersatileSVGAImageView>(R.id.flash).stopAnimCompletely()
        findViewById<LinearLayout>(R.id.ll_pk_arena_title).setBackgroundResource(R.drawable.hani_window_view_pk_arena_timer_bg)
    }

    private fun startCountdown() {
        countDownTimer?.start()
    }

    /**
     * Reassigning layoutParams makes the new zero right margin take effect; if the text view's
     * parent params are not LinearLayout params, nothing changes.
     */
    private fun adjustTitleMargin () {
        val layoutParams = findViewById<TextView>(R.id.tv_pk_arena_timer).layoutParams as? LinearLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.rightMargin = ScreenUtils.dpToPx(0F)
            findViewById<TextView>(R.id.tv_pk_arena_timer).layoutParams = layoutParams
        }
    }

    /**
     * Returns early when already punishing, so repeated punish updates do nothing; otherwise it
     * stops the pulse and shows the punish icon.
     */
    private fun changeToPunish() {
        Logger.d("PkArena_Timer", "dev [Timer] changeToPunish state==>$state")
        if (state == statePunish) return
        togglePulse(false)
        findViewById<ImageView>(R.id.iv_pk_arena_title_icon).setImageResource(R.drawable.hani_pk_arena_window_view_timer_vs_punish)

        state = statePunish
    }

    /**
     * Restores the normal icon only when leaving the punish state, and stops the pulse on any real
     * change.
     */
    private fun changeToNormal() {
        Logger.d("PkArena_Timer", "dev [Timer] changeToNormal state==>$state")
        if (state == stateNormal) return
        togglePulse(false)
        if (state == statePunish) {
            findViewById<ImageView>(R.id.iv_pk_arena_title_icon).setImageResource(R.drawable.hani_pk_arena_window_view_timer_vs)
        }
        state = stateNormal
    }

    override fun isClosable(): Boolean {
        return false
    }

    /**
     * Stops any running flash first so each play starts over, and clears the title background so
     * the animation shows through until resetState restores it.
     */
    fun playCountdownSvga() {
        findViewById<VersatileSVGAImageView>(R.id.flash).stopAnimCompletely()
        val url = "https://s.cdn.example/w/u/others/2019/11/20/1574253421440-countdown_ten.svga"
        findViewById<VersatileSVGAImageView>(R.id.flash).startSVGAAnim(url, 0)
        findViewById<LinearLayout>(R.id.ll_pk_arena_title).setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Status 1 and 3 cancel the countdown, set the normal icon and show a fixed label without
     * touching state; any other status counts down from timeSeconds, so 90 shows "01:30" at once
     * and then ticks each second.
     */
    fun startTimer(timeSeconds: Int, endStatus: Int) {
        resetState()
        if (endStatus == 1) {
            countDownTimer?.cancel()
            findViewById<ImageView>(R.id.iv_pk_arena_title_icon).setImageResource(R.drawable.hani_pk_arena_window_view_timer_vs)
            findViewById<TextView>(R.id.tv_pk_arena_timer).text = "准备"
            return
        }

        if (endStatus == 3) {
            countDownTimer?.cancel()
            findViewById<ImageView>(R.id.iv_pk_arena_title_icon).setImageResource(R.drawable.hani_pk_arena_window_view_timer_vs)
            findViewById<TextView>(R.id.tv_pk_arena_timer).text = "结算中"
            return
        }
        // end_status 为 4 时是惩罚中
        this.seconds = timeSeconds.toLong()

        // Drops any pending TimeoutRunnable on the timer text, so an earlier round's finish
        // callback does not fire during this one.
        findViewById<TextView>(R.id.tv_pk_arena_timer)?.removeCallbacks(timeoutRunnable)
        when (endStatus) {
            statePunish -> {
                changeToPunish()
            }
            else -> {
                changeToNormal()
            }
        }
        // Shows the full duration immediately instead of waiting for the first tick.
        findViewById<TextView>(R.id.tv_pk_arena_timer).text = formatTime(timeSeconds * 1000L)

        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer2((timeSeconds * 1000L), 1000) {

            // Sets the text to 00:00, reports finishCode, then clears the warning flags and flash
            // so the next round starts clean.
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_pk_arena_timer).text = "00:00"
                listener?.onBattleTimerFinish(finishCode)
                resetState()
            }

            // The listener gets whole seconds, truncated, so 2,999 ms is reported as 2.
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_pk_arena_timer).text = formatTime(millisUntilFinished)
                listener?.onBattleTimerTick(millisUntilFinished / 1000)
                if (millisUntilFinished / 1000 <= warnSeconds && warnEnabled && !warned) {
                    if (endStatus == 3) {
                        return
                    }
                    warned = true
                    playCountdownSvga()
                }
            }
        }
        startCountdown()
    }

    /**
     * Must be called after startTimer, whose resetState sets this flag back to false.
     */
    fun setWarnEnabled(enabled: Boolean) {
        this.warnEnabled = enabled
    }

    /**
     * Cancels the countdown, returns the icon and state to normal, clears warnings and drops a
     * pending TimeoutRunnable; it leaves the timer text as it is.
     */
    fun resetTimer() {
        countDownTimer?.cancel()
        // changeToNormal runs before the state is forced to normal, so it still restores the
        // normal icon when leaving punish.
        changeToNormal()
        state = stateNormal
        seconds = 0
        resetState()

        findViewById<TextView>(R.id.tv_pk_arena_timer)?.removeCallbacks(timeoutRunnable)
    }

    override fun release() {
        togglePulse(false)
        resetTimer()
    }

    override fun getWindowType(): Int {
        return 135
    }

    fun setBattleTimerClickListener(onClick: () -> Unit) {
        onCloseClick = onClick
    }

    /**
     * Reapplies the timer text's margin after the close button's visibility changes.
     */
    fun setCloseBtnVisible(visibility: Int) {
        findViewById<ImageView>(R.id.iv_pk_arena_timer_close).setVisibility(visibility)
        adjustTitleMargin()
    }

    private var listener: PkArenaTimerListener? = null

    fun setPkArenaTimerListener(listener: PkArenaTimerListener?) {
        this.listener = listener
    }

    interface PkArenaTimerListener {
        fun onBattleTimerFinish(finishCode: Int)

        fun onBattleTimerTick(seconds: Long)

        fun onCloseClicked(state: Int)
    }

    /**
     * When run, it reports a finish with the current finishCode; startTimer and resetTimer remove
     * it from the timer text view's queue.
     */
    inner class TimeoutRunnable : Runnable {
        override fun run() {
            listener?.onBattleTimerFinish(finishCode)
        }
    }
}
