/*
 * Viewer-side PK presenter for guild hall seats, with the Audience role fixed. It owns a lazily
 * created container that fills the live media layout. It can also clear every seat window and copy
 * a follow change into the shared link data and the matching seat.
 */
package com.talvetra.molive.connect.guildhall2.audience

import android.widget.FrameLayout
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.link.LinkData
import com.talvetra.molive.connect.common.ConnectCallback
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallPkPresenter
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallPkPresenter2
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter

class AudienceWindowView(
    holder: PhoneLiveViewHolder?,
    layouter: ConferenceMediaLayouter<RoomProfileLink.DataEntity.ConferenceItemEntity, GuildHallWindowView2>?,
    presenter: AudienceHallPresenter?,
    activity: ILiveActivity?,
) : GuildHallPkPresenter2(layouter, holder, activity, GuildHallRole.Audience, presenter as GuildHallPkPresenter<*>?), ConnectCallback {
    private var container: FrameLayout? = null

    override fun getContainer(): FrameLayout? {
        // Cached after the first creation, so repeated calls return the same layout.
        if (container != null) {
            return container
        }
        container = FrameLayout(ScreenUtils.getContext())
        // Sizes of -1 by -1 fill the media layout; if the holder or the layout is null, the
        // container is still cached but not attached.
        liveViewHolder?.layoutMedia?.addView(container, FrameLayout.LayoutParams(-1, -1))
        return container
    }

    fun getSafeCenterX() {
        // Removes the window views and the container's children but keeps the container, so
        // getContainer reuses it; then resets the PK state.
        windowContainer?.removeAllWindowViews()
        container?.removeAllViews()
        resetPkState()
    }

    /** The viewer (un)followed this user: their seat's follow button follows it. */
    fun updateFollowState(momoId: String?, followed: Boolean) {
        // A null id returns before anything changes; the map is written even if no seat window is
        // found.
        LinkData.getInstance().userFollowMap[momoId ?: return] = followed
        linkLayouter?.findWindow(momoId)?.setFollowVisible(followed)
    }
}
