package com.talvetra.molive.connect.guildhall2.utils

import com.talvetra.molive.api.beans.GuildHallPKData
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall2.common.state.ConferenceViewModel
import com.talvetra.molive.connect.guildhall2.common.state.GuildHallPkViewModel
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter

/** The hall's link as the room keeps it (its view model). */
internal fun getLinkCache(activity: ILiveActivity?): ConferenceViewModel? = activity.getConferenceViewModel()

/** The hall's room state (player rect, PK data, mask type) as the room keeps it (its view model). */
internal fun getRoomCache(activity: ILiveActivity?): GuildHallPkViewModel? = activity.getPkViewModel()

/** The mask room's own link type: this viewer's in the profile link (3: anonymous), or null. */
internal fun readMaskType(activity: ILiveActivity?): Int? = activity.getConferenceLinkType()

/** Reports the hall as this viewer sees it: its layout, windows, thumbs and PK (from this source). */
internal fun reportHallInfo(
    profileLink: RoomProfileLink.DataEntity?,
    adapter: BaseLayouterAdapter<*, *>?,
    layoutType: Int,
    roomId: String?,
    layoutReady: Boolean,
    thumb: String?,
    pkData: GuildHallPKData?,
    source: Int
) {
    // Any value may be null and goes into the trace as it is. pkData is turned into JSON, so the
    // trace carries its fields. links is the size of the profile link's conference list and
    // windows the size of the adapter's window array; the two are counted separately and need not
    // match.
    StatTraceReporter.reportTrace(
        "guildHall.hallInfo", mapOf(
            "roomId" to roomId,
            "layoutType" to layoutType,
            "layoutReady" to layoutReady,
            "links" to profileLink?.conference_data?.list?.size,
            "windows" to adapter?.windowViews?.size(),
            "thumb" to thumb,
            "pk" to StatTraceReporter.toJson(pkData),
            "src" to source
        )
    )
}

/** Whether the room shows the viewer's guild hall now (its live mode). */
internal fun isGuildHallLive(activity: ILiveActivity): Boolean = activity.liveMode == ILiveActivity.LiveMode.GuildHallRoom
