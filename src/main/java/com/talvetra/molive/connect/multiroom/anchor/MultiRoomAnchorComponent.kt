/*
 * Routes live-room messages to the multi-anchor link view while it is attached. Activity
 * lifecycle, permission and profile events reach the view through @OnCmpEvent handlers. @OnCmpCall
 * handlers answer queries for the selected star and the link chat rect. Three subscribers,
 * registered only between onAttach and onDetach, push heat updates and anchor exit to the view.
 * The only mutable state, the selected star id, is set by selection events, read by calls and
 * cleared on detach.
 */
package com.talvetra.molive.connect.multiroom.anchor

import android.graphics.Rect
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.multiroom.MultiRoomStarHelper
import com.talvetra.molive.connect.multiroom.anchor.link.MultiRoomChatHeightEvent
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall
import com.talvetra.molive.foundation.eventcenter.event.MultiRoomAnchorExitEvent
import com.talvetra.molive.foundation.eventcenter.event.MultiRoomSelectStarChangedEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPauseEvent
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionDeniedEvent
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionGrantedEvent
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityResumeEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs

/**
 * 多人切人下,主房间组件,主要负责处理消息通知
 */
internal class MultiRoomAnchorComponent
/**
 * The same view instance is handed to the three subscribers in init, so events and subscribers
 * both drive one view.
 */
constructor(private val liveActivity: ILiveActivity, view: MultiRoomAnchorView) : AbsComponent<MultiRoomAnchorView>(liveActivity.nomalActivity, view) {

    // These stay unassigned at declaration and get their values in the init block below.
    private val thumbsSubscriber: EventSubscriber3<PbThumbs>
    private val slaveThumbsSubscriber: EventSubscriber3<PbSlaveThumbs>
    private val exitSubscriber: EventSubscriber<MultiRoomAnchorExitEvent>

    // Builds guild hall data from the current selection and the profile link; before any selection
    // event, or after detach, the id passed is null.
    @OnCmpCall
    fun getProductListSelectStarIdCall(call: GetProductListSelectStarRoomCall?): GuildHallUserRoom? {
        return MultiRoomStarHelper.createGuildHallData(selectedStarId, liveActivity.liveData.profileLink)
    }

    // A selection event writes this, and onDetach resets it, so a re-attached component starts
    // with no selected star.
    private var selectedStarId: String? = null

    @OnCmpCall
    fun getProductListSelectStarIdCall(call: GetProductListSelectStarIdCall?): String? {
        return selectedStarId
    }

    @OnCmpEvent
    fun getProfile(event: OnInitProfileEvent?) {
        if (event == null || event.getData() == null || getView() == null) {
            return
        }
        // Only profiles that carry an arena are shown; others are ignored.
        if ((event.getData() as RoomProfile.DataEntity)?.arena != null) {
            getView().showLinkProfile(event.getData() as RoomProfile.DataEntity)
        }
    }

    /**
     * <p>选中主播状态改变</p>
     */
    @OnCmpEvent
    fun multiRoomSelectStarChangedEvent(event: MultiRoomSelectStarChangedEvent?) {
        if (event == null) {
            return
        }
        // The id is stored before the view update so that both calls above return the new
        // selection right away.
        selectedStarId = event.starId
        if (getView() != null) {
            getView().showSelectedStar(selectedStarId)
        }
        // The room id is looked up for the selected star in the profile link. A null profile link
        // leaves hostLink null, and that null is still written below, clearing the current IM room
        // id.
        var hostLink = liveActivity.liveData.profileLink?.let { EncodeSizeHelper.findStarRoomId(it, selectedStarId) }
        LiveImHelper.currentRoomId = hostLink
    }

    override fun onAttach() {
        // Order on attach: show the panel, start listening for heat and exit messages, report the
        // jump with the room source, then attach the IM helper to this live data.
        super.onAttach()
        getView().showLinkPanel()
        slaveThumbsSubscriber.register()
        thumbsSubscriber.register()
        exitSubscriber.register()
        TraceReporter.traceJump(liveActivity.liveData.src)
        LiveImHelper.attach(liveActivity.liveData)
    }

    override fun onDetach() {
        // This mirrors onAttach: hide the panel, stop all three subscribers, drop the selection
        // and detach the IM helper.
        super.onDetach()
        getView().hideLinkPanel()
        slaveThumbsSubscriber.unregister()
        thumbsSubscriber.unregister()
        exitSubscriber.unregister()
        selectedStarId = null
        LiveImHelper.detach()
    }

    @OnCmpEvent
    fun onPause(event: OnActivityPauseEvent?) {
        if (getView() == null) {
            return
        }
        getView().onActivityPause()
    }

    @OnCmpEvent
    fun onPermissionDenied(event: OnActivityPermissionDeniedEvent) {
        if (getView() != null) {
            getView().onPermissionDenied(event)
        }
    }

    @OnCmpEvent
    fun onPermissionGranted(event: OnActivityPermissionGrantedEvent) {
        if (getView() != null) {
            getView().onPermissionGranted(event)
        }
    }

    @OnCmpEvent
    fun onResume(event: OnActivityResumeEvent?) {
        if (getView() == null) {
            return
        }
        getView().onActivityResume()
    }

    @OnCmpCall
    fun onUpdateLinkChatWidth(call: MultiRoomChatHeightEvent): Rect? {
        return if (getView() == null) {
            null
        } else getView().getLinkChatRect()
    }

    @OnCmpEvent
    fun updateLink(event: OnInitProfileLinkEvent?) {
        if (event == null || event.getData() == null || getView() == null) {
            return
        }
        if (event.getData() != null) {
            // The link profile is passed as a RoomProfileLink entity, so the view's second
            // showLinkProfile overload handles it.
            getView().showLinkProfile(event.getData() as RoomProfileLink.DataEntity)
        }
    }

    init {
        // Each subscriber keeps its own reference to the view passed to the constructor.
        slaveThumbsSubscriber = SlaveThumbsEventSubscriber(view)
        thumbsSubscriber = ThumbsEventSubscriber(view)
        exitSubscriber = ExitEventSubscriber(view)
    }

    /**
     * 更新副房间的热度数据
     */
    internal class SlaveThumbsEventSubscriber(private val view: MultiRoomAnchorView?) : EventSubscriber3<PbSlaveThumbs>() {
        override fun onEventMainThread(param: PbSlaveThumbs) {
            if (view != null) {
                // Forwards the slave room's user id and heat value from the message body.
                view.updateSlaveThumbs(param.msg.slaveMomoid, param.msg.thumbs)
            }
        }
    }

    /**
     * 更新主播的热度数据
     */
    internal class ThumbsEventSubscriber(private val view: MultiRoomAnchorView?) : EventSubscriber3<PbThumbs>() {
        override fun onEventMainThread(param: PbThumbs) {
            if (view != null) {
                // Forwards the star id and heat value from the message body.
                view.updateStarThumbs(param.msg.starid, param.msg.thumbs)
            }
        }
    }

    /**
     * 主播退出时结束连麦
     */
    internal class ExitEventSubscriber(private val view: MultiRoomAnchorView?) : EventSubscriber<MultiRoomAnchorExitEvent>() {
        override fun onEventMainThread(param: MultiRoomAnchorExitEvent?) {
            if (view != null) {
                // Any exit event, even a null one, ends the link with reason 1; the event's
                // contents are not read.
                view.onLinkExit(1)
            }
        }
    }
}
