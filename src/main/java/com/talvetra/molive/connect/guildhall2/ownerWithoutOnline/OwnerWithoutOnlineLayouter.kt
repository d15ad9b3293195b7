/*
 * Window presenter that creates and binds GuildHallWindowView2 seats for conference items, with
 * the role set to hall owner. Each window's click handler depends on whether the activity is in a
 * guild hall pk: during a pk it gets the shared pk clicker, otherwise the current clicker state.
 * refreshClickers applies the same choice to every existing window, so windows already created
 * change their handler only when it is called. Click handling is delegated to a lazily created
 * link layouter.
 */
package com.talvetra.molive.connect.guildhall2.ownerWithoutOnline

import android.content.Context
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.clicker.ClickerStateAccessor
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallClickerHolder
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.connect.guildhall2.utils.isGuildHallPk
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup
import com.talvetra.molive.livesdk.layouter.presenter.BaseWindowPresenter
import kotlin.LazyThreadSafetyMode

class OwnerWithoutOnlineLayouter(context: Context, private var liveActivity: ILiveActivity?) :
    BaseWindowPresenter<RoomProfileLink.DataEntity.ConferenceItemEntity,
            GuildHallWindowView2>(context) {

    private var role: GuildHallRole = GuildHallRole.HallOwner
    private val layoutType = 1
    /**
     * Built on first access with no locking. The NONE mode gives no guarantee if several threads
     * touch it.
     */
    private val layouterHolder by lazy(LazyThreadSafetyMode.NONE) { GuildHallOwnerLinkWithoutLayouter() }

    override fun getClickHandler(): LayouterWindowGroup = layouterHolder

    override fun getItemAt(i: Int, list: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?): RoomProfileLink.DataEntity.ConferenceItemEntity? {
        // A null list or an index out of range gives null instead of throwing.
        return list?.getOrNull(i)
    }

    override fun createPresenter(context: Context, position: Int, viewType: Int): GuildHallWindowView2 {
        val windowView = GuildHallWindowView2(context, position)
        windowView.setRole(role)
        // A null activity counts as not being in a pk.
        if (liveActivity?.let { isGuildHallPk(it) } == true) {
            windowView.setClickHandler(GuildHallClickerHolder.clicker)
        } else {
            windowView.setClickHandler(ClickerStateAccessor.getState())
        }
        return windowView
    }

    override fun bindWindow(windowView: GuildHallWindowView2, index: Int) {
        // Random sequencing is turned on when the pk view model reports ready. It is also on when
        // there is no activity or no view model.
        val hasReady = liveActivity?.getPkViewModel()?.ready ?: true
        windowView.setRandomSequenceEnabled(hasReady)
        super.bindWindow(windowView, index)
        windowView.setIndex(index)
    }

    fun refreshClickers() {
        val windows = getWindowViews()
        // With no window views, nothing is updated.
        if (windows != null) {
            for (i in 0 until windows.size()) {
                windows.keyAt(i)
                val window = windows.valueAt(i)
                if (liveActivity?.let { isGuildHallPk(it) } == true) {
                    window.setClickHandler(GuildHallClickerHolder.clicker)
                } else {
                    window.setClickHandler(ClickerStateAccessor.getState())
                }
            }
        }
    }
}
