/*
 * Keeps a guild hall conference's state in an AndroidX ViewModel so that it outlives configuration
 * changes. clear puts every field back to its initial value except remoteChannelId and pkId, which
 * keep theirs.
 */
package com.talvetra.molive.connect.guildhall2.common.state

import androidx.lifecycle.ViewModel
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.connect.guildhall.data.GuildHallRole

class ConferenceViewModel : ViewModel() {

    var mode: Int = 0
    var count: Int = 0
    var timestamp: Long = 0
    var title: String? = ""
    var confItems: List<ConferenceItemEntity>? = emptyList()
    var guestItems: List<ConferenceItemEntity>? = emptyList()
    /**
     * -1 is both the starting value and the value that clear sets.
     */
    var status: Int? = -1
    var role: GuildHallRole? = null
    var anchorId: Long? = 0
    var remark: String = ""
    /** The rival hall's channel in a hall battle (0: none). */
    var remoteChannelId: Long = 0
    var pkId: String? = null

    fun clear() {
        title = ""
        mode = 0
        count = 0
        timestamp = 0
        confItems = emptyList()
        guestItems = emptyList()
        status = -1
        role = null
        anchorId = 0
        remark = ""
    }
}
