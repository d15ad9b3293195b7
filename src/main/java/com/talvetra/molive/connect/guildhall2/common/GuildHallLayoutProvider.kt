/*
 * Feeds the media template's layout callbacks: each user update points the SDK params at the link
 * config's room and hands the adapter only the conference seats, and windows are read back from
 * the adapter.
 */
package com.talvetra.molive.connect.guildhall2.common

import android.util.SparseArray
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.mediasdk.params.MediaSdkParams
import com.talvetra.molive.mediasdk.template.MediaTemplateBuilder

/**
 * Places the hall's linked users in its seat windows (the adapter's), in the room its link config
 * names.
 */
class GuildHallLayoutProvider(
    private val adapter: BaseLayouterAdapter<WindowData, WindowView<WindowData>>?,
    private val linkConfig: LiveRoomHolder?,
    private val sdkParams: MediaSdkParams?
) : MediaTemplateBuilder.LayoutProvider {
    override fun updateWindows(users: List<*>?) {
        sdkParams?.roomId = linkConfig?.roomId
        // Items of other types are dropped, and a null list stays null.
        adapter?.setDataList(users?.filterIsInstance<ConferenceItemEntity>())
    }

    /**
     * Without an adapter an empty SparseArray is returned, never null.
     */
    override fun getWindows(): SparseArray<*> = adapter?.windowViews ?: SparseArray<Any>()
}
