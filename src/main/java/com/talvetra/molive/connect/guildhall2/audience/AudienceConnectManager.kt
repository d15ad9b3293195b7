package com.talvetra.molive.connect.guildhall2.audience

import android.content.Context
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.ConferenceWindowPresenter
import com.talvetra.molive.connect.guildhall2.common.IdListProvider
import com.talvetra.molive.connect.guildhall2.common.clicker.ClickerStateAccessor
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallClickerHolder
import com.talvetra.molive.connect.guildhall2.utils.isGuildHallMode
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsSeiMediaLayouter
import com.talvetra.molive.livesdk.layouter.window.DefaultLayouterWindowOwner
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
     * The layouter is created once, on first access, without synchronisation. It must only be
     * touched from one thread, and every call returns the same instance.
     */
    private val layouter: GuildHallSeiLinkLayouter by lazy(LazyThreadSafetyMode.NONE) {
        GuildHallSeiLinkLayouter()
    }


    override fun getConferenceItem(
        index: Int,
        conferenceList: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?
    ): RoomProfileLink.DataEntity.ConferenceItemEntity? {
        // An out-of-range index or a null list gives null instead of throwing.
        return conferenceList?.getOrNull(index)
    }

    override fun createConnectWindow(
        context: Context,
        layoutMode: Int,
        role: Int
    ): GuildHallWindowView2 {
        val windowView = GuildHallWindowView2(context, layoutMode)
        // The window gets this manager's GuildHallRole; the Int role parameter is ignored.
        windowView.updateRole(this.role)
        // The click handler depends on the mode when the window is created. Call updateHandler to
        // re-apply it to existing windows after the mode changes.
        if (liveActivity?.isGuildHallMode() == true) {
            windowView.setClickHandler(GuildHallClickerHolder.clicker)
        } else {
            windowView.setClickHandler(ClickerStateAccessor.getState())
        }
        return windowView
    }

    override fun getClickHandler(): DefaultLayouterWindowOwner? {
        return initClickListeners()
    }

    /**
     * This sets nothing; it only reports whether a window is already registered under this id.
     */
    override fun setTag(encryptId: String): Boolean {
        return windowMap.containsKey(encryptId)
    }

    override fun createLayouterWindow(
        context: Context,
        type: Int,
        role: Int
    ): LayouterWindowGroup? {
        return createConnectWindow(context, type, role)
    }

    override fun updateHandler() {
        windowArray?.let {
            for (i in 0 until it.size()) {
                val key = it.keyAt(i)
                val windowView: GuildHallWindowView2 = it.valueAt(i)
                if (liveActivity?.isGuildHallMode() == true) {
                    windowView.setClickHandler(GuildHallClickerHolder.clicker)
                } else {
                    windowView.setClickHandler(ClickerStateAccessor.getState())
                }
            }
        }
    }

    fun initClickListeners(): AbsSeiMediaLayouter {
        return layouter
    }

    /**
     * The keys of windowMap are returned as a new list, never null, and it is empty when there are
     * no windows.
     */
    override fun getMomoIds(): List<String>? {
        val list = ArrayList<String>()
        for ((key) in windowMap) {
            list.add(key)
        }
        return list
    }
}
