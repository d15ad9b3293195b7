package com.talvetra.molive.common.profilelink

import android.text.TextUtils
import com.talvetra.molive.api.beans.RoomProfileLink

/** The linked user of this momoid, or null. */
fun RoomProfileLink.DataEntity.findConferenceItem(momoId: String?): RoomProfileLink.DataEntity.ConferenceItemEntity? =
    conference_data?.list?.firstOrNull { TextUtils.equals(it.momoid, momoId) }

/** Whether the user of this momoid is linked. */
fun RoomProfileLink.DataEntity?.isOnline(momoId: String?): Boolean = this?.findConferenceItem(momoId) != null
