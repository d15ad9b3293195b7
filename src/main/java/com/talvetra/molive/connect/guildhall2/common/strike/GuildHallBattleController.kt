/*
 * Drives the strike and slay overlays of a guild hall battle from pushed events. Round info passed
 * to handleRoundInfo sets battleState, and only stage 2 lets strike and slay events through; any
 * other stage releases both overlays. A strike event shows both overlays and starts a StrikeTimer
 * that flips them between shown and hidden every few seconds until the strike time runs out, then
 * dismisses the strike overlay. The event subscribers are registered with the lifecycle holder in
 * onLifeBegin, and onLifeEnd cancels the timer and clears both managers.
 */
package com.talvetra.molive.connect.guildhall2.common.strike

import com.talvetra.molive.connect.guildhall2.common.slay.SlayCallback
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleSlayInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleStarInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleStrikeInfo
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.lifecycle.LifecycleAware
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.CountDownTimer2

class GuildHallBattleController(val slayManager: SlayCallback,
                                val strikeManager: StrikeManager) : LifecycleAware {
    override val holder: LifecycleHolder = LifecycleHolder()

    /**
     * Only one strike countdown runs at a time; startCountdown cancels the previous one before
     * replacing it, and release cancels it too.
     */
    private var countdownTimer: CountDownTimer2? = null
    /**
     * Counts down a strike and toggles both overlays at a fixed period, reaching the controller's
     * managers through owner.
     */
    class StrikeTimer(private val owner: GuildHallBattleController,
                      private val totalSeconds: Int,
                      private val intervalSeconds: Int,
                      millisInFuture: Long,
                      countDownInterval: Long
    ) :
        CountDownTimer2(millisInFuture, countDownInterval) {
        override fun onFinish() {
           Logger.d("GuildHall_Battle_Strike","onFinish")
            // The slay overlay is hidden only if it is still active, and then the strike overlay
            // is removed entirely rather than just hidden.
            if (owner.slayManager.isSlayActive()) {
                owner.slayManager.hideSlay()
            }
            owner.strikeManager.dismiss()
        }

        override fun onTick(millisUntilFinished: Long) {
            Logger.d("GuildHall_Battle_Strike","onTick $millisUntilFinished")
            // Elapsed whole seconds are totalSeconds minus the remaining seconds rounded down, and
            // a toggle happens when that is a multiple of intervalSeconds. With totalSeconds 12
            // and interval 5, a remaining time of 7xxx ms gives 12 - 7 = 5, so it toggles; 6xxx ms
            // gives 6 and does nothing.
            if ((totalSeconds - millisUntilFinished / 1000) % intervalSeconds == 0L) {
                // Both overlays are hidden together only when both are up; any other mix shows
                // both, so the two end up in step.
                if (owner.strikeManager.isShowing() && owner.slayManager.isSlayActive()) {
                    owner.strikeManager.hide()
                    owner.slayManager.hideSlay()
                } else {
                    owner.strikeManager.show()
                    owner.slayManager.showSlay()
                }
            }
        }
    }

    /**
     * duration is in seconds and becomes the timer length in milliseconds, with one tick per
     * second.
     */
    private fun startCountdown(duration: Int, interval: Int) {
        countdownTimer?.cancel()
        countdownTimer = StrikeTimer(this@GuildHallBattleController,
            duration,
            interval,
            duration * 1000L,
            1000L).also {
            it.start()
        }

    }


    private val strikeSubscriber: EventSubscriber3<PbHallBattleStrikeInfo> = object :
        EventSubscriber3<PbHallBattleStrikeInfo>() {
        override fun onEventMainThread(param: PbHallBattleStrikeInfo) {
            Logger.d("GuildHall_Battle_Strike","PbHallBattleStrikeInfo $battleState")
            // Strike events that arrive before a round info with stage 2, including while
            // battleState is still -1, are dropped.
            if (battleState != 2) {
                return
            }
            val info = param.msg
            // A non-positive remaining time shows nothing and leaves any running countdown
            // untouched.
            if (info.strikeRemainTime <= 0) return
            strikeManager.show()
            slayManager.showSlay()
            // Restarting here replaces any countdown from an earlier strike event; 5 is the toggle
            // period in seconds.
            startCountdown(info.strikeRemainTime, 5)
            strikeManager.update(info)
        }
    }

    private val starSubscriber: EventSubscriber3<PbHallBattleStarInfo> =
        object : EventSubscriber3<PbHallBattleStarInfo>() {
            override fun onEventMainThread(param: PbHallBattleStarInfo) {
                // Scores are passed on whatever battleState is; a null message is ignored.
                val info = param.msg ?: return
                val selfScore = info.getSelfScore()
                val rivalScore = info.getRivalScore()
                slayManager.updateScores(selfScore, rivalScore)
            }
        }

    private val slaySubscriber: EventSubscriber3<PbHallBattleSlayInfo> =
        object : EventSubscriber3<PbHallBattleSlayInfo>() {
            override fun onEventMainThread(param: PbHallBattleSlayInfo) {
                Logger.d("GuildHall_Battle_Slay","mHallBattleSlayInfoSubscriber battleState：$battleState ")
                if (battleState != 2) {
                    return
                }
                val info = param.msg
                // Slay visibility follows the strike overlay, so a slay update during a hidden
                // phase of the toggle stays hidden.
                if (info != null) {
                    slayManager.updateSlay(info)
                    if (strikeManager.isShowing()) {
                        slayManager.showSlay()
                    } else {
                        slayManager.hideSlay()
                    }
                }
            }
        }

    /**
     * Starts at -1 so that nothing is shown until handleRoundInfo supplies a stage.
     */
    private var battleState: Int = -1

    /**
     * Runs on every stage other than 2 and again at lifecycle end.
     */
    private fun release() {
        Logger.d("GuildHall_Battle_Slay", "release")
        countdownTimer?.cancel()
        strikeManager.dismiss()
        slayManager.resetSlay()
    }

    fun handleRoundInfo(param: PbHallBattleRoundInfo) {
        Logger.d("GuildHall_Battle_Slay", "PbHallBattleRoundInfo $param")
        val roundInfo = param.msg ?: return
        // Round data reaches the slay manager before the stage check, so it is updated even when
        // this stage ends the battle.
        slayManager.updateRound(roundInfo)
        battleState = roundInfo.stage
        Logger.d("GuildHall_Battle_Slay", "onRoundInfoUpdate $battleState")
        if (battleState != 2) {
            release()
        }
    }

    override fun onLifeBegin() {
        super.onLifeBegin()
        Logger.d("GuildHall_Battle_Slay", "onLifeBegin")
        holder.add(starSubscriber)
        holder.add(slaySubscriber)
        holder.add(strikeSubscriber)

    }

    override fun onLifeEnd() {
        super.onLifeEnd()
        release()
    }
}
