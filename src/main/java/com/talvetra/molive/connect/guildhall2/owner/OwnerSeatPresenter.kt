/*
 * Manages the owner's seat windows. Each window is created for the hall-owner role, with a click
 * handler chosen by whether the room is in guild hall PK. getRootView reapplies that choice to the
 * windows that already exist, so it should be called after the mode changes. Animation is enabled
 * on construction. The click group is a lazily built owner layouter, and getMomoIds lists the keys
 * of the current windows.
 */
package com.talvetra.molive.connect.guildhall2.owner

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
import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup

class OwnerSeatPresenter(context: Context, liveActivity: ILiveActivity?) : ConferenceWindowPresenter<RoomProfileLink.DataEntity.ConferenceItemEntity, GuildHallWindowView2>(context, liveActivity), IdListProvider {


    init {
        enableAnim(true)
    }

    /**
     * Built on the first getClickHandler call, without synchronization.
     */
    private val ownerLayouter by lazy(LazyThreadSafetyMode.NONE) { GuildHallOwnerLinkLayouter() }

    private var hallRole: GuildHallRole= GuildHallRole.HallOwner

    override fun getItemAt(index: Int, entities: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?): RoomProfileLink.DataEntity.ConferenceItemEntity? {
        // A null list or an out-of-range index yields null instead of throwing.
        return entities?.getOrNull(index)
    }


    override fun createPresenter(context: Context, index: Int, viewIndex: Int): GuildHallWindowView2 {
        return GuildHallWindowView2(context, index).apply {
            setRole(hallRole)
            // A null activity counts as not PK, so the window gets the accessor's current state.
            if (liveActivity?.let { isGuildHallPk(it) } == true){
                setClickHandler(GuildHallClickerHolder.clicker)
            }else{
                setClickHandler(ClickerStateAccessor.getState())
            }
        }
    }

    override fun getClickHandler(): LayouterWindowGroup{
        return ownerLayouter
    }


    /**
     *    按当前模式重新设置所有窗口的点击处理
     */
    fun getRootView() {
        // Does nothing when there are no window views. Otherwise each view gets the same
        // PK-dependent handler as at creation.
        getWindowViews()?.apply {
            for (index in 0 until  size()){
                val key= keyAt(index)
                val view= valueAt(index)
                if (liveActivity?.let { isGuildHallPk(it) } == true){
                    view.setClickHandler(GuildHallClickerHolder.clicker)
                }else{
                    view.setClickHandler(ClickerStateAccessor.getState())
                }
            }
        }

    }

    /**
     * Returns a new list on each call, in the map's entry order.
     */
    override fun getMomoIds(): MutableList<String> {
        val list=mutableListOf<String>()
        getWindows().entries.forEach { entry->
            list.add(entry.key)
        }
        return list
    }
}
