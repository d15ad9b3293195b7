/*
 * Defines what the audience link component needs from its view: showing and hiding the link bar,
 * star selection, thumb counts for stars and slaves, the profile link, and chat layout sizing.
 */
package com.talvetra.molive.connect.multiroom.audience

import android.graphics.Rect
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.IView

interface MultiRoomAudienceView : IView {

    fun showLinkBar()

    fun showProfileLink(profileLink: RoomProfileLink.DataEntity?)

    fun setStarId(starId: String?)

    fun updateSlaveThumbs(slaveMomoid: String?, thumbs: Long)

    fun hideLinkBar()

    fun updateThumbs(starId: String?, thumbs: Long)

    fun refreshChatHeight()

    fun getChatLayoutRect(): Rect?

}
