/*
 * Declares the view operations FlashChatOnlineComponent drives for the online badge: show and
 * hide, count and goto updates, guide anchor.
 */
package com.talvetra.molive.connect.flashchat.online

import android.view.View
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.common.component.common.IView

interface FlashChatOnlineView : IView {

    fun getAnchorView() : View?

    fun show(roomProfile: RoomProfile.DataEntity)

    fun setOnlineListGoto(onlineListGoto: String)

    fun setOnlineCount(i: Int)

    fun hide()
}
