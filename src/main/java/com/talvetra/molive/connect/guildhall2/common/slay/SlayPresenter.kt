/*
 * Feeds round, slay and score pushes into SlayManager and owns the slay view plus an SVGA view for
 * slay animations. Each update copies the current BattleSlayBean, sets the pushed fields and hands
 * the new bean to the manager, which keeps that object as its info. hideSlay and showSlay only
 * toggle view visibility, while isSlayActive reports the manager's visible flag.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.talvetra.molive.connect.common.ConnectCallback
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.social.SocialViewUtils
import com.talvetra.svgaplayer.SVGAAnimListenerAdapter
import com.talvetra.svgaplayer.SVGAVideoEntity
import com.talvetra.svgaplayer.view.MomoSVGAImageView

class SlayPresenter(
    private val context: Context,
    private val container: WindowContainerView?,
    private val battleContainer: ConnectCallback?
) : SlayCallback, LifeHoldable {
    private val lifeHolder = LifecycleHolder()
    private val slayView = PkSlayView(context)
    /**
     * Created on first use, so the manager does not exist until the first update, reset or
     * isSlayActive call.
     */
    private val stateMachine by lazy { SlayManager(container, slayView) }
    private var battleData = BattleSlayBean(pkSlayInfo = PkSlayInfo())
    private val svgaView = MomoSVGAImageView(context)

    private fun playSlayAnim(anime: String) {
        // The SVGA view joins the battle container once; later calls reuse it.
        if (svgaView.parent == null) {
            battleContainer?.getContainer()?.addView(svgaView)
        }
        svgaView.loadSVGAAnimWithListener(anime, 1, object : SVGAAnimListenerAdapter() {
            override fun onLoadSuccess(svgaVideoEntity: SVGAVideoEntity) {
                super.onLoadSuccess(svgaVideoEntity)
                // Layout is set only after loading, when the video size is known.
                val lp = FrameLayout.LayoutParams(
                        svgaVideoEntity.videoSize.width.toInt(),
                        svgaVideoEntity.videoSize.height.toInt())
                lp.topMargin = ScreenUtils.dpToPx(350f)
                lp.gravity = Gravity.CENTER_HORIZONTAL
                svgaView.layoutParams = lp
            }
        }, true)

    }


    private fun copyBattleData(): BattleSlayBean {
        // Deep copy, including pkSlayInfo, so edits never touch the bean the manager holds;
        // without it, hasChanged would compare an object with itself and see no change.
        return battleData.copy(pkSlayInfo = battleData.pkSlayInfo.copy())
    }

    override fun hideSlay() {
        slayView.visibility = View.GONE
    }

    override fun updateRound(info: DownProtos.HallBattleRoundInfo) {
        battleData = copyBattleData()
        battleData.serverTimestamp = info.ts
        battleData.stage = info.stage
        battleData.roundRemainTime = info.countdown
        battleData.ourScore = info.selfScore
        battleData.oppoScore = info.rivalScore
        stateMachine.update(battleData)
    }

    override fun updateSlay(info: DownProtos.HallBattleSlayInfo) {
        battleData = copyBattleData()
        battleData.pkSlayInfo.slayStatus = info.slayStatus
        battleData.pkSlayInfo.slayValue = info.slayValue
        battleData.pkSlayInfo.slayTotalTime = info.slayTotalTime
        battleData.pkSlayInfo.slayRemainTime = info.slayRemainTime
        battleData.pkSlayInfo.slayAnime = info.slayAnime
        battleData.serverTimestamp = info.ts
        stateMachine.update(battleData)
        // Plays on every slay push, even when the manager drops the data as stale.
        playSlayAnim(info.slayAnime)
    }

    override fun updateScores(ourScore: Long, oppoScore: Long) {
        battleData = copyBattleData()
        // Only the log depends on a difference; the scores are always passed on and matter only to
        // states whose hasChanged compares them, such as SlayRecoveryState.
        if (battleData.ourScore != ourScore || battleData.oppoScore != oppoScore) {
            Logger.d("GuildHall_Battle_Slay", "mPbHallBattleScoreInfo $ourScore $oppoScore")
        }
        battleData.ourScore = ourScore
        battleData.oppoScore = oppoScore
        // serverTimestamp is left as is, so the last round or slay timestamp is the one the stale
        // check sees.
        stateMachine.update(battleData)
    }

    override fun showSlay() {
        slayView.visibility = View.VISIBLE
    }

    override fun isSlayActive(): Boolean {
        return stateMachine.isVisible
    }

    override fun resetSlay() {
        battleData = BattleSlayBean(pkSlayInfo = PkSlayInfo())
        stateMachine.reset()
        // The animation view is detached separately because the manager's reset does not touch it.
        SocialViewUtils.removeFromParent(svgaView)
    }

    override fun getLifeHolder() = lifeHolder
}
