/*
 * Plugs the guild hall anchor view into the live activity's component tree. The init block builds
 * a set of event subscribers around the view. onAttach registers all of them and onDetach
 * unregisters the same set, so pushed events reach the view only while this component is attached.
 * Component events such as picks, gift menu selection and profile or link init write to the view.
 * Component calls for the selected star id, the star room and the gift menu read from it. onAttach
 * also attaches the IM helper and resumes the view; onDetach detaches the helper, clears the
 * shared hall state and hides the link view.
 */
package com.talvetra.molive.connect.guildhall.anchor

import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall
import com.talvetra.molive.foundation.eventcenter.event.GetSelectedGiftUserCall
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuildHallPKInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateWaitList
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkEventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.PbEventSubscriber
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.live.call.OnCanFinishOrderCall
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnGiftMenuSelectEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.connect.guildhall.common.GuildHallActivityManager
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissSubscriber
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopSubscriber
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs

/**
 * The superclass and every subscriber built in init share one view instance, so all updates land
 * on the same view.
 */
class GuildHallAnchorComponent(private val activity: ILiveActivity, view: GuildHallAnchorView, private val windowContainerView: WindowContainerView) : AbsComponent<GuildHallAnchorView>(activity.nomalActivity, view) {

    private val followChangedSubscriber: com.talvetra.molive.foundation.eventcenter.eventsubscriber.FollowChangedSubscriber
    private val productSelectSubscriber: LinkEventSubscriber
    private var guildHallPKInfoSubscriber: PbEventSubscriber<PbGuildHallPKInfo>
    private var chooseEmotionSubscriber: ChooseEmotionSubscriber
    private val slaveThumbsSubscriber: PbEventSubscriber<PbSlaveThumbs>
    private val thumbsSubscriber: PbEventSubscriber<PbThumbs>
    private val hallWaitListSubscriber: PbEventSubscriber<PbHallUpdateWaitList>

    private val windowPopSubscriber: OnWindowPopSubscriber

    private val windowDismissSubscriber: OnWindowDismissSubscriber
    /**
     * Cleared in onDetach, so a later attach starts without a leftover value.
     */
    private var pendingStarId: String? = null

    init {
        this.followChangedSubscriber = FollowChangedSubscriber(view)
        this.productSelectSubscriber = LinkEventSubscriber(this, activity)
        this.guildHallPKInfoSubscriber = GuildHallPKInfoSubscriber(view)
        this.chooseEmotionSubscriber = ChooseEmotionSubscriber(view)
        this.slaveThumbsSubscriber = SlaveThumbsSubscriber(view)
        // Unlike the other subscribers, this one reads live data through this component, so it is
        // declared inline as an anonymous object.
        this.thumbsSubscriber = object : PbEventSubscriber<PbThumbs>() {
            override fun onEventMainThread(param: PbThumbs) {
                // A null profile or a null sub_mode counts as 0, so thumbs are still forwarded in
                // that case.
                val liveData = getLiveActivity().liveData
                // thumbs of the star are only shown when the room has no sub mode
                if ((liveData.profile?.sub_mode ?: 0) == 0) {
                    // A missing thumbs value reaches the view as -1L. For example, a message with
                    // starid "s1" and no thumbs is passed as ("s1", -1L).
                    view?.onLongValueChanged(param.msg?.starid, param.msg?.thumbs ?: -1L)
                }
            }
        }
        this.hallWaitListSubscriber = HallUpdateWaitListSubscriber(view)
        this.windowPopSubscriber = WindowPopSubscriber(view)
        this.windowDismissSubscriber = WindowDismissSubscriber(view)
    }

    @OnCmpEvent
    fun onGuildHallPickEvent(event: GuildHallPickEvent?) {
        if (view == null) return
        // Picks whose from is "from_windows" are ignored. Picks from any other source pass their
        // momoId and showGiftMenu flag through unchanged.
        if (event == null || event.from == "from_windows") return
        view?.onBoxedValueChanged(event.momoId, event.showGiftMenu)
    }

