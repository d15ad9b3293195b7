/*
 * Runs the slay banner as a state machine: update() accepts newer server data, refreshState()
 * selects the first state whose matches() is true, and states call back into setVisible, slayView
 * and postDelayedUpdate. A handler tick recomputes roundRemainTime and slayRemainTime from
 * baselines captured at the last stage or status change, then refreshes again. reset() clears
 * pending ticks, data and the view before returning to the first state.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import android.os.Message
import android.os.SystemClock
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.social.SocialViewUtils

/**
 * 斩杀的状态管理
 */
class SlayManager(private val container: WindowContainerView?, val slayView: PkSlayView?) {
    private var lastInfoTime = 0L
    var stateStartTime = 0L
        private set
    var countdown = 0
        private set
    var remainSeconds = 0
        private set
    var info = BattleSlayBean(pkSlayInfo = PkSlayInfo())
        private set
    /**
     * Order matters: refreshState takes the first matching state, and states[0] is both the
     * fallback and the reset target.
     */
    private val states = arrayOf(
            SlayHideState(this),
            SlayRecoveryState(this),
            SlayActivatedState(this),
            SlayCountdownState(this),
            SlaySuccessState2(this),
            TeamEliminatedState(this),
            ActivatedFailureState(this),
            SlayFailedState(this),
            SlaySuccessState(this))
    private var currentState: BaseSlayState = states[0]
    /**
     * Handler() binds to the Looper of the constructing thread, so the manager must be created on
     * a thread that has one; the weak reference turns a tick into a no-op once the manager is
     * gone.
     */
    private val handler = object : WeakContextHandler(this) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val manager = contextRef.get()
            manager?.apply {
                // Whole seconds since the baseline, e.g. countdown 60 with 3500 ms elapsed gives
                // offset 3 and roundRemainTime 57; both values clamp at 0.
                val offset = ((SystemClock.elapsedRealtime() - stateStartTime) / 1000).toInt()
                info.roundRemainTime = countdown - offset
                if (info.roundRemainTime < 0) {
                    info.roundRemainTime = 0
                }
                val pkSlayInfo = info.pkSlayInfo
                pkSlayInfo.slayRemainTime = remainSeconds - offset
                if (pkSlayInfo.slayRemainTime < 0) {
                    pkSlayInfo.slayRemainTime = 0
                }
                refreshState()
            }
        }
    }

    var isVisible = false
        private set

    /**
     * 滞后更新状态
     */
    fun postDelayedUpdate(delay: Long = 1000) {
        // Removing first keeps at most one pending tick, so repeated enter() calls do not stack
        // timers.
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, delay)
    }

    fun update(newInfo: BattleSlayBean) {
        // Drops data older than the last accepted stage or status change; lastInfoTime moves only
        // when stage or status differ.
        if (lastInfoTime > newInfo.serverTimestamp) {
            return
        }
        if (info.stage != newInfo.stage || info.pkSlayInfo.slayStatus != newInfo.pkSlayInfo.slayStatus) {
            lastInfoTime = newInfo.serverTimestamp
            countdown = newInfo.roundRemainTime
            remainSeconds = newInfo.pkSlayInfo.slayRemainTime
            stateStartTime = SystemClock.elapsedRealtime()
        }
        // The current state decides whether info is replaced; when it reports no change, the new
        // bean is discarded, so other fields wait for a change it cares about.
        if (currentState.hasChanged(info, newInfo)) {
            info = newInfo
            refreshState()
        }
    }

    fun changeState(newState: BaseSlayState) {
        currentState.exit()
        currentState = newState
        currentState.enter()
    }

    fun setVisible(visible: Boolean) {
        this.isVisible = visible
        slayView?.let {
            container?.let { container ->
                if (visible) {
                    // Added only once, above the existing children; with a null container or view
                    // only the flag changes.
                    if (it.parent == null) {
                        container.addWindowView(it, createWindowPosition(), container.childCount)
                    }
                } else {
                    SocialViewUtils.removeFromParent(it)
                }
            }
        }
    }

    /**
     * Positions the view on a 375x667 design grid: full width, 70 tall, starting 90 from the top.
     */
    private fun createWindowPosition() = WindowRatioPosition(ScreenUtils.widthRatio(0, 375), ScreenUtils.heightRatio(90, 667), ScreenUtils.widthRatio(375, 375), ScreenUtils.heightRatio(70, 667))

    fun reset() {
        handler.removeCallbacksAndMessages(null)
        info = BattleSlayBean(pkSlayInfo = PkSlayInfo())
        slayView?.reset()
        slayView?.let {
            SocialViewUtils.removeFromParent(it)
        }
        // changeState calls exit on the old state, so per-state counters such as failCount are
        // reset too.
        changeState(states[0])
    }

    fun refreshState() {
        Logger.d("GuildHall_Battle_Slay", "judgeState  currentState: ${currentState.javaClass.simpleName}")
        // A state that still matches is re-entered without exit, which is how ticks refresh its
        // text.
        if (currentState.matches()) {
            currentState.enter()
            return
        } else {
            for (state in states) {
                if (state.matches()) {
                    if (currentState == state) {
                        Logger.d("GuildHall_Battle_Slay", "updateState state: ${state.javaClass.simpleName}")
                        currentState.enter()
                    } else {
                        val newState = state
                        Logger.d("GuildHall_Battle_Slay", "judgeState  newState: ${state.javaClass.simpleName}")
                        changeState(newState)
                    }
                    return
                }
            }
            changeState(states[0])
        }
    }

}
