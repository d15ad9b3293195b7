package com.talvetra.molive.connect.guildhall2.utils

import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity

/**
 * The guild hall's shared helpers.
 */
object GuildHallUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Int = ScreenUtils.dpToPx(dp)

    /**
     * A seat's link type: linkType in its extra JSON, else its own; null when neither is set.
     */
    @JvmStatic
    fun getEntityLinkType(item: ConferenceItemEntity?): Int? {
        val ext = item?.extJson.getExtJson()
        // has() is checked first because optInt gives 0 for a missing key, which would hide the
        // entity's own linkType. A null item gives null.
        return if (ext.has("linkType")) ext.optInt("linkType") else item?.linkType
    }

    /** Whether the linked stars' thumbs (their star light) are left out in this room: the server hides them. */
    @JvmStatic
    fun shouldIgnoreSlaveThumbs(activity: ILiveActivity?): Boolean = LiveSettingsConfig.isHideThumbs()
}
