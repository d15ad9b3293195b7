package com.talvetra.molive.connect.flashchat.panel

import android.app.Activity
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.connect.flashchat.bottom.FlashChatBottomBar
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder

/**
 * The flash chat bottom bar on the tool bar of the room (of this profile), made once for the anchor
 * or a viewer.
 */
class FlashChatPanelViewImpl(
    private val activity: Activity,
    private val holder: PhoneLiveViewHolder,
    roomProfile: RoomProfile.DataEntity,
) {
    /**
     * Null until the first getBottomBar; after that the same bar is always returned.
     */
    private var bottomBar: FlashChatBottomBar? = null

    /**
     * Later calls return the kept bar, whatever isAnchor they pass.
     */
    fun getBottomBar(isAnchor: Boolean): FlashChatBottomBar =
        bottomBar ?: FlashChatBottomBar(activity, holder, isAnchor).also { bottomBar = it }
}
