/*
 * Manages one lazily created guild hall menu view inside the host's window container, and drives a
 * timed highlight of the battle menu icon. showModeSelector attaches the view once and only
 * rebinds its data on later calls. hide() detaches the view and drops the reference, so the next
 * access builds a fresh one. getManageView, showTitle and showWaitList create the view on demand
 * without attaching it. applyShortcuts and dismiss share resetRunnable to post the icon highlight
 * and to cancel its pending reset.
 */
package com.talvetra.molive.connect.guildhall2.common.manager

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talvetra.molive.api.beans.GuildHallConfigData
import com.talvetra.molive.api.beans.RoomSettings
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.connect.common.ConnectCallback
import com.talvetra.molive.connect.guildhall.views.GuildHallManageView
import com.talvetra.molive.connect.guildhall.views.GuildHallMenuParentView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.connect.window.WindowViewFactory
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.MenuIconStateChangeEvent
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity

class GuildHallMenuManager : GuildHallManageView2.ManageView {

    private val host: ConnectCallback?
    private var menuView: GuildHallMenuParentView? = null
    /**
     * True from the attach in showModeSelector until hide(). It decides whether showModeSelector
     * lays out and adds the view or only rebinds its data.
     */
    private var menuAttached = false
    /**
     * A single shared instance, so MainThreadExecutor.cancel can remove a pending reset. It posts
     * state 0 for the guildHallBattle icon.
     */
    private val resetRunnable = Runnable {
        EventCenter.post(MenuIconStateChangeEvent("guildHallBattle", 0))
    }

    constructor(connectCallback: ConnectCallback?) {
        host = connectCallback
    }

    /**
     * Returns the cached view, or builds one from the factory and caches it. Building it does not
     * add it to the container.
     */
    private fun getMenuView(): GuildHallMenuParentView? {
        return menuView ?: (WindowViewFactory.createWindowView(153) as GuildHallMenuParentView).also {
            menuView = it
        }
    }

    private fun getWindowContainer(): WindowContainerView? {
        return host?.getWindowContainer()
    }

    /**
     * Does nothing if no view exists. The reference is dropped even when the container is
     * unavailable, so the next access builds a new view.
     */
    override fun hide() {
        menuView?.let {
            getWindowContainer()?.removeView(it)
            menuView = null
            menuAttached = false
        }
    }

    override fun showWaitList(status: Int, linkList: List<String>, activity: ILiveActivity?) {
        getMenuView()?.updateLinkManager(status, linkList, activity)
    }

    override fun showScoreboard() {
    }

    override fun hideScoreboard() {
    }

    override fun showModeSelector(context: Context?, menuType: Int, orientation: WindowRatioPosition, data: GuildHallConfigData?, menuRect: Rect?, showPropsIcon: Boolean, onSwitchClick: (Int) -> Unit) {
        if (context == null) {
            return
        }
        // Already attached: only the bound data is refreshed, and menuRect and the existing layout
        // are left as they were.
        if (menuAttached) {
            getMenuView()?.bindMenuData(showPropsIcon, data, onSwitchClick)
        } else {
            getMenuView()?.apply {
                // The status bar height counts only on SDK 19 and above; otherwise it is 0.
                val marginH = Build.VERSION.SDK_INT.takeIf { it >= 19 }?.run {
                    ScreenUtils.getStatusBarHeight()
                } ?: 0
                // The lowest allowed top margin is the status bar height plus 53.5dp and 12dp.
                val minY = marginH + ScreenUtils.dpToPx(53.5F) + ScreenUtils.dpToPx(12F)
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.dpToPx(25F)
                ).apply {
                    gravity = Gravity.END
                    rightMargin = ScreenUtils.dpToPx(5F)
                    // The top margin sits 82dp above menuRect.top, or above 158dp when there is no
                    // rect, and is raised to minY if lower. For example, with minY at 180px and
                    // defaultY at 120px, topMargin becomes 180px.
                    val defaultY = (menuRect?.top ?: ScreenUtils.dpToPx(158F)) - ScreenUtils.dpToPx(82F)
                    topMargin = if (defaultY < minY) minY else defaultY
                }
                // The view's children and data are set up before it goes into the container.
                addViewsToParent()
                bindMenuData(showPropsIcon, data, onSwitchClick)
                getWindowContainer()?.addView(this, params)
                // Set only after addView; hide() resets it.
                menuAttached = true
            }
        }
    }

    /**
     * Checks both shortcut lists for the guildHallBattle id and cancels any pending reset. After a
     * delay of 200, and only if the id was found, it sets the icon to state 1 and schedules the
     * reset to state 0 after 5000. Each call posts its own delayed block, and later calls do not
     * cancel it.
     */
    fun applyShortcuts(dataEntity: RoomSettings.DataEntity) {
        val shortcuts = dataEntity.shortcuts_two + dataEntity.shortcuts_one
        val hasBattle = shortcuts.any { it.id == "guildHallBattle" }
        MainThreadExecutor.cancel(resetRunnable)
        MainThreadExecutor.postDelayed({
            if (hasBattle) {
                EventCenter.post(MenuIconStateChangeEvent("guildHallBattle", 1))
                MainThreadExecutor.postDelayed(resetRunnable, 5000)
            }
        }, 200)
    }

    /**
     * Creates the menu view if needed, so showTitle can build a view that is not attached.
     */
    fun getManageView(): GuildHallManageView? {
        return getMenuView()?.linkManagerView
    }

    override fun showTitle(title: String) {
        getManageView()?.setBtnText(title)
    }

    /**
     * Acts only on an existing view; menuRect is not used.
     */
    override fun setWindowRect(showPropsIcon: Boolean, menuRect: Rect?) {
        menuView?.setControlsHidden(showPropsIcon)
    }

    /**
     * Only cancels the pending icon reset; the view stays attached.
     */
    override fun dismiss() {
        MainThreadExecutor.cancel(resetRunnable)
    }

    /**
     * Has no effect while no menu view exists.
     */
    fun setRandomSeatVisible(randomSeatVisible: Boolean) {
        menuView?.getRandomSeatView()?.visibility = if (randomSeatVisible) View.VISIBLE else View.GONE
    }

}
