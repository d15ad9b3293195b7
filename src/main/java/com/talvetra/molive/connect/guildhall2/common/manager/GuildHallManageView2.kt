/*
 * Declares the two sides of the guild hall manage panel. ManageView is what the presenter drives
 * to draw the mode selector, title, window area, wait list and scoreboard. ManageCallback is what
 * the presenter calls to switch mode and load config and the wait list, and the controller in this
 * package implements it. The picked mode index comes back through the lambda passed to
 * showModeSelector.
 */
package com.talvetra.molive.connect.guildhall2.common.manager

import android.content.Context
import android.graphics.Rect
import com.talvetra.molive.api.beans.GuildHallConfigData
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.gui.activities.live.base.ILiveActivity

interface GuildHallManageView2 {
    interface ManageView {


        /**
         * 显示模式选择
         */
        fun showModeSelector(
            context: Context?,
            currentModeIndex: Int,
            rightPosition: WindowRatioPosition,
            configData: GuildHallConfigData?,
            guildHallRect: Rect?,
            showTab : Boolean,
            callback: (newModeIndex: Int) -> Unit
        )

        fun showTitle(str :String)

        /**
         * 设置公会的区域
         */
        fun setWindowRect(
            showTab : Boolean,
            guildHallRect: Rect?,
        )

        /**
         * 显示等待列表
         */
        fun showWaitList(
            waitCount: Int,
            waitList: List<String>,
            liveActivity: ILiveActivity?
        )

        fun showScoreboard()
        fun hideScoreboard()


        /**
         * 销毁
         */
        fun dismiss()

        /**
         * The presenter calls hide when the role is neither hall owner nor holder, and dismiss
         * only on destroy.
         */
        fun hide()
    }

    interface ManageCallback {
        /**
         * 切换窗口模式
         */
        fun onWindowModeSelected(newModeIndex: Int)

        fun fetchConfig(roomId: String?,listener:() ->Unit)

        /**
         * In the controller, onResult is skipped when roomId is null or empty, a request is still
         * pending, or the answer has no list.
         */
        fun fetchWaitList(roomId: String?,  onResult: (List<String>) -> Unit)

    }
}
