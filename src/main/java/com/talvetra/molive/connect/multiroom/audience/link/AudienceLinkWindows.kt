/*
 * Presents the audience-side seat windows on top of MultiRoomPkPresenter2. Its window list comes
 * from the ConferenceWindowAdapter that AudienceLinkManager passes in. The last SEI position is
 * cached so mute states can be set again after seat backgrounds change. Window clicks run the base
 * handling and then open a user card.
 */
package com.talvetra.molive.connect.multiroom.audience.link

import android.util.SparseArray
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.multiroom.anchor.link.ConferenceWindowAdapter
import com.talvetra.molive.connect.multiroom.anchor.link.LinkWindowItem
import com.talvetra.molive.connect.multiroom.base.MultiRoomPkPresenter2
import com.talvetra.molive.connect.multiroom.views.MultiRoomWindowView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder

class AudienceLinkWindows(mLiveActivity: ILiveActivity, mPhoneLiveViewHolder: PhoneLiveViewHolder, windowContainerView: WindowContainerView) : MultiRoomPkPresenter2(mLiveActivity, mPhoneLiveViewHolder, windowContainerView, false) {
    private var linkLayouter: ConferenceWindowAdapter? = null
    private var mediaPosition: OnlineMediaPosition? = null

    override fun setSeatBgImg(entity: RoomProfileLink.DataEntity?) {
        super.setSeatBgImg(entity)
        // Reapplies the cached position after the base update, so windows get their mute state set
        // again.
        applyMediaPosition(mediaPosition)
    }

    /**
     * Windows are matched by cuid id, and ids with no window are skipped. A null position clears
     * the cache and changes no window.
     */
    fun applyMediaPosition(mediaPosition: OnlineMediaPosition?) {
        // 缓存位置信息，连麦数据更新时重新应用
        this.mediaPosition = mediaPosition
        mediaPosition?.info?.cuids?.forEach { cuid ->
            findWindowByStarId(cuid.id)?.setMuteState(cuid.mu)
        }


    }

    fun setLinkLayouter(linkLayouter: ConferenceWindowAdapter?) {
        this.linkLayouter = linkLayouter
    }

    override fun getWindowViews(): SparseArray<LinkWindowItem>? {
        // Null until setLinkLayouter has been called.
        return linkLayouter?.getWindowItems()
    }

    override fun onWindowClick(windowView: MultiRoomWindowView) {
        super.onWindowClick(windowView)

        showUserCard(windowView)
    }
}
