/*
 * Implements StrikeManager on top of one StrikeView, which it adds to the window container on the
 * first update and removes on dismiss. Showing and hiding only toggle visibility, and isShowing
 * needs the view to be both attached and visible.
 */
package com.talvetra.molive.connect.guildhall2.common.strike

import android.content.Context
import android.view.View
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.impb.bean.DownProtos.HallBattleStrikeInfo
import com.talvetra.molive.social.SocialViewUtils

/**遇袭管理类
 */
class StrikeViewController(private val context: Context, private val containerView: WindowContainerView?) :
    StrikeManager {

    private val strikeView = StrikeView(context)

    /**
     * Passes x 0, y 90, width 375 and height 70, each measured against a 375 by 667 reference
     * size.
     */
    private fun buildPosition(): WindowRatioPosition {
        return WindowRatioPosition(
            ScreenUtils.widthRatio(0, 375),
            ScreenUtils.heightRatio(0 + 90, 667),
            ScreenUtils.widthRatio(375, 375),
            ScreenUtils.heightRatio(70, 667)
        )
    }


    override fun update(info: HallBattleStrikeInfo) {
        // The view is added only when it has no parent, so repeated updates do not add it twice;
        // with a null container it stays detached.
        if (strikeView.parent == null) {
            containerView?.addWindowView(strikeView, buildPosition())
        }

        val strikeRemainTime = info.strikeRemainTime
        // ratio is the share of time left, so 30 of 120 gives 0.25 and the view gets 0.75.
        val ratio = strikeRemainTime * 1.0f / info.strikeTotalTime
        strikeView.update(1f - ratio, strikeRemainTime, info.strikeTimes)
    }

    override fun isShowing(): Boolean {
        return isAttached() && strikeView.visibility == View.VISIBLE
    }

    override fun hide() {
        strikeView.visibility = View.GONE
    }

    override fun show() {
        strikeView.visibility = View.VISIBLE
    }

    override fun dismiss() {
        strikeView.visibility = View.GONE
        strikeView.dismiss()
        SocialViewUtils.removeFromParent(strikeView)
    }


    fun isAttached(): Boolean {
        return strikeView.parent != null
    }
}