    @OnCmpEvent
    fun onGiftMenuSelectEvent(event: OnGiftMenuSelectEvent?) {
        if (view == null) return
        if (event == null) return
        // A gift menu selection reports its momoId with the flag forced to false.
        view?.onBoxedValueChanged(event.momoId, false)
    }

    @OnCmpEvent
    fun getProfile(event: OnInitProfileEvent?) {
        if (event == null || event.data == null || view == null) return
        // Only profiles that carry an arena are pushed to the view. The cast expects event.data to
        // be a RoomProfile.DataEntity and throws ClassCastException if it is not.
        if ((event.data as RoomProfile.DataEntity).arena != null) {
            view?.updateProfile(event.data as RoomProfile.DataEntity)
        }
    }


    @OnCmpEvent
    fun updateLink(event: OnInitProfileLinkEvent?) {
        if (event == null || event.data == null || view == null) return
        if (event.data != null) {
            // Non-null link data is handed to the view unchanged.
            view?.onDataUpdated(event.data)
        }
    }

    @OnCmpCall
    fun getProductListSelectStarIdCall(call: GetProductListSelectStarIdCall): String? {
        return if (view != null) {
            view!!.getGuildHallData()?.userId
        } else null
    }

    @OnCmpCall
    fun getProductListSelectStarIdCall(call: GetProductListSelectStarRoomCall): GuildHallUserRoom? {
        return if (view != null) {
            view!!.getGuildHallData()
        } else null
    }

    @OnCmpCall
    fun getSelectGiftUser(call: GetSelectedGiftUserCall): GiftMenuPanel? {
        return if (view != null) {
            view!!.getGiftMenu()
        } else null
    }

    override fun onAttach() {
        super.onAttach()
        // The IM helper gets this activity's live data before any subscriber is registered.
        // onDetach detaches it again.
        LiveImHelper.attach(activity.liveData)
        if (view != null) {
            view!!.resumeLive()
        }
        // Each subscriber registered here must also be unregistered in onDetach. A subscriber
        // added to only one of the two lists would keep or miss events after detach.
        slaveThumbsSubscriber.register()
        thumbsSubscriber.register()
        hallWaitListSubscriber.register()
        chooseEmotionSubscriber.register()
        followChangedSubscriber.register()
        productSelectSubscriber.register()
        guildHallPKInfoSubscriber.register()
        windowPopSubscriber.register()
        windowDismissSubscriber.register()
    }

    @OnCmpOrderCall
    fun onCanFinishOrderCall(call: OnCanFinishOrderCall): Boolean {
        // Each finish check reports link error code 1 to the view and answers false.
        view?.onLinkError(1)
        return false
    }

    /**
     * Called from the controller's onCanActivityFinish.
     */
    fun onActivityFinish() {
        if (view != null) {
            view!!.showLinkView()
        }
    }

    override fun onDetach() {
        super.onDetach()
        LiveImHelper.detach()
        // Resets the shared manager's hall room id and hall state, so state from this hall does
        // not carry into the next one.
        GuildHallActivityManager.instance.hallRoomId = null
        GuildHallActivityManager.instance.resetHallState()
        if (view != null) {
            view!!.hideLinkView()
        }
        // Unregisters the same nine subscribers that onAttach registered.
        slaveThumbsSubscriber.unregister()
        thumbsSubscriber.unregister()
        hallWaitListSubscriber.unregister()
        chooseEmotionSubscriber.unregister()
        followChangedSubscriber.unregister()
        productSelectSubscriber.unregister()
        guildHallPKInfoSubscriber.unregister()
        windowPopSubscriber.unregister()
        windowDismissSubscriber.unregister()
        pendingStarId = null
    }


    /**
     * Used by the inline thumbs subscriber to read liveData.
     */
    fun getLiveActivity(): ILiveActivity {
        return activity
    }

    fun getWindowContainerView(): WindowContainerView {
        return windowContainerView
    }

}
