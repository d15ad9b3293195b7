/*
 * Base for the anchor-side guild hall controller: it handles incoming room profile data and turns
 * it into conference updates. handleConferenceData runs the subclass hook, refreshes the data and
 * media, and then stores mute types and conference entities. The layout type saved by
 * setLayoutType is reused on each media refresh.
 */
package com.talvetra.molive.connect.guildhall.anchor

import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.base.GuildHallController
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder

abstract class GuildHallAnchorMode(mLiveActivity: ILiveActivity, mPhoneLiveViewHolder: PhoneLiveViewHolder, windowContainerView: WindowContainerView, role: GuildHallRole, defaultLayoutType: Int):
        GuildHallController(mLiveActivity, mPhoneLiveViewHolder, windowContainerView, role, defaultLayoutType) {
    /**
     * Starts at 0 and changes only through setLayoutType, so media refreshes before that call use
     * 0.
     */
    private var layoutType = 0

    override fun onLayoutChanged() {
        super.onLayoutChanged()
        // A layout change calls onRoomStart only when live data carries a room id.
        getLiveActivity().liveData?.roomId?.let { onRoomStart(it) }
    }

    protected fun setLayoutType(layoutType: Int) {
        this.layoutType = layoutType
    }

    fun handleConferenceData(entity: RoomProfileLink.DataEntity?) {
        val list = entity?.conference_data?.list
        // A null entity or an empty conference list returns here, so none of the hooks or setters
        // below run.
        if (list.isNullOrEmpty()) return
        onConferenceData(entity);
        onDataUpdated(entity)
        updateOnlineMedia(layoutType, null,false)
        getLiveActivity().liveData?.roomId?.let {
            // onRoomExit runs only when there is a room id and no PK animation view exists.
            if (getPkAnimView() == null) {
                onRoomExit(it)
            }
        }
        setMuteTypes(list)

        setConferenceEntities(list)
    }

    protected abstract fun onConferenceData(entity: RoomProfileLink.DataEntity?)
}
