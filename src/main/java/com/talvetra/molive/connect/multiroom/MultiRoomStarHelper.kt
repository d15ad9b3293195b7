/*
 * Sets a chosen star as the gift recipient and builds guild-hall room data for a star.
 * bindGiftUser wraps the star's id, name and avatar in a GiftMenuPanel. It pushes that panel into
 * the given ProductMenuView, or broadcasts it as a dispatcher event when there is no view, and
 * then calls notifySelectStar in both branches. notifySelectStar asks the product list which star
 * it holds and fires events only on a change.
 */
package com.talvetra.molive.connect.multiroom

import android.text.TextUtils
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.MultiRoomSelectStarChangedEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdatePackageProductListsEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.UpdateGiftViewGiftUserDataEvent
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.gui.common.view.gift.menu.ProductMenuView

object MultiRoomStarHelper {

    // Only notifies when the selected star differs from the one the product list already uses.
    private fun notifySelectStar(starId: String?) {
        val preSelectId = CmpDispatcher.getInstance().sendCall(GetProductListSelectStarIdCall()) as String?
        if (!TextUtils.equals(starId, preSelectId)) {
            CmpDispatcher.getInstance().sendEvent(MultiRoomSelectStarChangedEvent(starId))
            // The component event goes out first, then the package product lists are asked to
            // refresh through EventCenter.
            EventCenter.post(UpdatePackageProductListsEvent())
        }
    }

    // Returns null when either the star id or the resolved room id is missing.
    fun createGuildHallData(starId: String?, data: RoomProfileLink.DataEntity?): GuildHallUserRoom? {
        // The lookup runs before starId is checked, so it also runs for an empty id; for example,
        // starId "a" with no matching room still returns null.
        val starRoomId = EncodeSizeHelper.findStarRoomId(data, starId)
        return if (starId.isNullOrEmpty() || starRoomId.isNullOrEmpty()) {
            null
        } else {
            GuildHallUserRoom(starId, starRoomId)
        }
    }

    fun bindGiftUser(platform: ProductMenuView?, starId: String?, starName: String?, starAvatar: String?) {
        // The same panel object is shared by every call below.
        val giftUserData = GiftMenuPanel(true, starId, starName, starAvatar, false, false, false, null, false)
        if (platform != null) {
            // Order on the view: store the recipient, redraw it, reload products for it, then
            // notify and tell the optional listener.
            platform.setGiftUser(giftUserData)
            platform.refreshGiftUserView(giftUserData)
            platform.updateProductListForUser(giftUserData)
            notifySelectStar(starId)
            platform.saveSelectGiftUserListener?.onSelectGiftUser(giftUserData)
        } else {
            // Without a view the panel is broadcast so whichever gift view handles
            // UpdateGiftViewGiftUserDataEvent picks it up.
            CmpDispatcher.getInstance().sendEvent(UpdateGiftViewGiftUserDataEvent(giftUserData))
            notifySelectStar(starId)
        }
    }
}
