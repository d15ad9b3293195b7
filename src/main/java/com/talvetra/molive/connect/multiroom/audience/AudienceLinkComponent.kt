/*
 * Keeps the multi-room audience link bar in step with the selected star and with live messages.
 * The component dispatcher routes calls and events to the annotated methods. Star-selection events
 * update starId, the view and the IM room id, and product-list calls read starId back. While
 * attached, three main-thread subscribers push thumb counts to the view and report a star quitting
 * a room the audience came from. onAttach registers them, and onDetach unregisters them and clears
 * starId.
 */
package com.talvetra.molive.connect.multiroom.audience

import android.graphics.Rect
import android.text.TextUtils
import com.talvetra.molive.api.MultiroomUserReportRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.multiroom.MultiRoomStarHelper
import com.talvetra.molive.connect.multiroom.anchor.link.MultiRoomChatHeightEvent
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall
import com.talvetra.molive.foundation.eventcenter.event.MultiRoomSelectStarChangedEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarQuit
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.MainThreadEventSubscriber
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnLiveModeChangedEvent
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs

class AudienceLinkComponent(val activity: ILiveActivity, view: MultiRoomAudienceView) : AbsComponent<MultiRoomAudienceView>(activity.nomalActivity, view) {

    @OnCmpCall
    fun getProductListSelectStarIdCall(call: GetProductListSelectStarRoomCall): GuildHallUserRoom? {
        // Builds the hall-room data from the current starId, which is null until a selection event
        // arrives and again after detach.
        return MultiRoomStarHelper.createGuildHallData(starId, activity.liveData.profileLink)
    }

    @OnCmpCall
    fun getProductListSelectStarIdCall(call: GetProductListSelectStarIdCall): String? {
        return starId
    }

    @OnCmpEvent
    fun multiRoomSelectStarChangedEvent(event: MultiRoomSelectStarChangedEvent?) {
        if (event == null) {
            return
        }
        starId = event.starId
        view?.setStarId(starId)
        val profileLink = activity.liveData.profileLink
        // With no profile link, the IM room id is cleared rather than left pointing at the
        // previous star's room.
        LiveImHelper.currentRoomId = if (profileLink != null) EncodeSizeHelper.findStarRoomId(profileLink, starId) else null
    }

    /**
     * Created with the component's view at construction, but it receives messages only between
     * onAttach and onDetach.
     */
    private val thumbsSubscriber: MainThreadEventSubscriber<PbThumbs> = ThumbsSubscriber(view)


    private var starId: String? = null

    /**
     * Forwards each thumbs message to the view, keyed by the star id carried in the message.
     */
    class ThumbsSubscriber(private val view: MultiRoomAudienceView?) : MainThreadEventSubscriber<PbThumbs>() {
        override fun onEventMainThread(param: PbThumbs) {
            view?.updateThumbs(param.msg.starid, param.msg.thumbs)
        }
    }

    /**
     * Works like ThumbsSubscriber, but keyed by the slave id from the message.
     */
    class SlaveThumbsSubscriber(private val view: MultiRoomAudienceView?) : MainThreadEventSubscriber<PbSlaveThumbs>() {
        override fun onEventMainThread(param: PbSlaveThumbs) {
            view?.updateSlaveThumbs(param.msg.slaveMomoid, param.msg.thumbs)
        }
    }

    private val slaveThumbsSubscriber: MainThreadEventSubscriber<PbSlaveThumbs> = SlaveThumbsSubscriber(view)

    override fun onAttach() {
        super.onAttach()
        // The non-null assertion means attaching needs a view; a null view throws here before any
        // subscriber registers.
        view!!.showLinkBar()
        thumbsSubscriber.register()
        slaveThumbsSubscriber.register()
        starQuitSubscriber.register()
        traceJoinType()
        LiveImHelper.attach(activity.liveData)
    }

    /**
     * Sources starting with the prefix below count as invite joins and every other non-null source
     * counts as a normal join; a null source reports nothing.
     */
    private fun traceJoinType() {
        val src = activity.liveData?.src
        if (src != null) {
            if (src.startsWith("m49999-sinkid${150}")) {
                TraceReporter.traceJump("multi_room_invite_join")
            } else {
                TraceReporter.traceJump("multi_room_normal_join")
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        view!!.hideLinkBar()
        (thumbsSubscriber).unregister()
        (slaveThumbsSubscriber).unregister()
        starQuitSubscriber.unregister()
        // Cleared so that star-id calls answer null until the next selection event.
        starId = null
        LiveImHelper.detach()
    }

    @OnCmpEvent
    fun onModelChange(event: OnLiveModeChangedEvent) {
        dispatcher.sendEvent(RefreshChatLayoutEvent())
    }

    @OnCmpCall
    fun onUpdateLinkChatHeight(call: MultiRoomChatHeightEvent): Rect? {
        // Answers the chat-height call with the view's chat rect, taken after the height is
        // refreshed.
        if (view == null) {
            return null
        }
        view.refreshChatHeight()
        return view.getChatLayoutRect()
    }

    @OnCmpEvent
    fun updateLink(event: OnInitProfileLinkEvent?) {
        if (event == null || event.data == null || view == null || event.data == null) {
            return
        }
        view?.showProfileLink(event.data!!)
    }

    /**
     * Reports the source room, the current room and the quitting star, but only when src names a
     * source room.
     */
    private val starQuitSubscriber = object : MainThreadEventSubscriber<PbStarQuit>() {
        override fun onEventMainThread(param: PbStarQuit) {
            if (param.msg == null) {
                return
            }
            if (activity!!.liveData == null) {
                return
            }
            val src = activity!!.liveData.src ?: return
            // the source room id follows "roomid" in one of the "-" separated parts of src
            var srcRoomId: String? = null
            // For example, src "m49999-roomid12-x" splits into three parts; the first part
            // containing roomid loses its first six characters and gives "12".
            if (src.startsWith("m49999") && src.contains("roomid")) {
                val arrays = src.split("-")
                for (array in arrays) {
                    if (array.contains("roomid")) {
                        srcRoomId = array.substring("roomid".length)
                        break
                    }
                }
            }
            // A report needs a parsed source room id, the current room id and the quitting star's
            // id, and posts nothing if any of them is empty.
            if (!TextUtils.isEmpty(srcRoomId)) {
                if (TextUtils.isEmpty(activity.liveData.roomId)) {
                    return
                }
                if (!TextUtils.isEmpty(param.msg.starId) && srcRoomId != null) {
                    MultiroomUserReportRequest(srcRoomId, activity.liveData.roomId, param.msg.starId).postHeadSafe(ResponseCallback())
                }
            }
        }
    }
}
