/*
 * Tracks the viewer-side conference windows of a guild hall room, keyed by encrypted user id. It
 * builds each GuildHallWindowView2 with the manager's own role and a click handler chosen by
 * whether the room is in a guild hall PK. The windows and windowViews maps come from
 * ConferenceWindowPresenter. setTag and getMomoIds read the keys of windows, and updateHandler
 * walks windowViews to swap handlers after a mode change. One lazily built
 * GuildHallSeiLinkLayouter serves as both the SEI layouter and the click handler group.
 */
package com.talvetra.molive.connect.guildhall2.audience

import android.content.Context
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.ConferenceWindowPresenter
import com.talvetra.molive.connect.guildhall2.common.IdListProvider
import com.talvetra.molive.connect.guildhall2.common.clicker.ClickerStateAccessor
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallClickerHolder
import com.talvetra.molive.connect.guildhall2.utils.isGuildHallPk
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsSeiMediaLayouter
import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup
import kotlin.LazyThreadSafetyMode

class AudienceConnectManager(
    context: Context,
    liveActivity: ILiveActivity?,
    private var role: GuildHallRole
) : ConferenceWindowPresenter<RoomProfileLink.DataEntity.ConferenceItemEntity, GuildHallWindowView2>(
    context,
    liveActivity
),
    IdListProvider {

    private val layoutMode = 1
    /**
     * Built on first use and then shared; NONE skips synchronization, so two threads reaching it
     * first at the same time could each build one.
     */
    private val layouter: GuildHallSeiLinkLayouter by lazy(LazyThreadSafetyMode.NONE) {
        GuildHallSeiLinkLayouter()
    }


    override fun getItemAt(
        index: Int,
        conferenceList: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?
    ): RoomProfileLink.DataEntity.ConferenceItemEntity? {
        // An out-of-range index or a null list gives null instead of throwing; for example, index
        // 3 on a two-item list returns null.
        return conferenceList?.getOrNull(index)
    }

    override fun createPresenter(
        context: Context,
        layoutMode: Int,
        role: Int
    ): GuildHallWindowView2 {
        val windowView = GuildHallWindowView2(context, layoutMode)
        // The window takes the manager's role field; the role argument passed in is not used.
        windowView.setRole(this.role)
        // The click handler depends on the mode when the window is created; the viewer's battle
        // switch calls updateHandler to re-apply it to existing windows.
        if (isGuildHallPk(liveActivity)) {
            windowView.setClickHandler(GuildHallClickerHolder.clicker)
        } else {
            windowView.setClickHandler(ClickerStateAccessor.getState())
        }
        return windowView
    }

    override fun getClickHandler(): LayouterWindowGroup {
        return getSeiLayouter()
    }

    fun setTag(encryptId: String): Boolean {
        // True only when a window is already registered under this id.
        return windows.containsKey(encryptId)
    }

    fun createLayouterWindow(
        context: Context,
        type: Int,
        role: Int
    ): GuildHallWindowView2 {
        return createPresenter(context, type, role)
    }

    fun updateHandler() {
        windowViews?.let {
            // Walks the sparse collection by position, so every existing view gets the handler for
            // the current mode.
            for (i in 0 until it.size()) {
                val key = it.keyAt(i)
                val windowView: GuildHallWindowView2 = it.valueAt(i)
                if (isGuildHallPk(liveActivity)) {
                    windowView.setClickHandler(GuildHallClickerHolder.clicker)
                } else {
                    windowView.setClickHandler(ClickerStateAccessor.getState())
                }
            }
        }
    }

    fun getSeiLayouter(): AbsSeiMediaLayouter {
        return layouter
    }

    override fun getMomoIds(): List<String>? {
        val list = ArrayList<String>()
        // Collects ids in the iteration order of windows; an empty map yields an empty list, never
        // null.
        for ((key) in windows) {
            list.add(key)
        }
        return list
    }
}
