/*
 * Shows an mm:ss countdown inflated from a layout and blinks a red background during set ranges of
 * remaining seconds. Incoming messages go through handleCountdownMessage, which either resets the
 * view and dismisses it through FestivalViewUtils or passes the seconds on to startCountdown.
 * startCountdown replaces any running CountDownTimer unless the message repeats the current id
 * with a count not below what is left. Each one-second tick updates the text and the blink state.
 * The timer callbacks and reset share the fields counting, countDown and lastMsgId; on finish the
 * listener gets the last message id and the view dismisses itself.
 */
package com.talvetra.molive.connect.multiroom.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.molive.connect.festival.FestivalViewUtils
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.sdk.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class OfficialRoomCountdownView : FrameLayout {

    // Ranges of remaining seconds (from + 1 .. to) in which the red background blinks
    private val thresholds = mapOf(
            600 to 610,
            300 to 310,
            180 to 210,
            60 to 90,
            0 to 30)

    private var timer: CountDownTimer? = null
    private var timerText: TextView? = null
    private var titleLayout: View? = null
    private var redBg: ImageView? = null

    private var finishCallback: ((Long) -> Unit)? = null

    /**
     * Id of the message that started the current timer, or -1 when there is none; matchesMsgId
     * compares against it to drop repeated messages.
     */
    private var lastMsgId: Long = -1L

    private var animator: ObjectAnimator? = null

    private var counting = false

    /**
     * Whole seconds left at the latest tick; it is -1 from a start until the first tick, and again
     * after a cancel or finish.
     */
    private var countDown = -1L


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun bindViews(view: View?) {
        timerText = view?.findViewById(R.id.tv_pk_arena_timer)
        titleLayout = view?.findViewById(R.id.ll_pk_arena_title)
        redBg = view?.findViewById(R.id.iv_red_bg)
    }

    /**
     * Blinks when any threshold range holds countDown: 200 falls in 181..210 and blinks, while 250
     * is in no range and hides the red background.
     */
    private fun updateBlink(countDown: Long) {
        var shouldShow = false
        for ((key, value) in thresholds) {
            if ((key + 1) <= countDown.toLong() && value.toLong() >= countDown) {
                shouldShow = true
            }
        }

        if (shouldShow) {
            // A new animator starts only when none is running, so repeated ticks inside one range
            // don't restart the fade.
            if (animator == null || (animator != null && animator?.isRunning == false)) {
                showBlink()
            }
        } else {
            hideBlink()
        }
    }

    /**
     * Formats milliseconds as minutes and seconds in GMT so the local offset doesn't shift the
     * result, e.g. 125000 gives 02:05; an hour or more wraps because only mm is shown.
     */
    private fun formatCountdown(duration: Long): String {
        val sdf = SimpleDateFormat("mm:ss", Locale.CHINA)
        sdf.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return sdf.format(Date(duration))
    }

    private fun onTimerTick(countDown: Long, timeLeft: Long) {
        counting = true
        this.countDown = countDown
        timerText?.text = "结榜倒计时 ${formatCountdown(timeLeft)}"
        Logger.d("debug-official-countdown", "timeLeft = $timeLeft === currentTime : ${System.currentTimeMillis()} --- ${formatCountdown(timeLeft)}")
        updateBlink(countDown)
    }

    private fun showBlink() {
        stopAnimator()
        redBg?.visibility = View.VISIBLE
        redBg?.let {
            // Fades the red background's alpha between 0 and 1 every 250 ms, reversing without end
            // until stopAnimator cancels it.
            animator = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
            animator?.duration = 250
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.repeatMode = ValueAnimator.REVERSE
            animator?.start()
        }
    }

    private fun hideBlink() {
        redBg?.visibility = View.GONE
        stopAnimator()
    }


    private fun stopAnimator() {
        animator?.cancel()
        animator = null
    }

    private fun startTimer() {
        counting = true
        // countDown stays -1 until the first tick, so any message arriving before then restarts
        // the timer.
        countDown = -1L
        timer?.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        counting = false
        countDown = -1
        timer = null
    }

    protected fun init() {
        val view = inflate(context, R.layout.hani_view_official_room_countdown_view, this)
        clipChildren = false
        clipToPadding = false
        countDown = -1L
        bindViews(view)
    }

    fun handleCountdownMessage(countDown: Int, status: Int, msgId: Long) {
        Logger.d("debug-official-countdown", "OFFICIAL === onReceiveIM --- lastMsgId : $lastMsgId - msgId : $msgId - countDown : $countDown === ${formatCountdown(countDown * 1000L)} = status : $status")
        when {
            // A zero status or a negative count ends the countdown and dismisses the view; a count
            // of 0 with a nonzero status goes to startCountdown, which ignores it.
            status == 0 || countDown < 0 -> {
                reset()
                notifyHost()
            }
            else -> startCountdown(countDown.toLong(), msgId)
        }
    }

    fun startCountdown(countDown: Long, msgId: Long) {
        if (countDown <= 0) return

        // A repeat of the same id whose count is at least the seconds still left is dropped, so a
        // resent message doesn't push the display back; e.g. at 120 s left, 125 with that id is
        // ignored while 100 restarts the timer at 100.
        if (this.countDown != -1L && counting && (countDown.toLong()) >= this.countDown) {
            if (matchesMsgId(msgId)) return
        }

        lastMsgId = msgId
        // The old timer is cancelled before the new one is built, so only one CountDownTimer feeds
        // the view.
        cancelTimer()
        timer = object : CountDownTimer(countDown * 1000, 1000) {
            override fun onFinish() {
                counting = false
                this@OfficialRoomCountdownView.countDown = -1L
                timerText?.text = "结榜倒计时 00:00"
                // The listener receives the id before lastMsgId is cleared.
                finishCallback?.invoke(lastMsgId)
                lastMsgId = -1L
                hideBlink()
                notifyHost()
            }

            override fun onTick(timeLeft: Long) {
                // timeLeft is in milliseconds, and integer division gives whole seconds for the
                // blink ranges, e.g. 89500 becomes 89.
                onTimerTick(timeLeft / 1000, timeLeft)
            }
        }
        startTimer()
    }

    fun matchesMsgId(msgId: Long) = lastMsgId == msgId

    fun notifyHost() {
        FestivalViewUtils.dismissView(this)
    }

    fun onStart() {
    }

    fun onStop() {
    }

    fun isCounting() = counting

    /**
     * Stops the timer and the blink and clears all shared state; it also runs when the view leaves
     * the window, so the timer doesn't outlive it.
     */
    fun reset() {
        cancelTimer()
        hideBlink()
        countDown = -1L
        counting = false
        lastMsgId = -1L
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    fun setOnFinishListener(onFinish: (Long) -> Unit) {
        finishCallback = onFinish
    }
}
