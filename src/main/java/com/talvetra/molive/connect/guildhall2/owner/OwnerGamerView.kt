/*
 * Owner-side PK view that passes the hall-owner role and its presenter to the shared PK base and
 * supplies the container. The container is a FrameLayout built on first request and added to the
 * holder's media layout.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.widget.FrameLayout
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallPkPresenter2
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter

class OwnerGamerView(mPhoneLiveViewHolder: PhoneLiveViewHolder?,
                     layouter: ConferenceMediaLayouter<RoomProfileLink.DataEntity.ConferenceItemEntity, GuildHallWindowView2>?,
                     presenter: OwnerGamerPresenter?,
                     activity: ILiveActivity?)
    : GuildHallPkPresenter2(layouter, mPhoneLiveViewHolder, activity, GuildHallRole.HallOwner, presenter), OwnerHallCallback {

    /**
     * Created and attached once, filling the parent (-1 is MATCH_PARENT). NONE means no
     * synchronization, so it must be accessed from a single thread. With no holder or media
     * layout, the frame is created but never attached.
     */
    private val lazyLayout by lazy(LazyThreadSafetyMode.NONE) { FrameLayout(ScreenUtils.getContext()).apply { mPhoneLiveViewHolder?.layoutMedia?.addView(this, FrameLayout.LayoutParams(-1,-1)) } }

    override fun getContainer(): FrameLayout {
        return lazyLayout
    }
}
