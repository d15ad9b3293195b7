package com.talvetra.molive.connect.guildhall2.common.manager

import android.content.Context
import android.graphics.Rect
import android.view.View
import com.talvetra.molive.api.beans.GuildHallConfigData
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.connect.guildhall.views.GuildHallManageView
import com.talvetra.molive.connect.guildhall.views.GuildHallMenuParentView
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallPkPresenter2
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity

/**
 * The hall's manage panel on the hall's view: its menu (the link manager with the waiting list, the
 * mode switch, the PK entry, shown while the PK's score board is up) in the room's window container.
 */
class GuildHallManageViewHelper(private val hallView: GuildHallPkPresenter2?) : GuildHallManageView2.ManageView {
    private val menuView = GuildHallMenuParentView(ScreenUtils.getContext())

    /** The link manager (the waiting list's button) the hall's view lays out. */
    fun getManageView(): GuildHallManageView? = menuView.linkManagerView

    override fun showModeSelector(
        context: Context?,
        currentModeIndex: Int,
        rightPosition: WindowRatioPosition,
        configData: GuildHallConfigData?,
        guildHallRect: Rect?,
        showTab: Boolean,
        callback: (newModeIndex: Int) -> Unit
    ) {
        val container = hallView?.windowContainer
        if (menuView.parent == null) {
            container?.addWindowView(menuView, rightPosition)
        } else {
            container?.setWindowPosition(menuView, rightPosition)
        }
        menuView.visibility = View.VISIBLE
        menuView.setControlsHidden(!showTab)
        menuView.bindMenuData(false, configData, callback)
    }

    override fun showTitle(str: String) {
        menuView.linkManagerView?.setBtnText(str)
    }

    override fun setWindowRect(showTab: Boolean, guildHallRect: Rect?) {
        menuView.setControlsHidden(!showTab)
    }

    override fun showWaitList(waitCount: Int, waitList: List<String>, liveActivity: ILiveActivity?) {
        menuView.updateLinkManager(waitCount, waitList, liveActivity)
    }

    /** The PK's score board is up: the menu's PK entry shows. */
    override fun showScoreboard() {
        menuView.getInteractivePKView().visibility = View.VISIBLE
    }

    override fun hideScoreboard() {
        menuView.getInteractivePKView().visibility = View.GONE
    }

    override fun dismiss() {
        hallView?.windowContainer?.removeWindowView(menuView)
    }

    override fun hide() {
        menuView.visibility = View.GONE
    }
}
