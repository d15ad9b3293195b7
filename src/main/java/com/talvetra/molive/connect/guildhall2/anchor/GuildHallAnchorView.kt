package com.talvetra.molive.connect.guildhall2.anchor

import android.widget.FrameLayout
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallPkPresenter2
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter

/**
 * The hall owner's gamer layer (PK and battle views over the seats) while the owner is off the
 * mic, driven by [GuildHallAnchorPresenter]. Its container fills the media layout, added on first
 * use.
 */
class GuildHallAnchorView(
    viewHolder: PhoneLiveViewHolder?,
    layouter: ConferenceMediaLayouter<RoomProfileLink.DataEntity.ConferenceItemEntity, GuildHallWindowView2>?,
    presenter: GuildHallAnchorPresenter?,
    activity: ILiveActivity?
) : GuildHallPkPresenter2(layouter, viewHolder, activity, GuildHallRole.HallOwner, presenter) {

    /**
     * Made on the first getContainer. -1 is MATCH_PARENT, so the layer fills layoutMedia. A null
     * viewHolder leaves it unattached. NONE locking: only one thread may touch it.
     */
    private val layer by lazy(LazyThreadSafetyMode.NONE) {
        FrameLayout(ScreenUtils.getContext()).apply { viewHolder?.layoutMedia?.addView(this, FrameLayout.LayoutParams(-1, -1)) }
    }

    override fun getContainer(): FrameLayout = layer

    /** The seat of [momoId] hides its follow button once followed. */
    fun updateFollowState(momoId: String?, followed: Boolean) {
        // followed is passed to setFollowVisible as is. With no layouter, or no seat for momoId,
        // nothing changes.
        linkLayouter?.findWindow(momoId)?.setFollowVisible(followed)
    }
}
