/*
 * Guild hall view for the hall owner role, built on the audience view. It ties the thumbs event
 * binder to the start/stop lifecycle, so thumbs updates reach this view only while it is started.
 * It also supplies an owner window presenter whose long-press menu adds owner-only actions.
 */
package com.talvetra.molive.connect.guildhall.controller

import com.talvetra.molive.connect.guildhall.audience.GuildHallAudienceView
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.views.ConferenceWindowPresenter
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder

class GuildHallOwnerMode(mLiveActivity: ILiveActivity, mPlayer: DecoratePlayer,
                         mWindowContainerView: WindowContainerView, mPhoneLiveViewHolder: PhoneLiveViewHolder):
    GuildHallAudienceView(mLiveActivity, mPlayer, mWindowContainerView, mPhoneLiveViewHolder, GuildHallRole.HallOwner) {

    /**
     * The binder keeps a reference to this view and forwards thumbs values to onLongValueChanged.
     */
    private val thumbsBinder = ThumbsEventBinder(this)

    override fun onStart() {
        super.onStart()
        // The subscribers are registered after the superclass start finishes, and removed again in
        // onStop.
        thumbsBinder.register()
    }

    override fun onStop() {
        super.onStop()
        thumbsBinder.unregister()
    }

    override fun getRoomId(): String {
        // Returns an empty string, not null, when there is no live data or room id.
        return mLiveActivity.liveData?.roomId ?: ""
    }

    override fun createWindowHolder(): ConferenceWindowPresenter<GuildHallWindowView> {
        // mPlayer must be set before this call, since !! throws on null.
        return OwnerWindowMenu(this, mLiveActivity.liveData?.roomId,37,mPlayer!!)
    }

    class OwnerWindowMenu(private val owner: GuildHallOwnerMode, roomId: String?, type: Int, player:DecoratePlayer) : ConferenceWindowPresenter<GuildHallWindowView>(roomId, type,player) {
        override fun getMenuItems(windowView: GuildHallWindowView, isMicMute: Boolean): MutableList<String> {
            val audienceLayout = owner.manager.getLayoutType()
            // Mute label depends on isMicMute: true gives "取消静音", false gives "静音".
            val items = mutableListOf("星光清零", if(isMicMute) "取消静音" else "静音","送礼","结束联屏","查看资料卡")
            items.add(0, "标签修改")
            if (GuildHallHelper.instance.isInExtendedRange(audienceLayout) && windowView.mPosition != 1) {
                // Inserted at index 0 after the label item, so for a non-1 position in the
                // extended range the menu starts "切换大图", "标签修改", "星光清零".
                items.add(0, "切换大图")
            }
            return items
        }
    }
}
