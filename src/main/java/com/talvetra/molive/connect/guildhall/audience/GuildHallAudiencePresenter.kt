/*
 * Links a guild hall audience view to live-room events. On attach it connects the IM helper to the
 * current live data, starts the view and registers ten subscribers. On detach it reverses these
 * steps and clears the hall state in GuildHallActivityManager. Most subscribers filter one kind of
 * push or app event and pass what they extract to a matching view callback. The annotated methods
 * answer component calls with view data and route component events the same way. The star quit
 * subscriber does not touch the view; it posts a report request built from the source string.
 */
package com.talvetra.molive.connect.guildhall.audience

import android.text.TextUtils
import com.talvetra.molive.api.GuildHallUserReportRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.connect.guildhall.common.GuildHallActivityManager
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall
import com.talvetra.molive.foundation.eventcenter.event.GetSelectedGiftUserCall
import com.talvetra.molive.foundation.eventcenter.event.LifeCycleEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuildHallPKInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateWaitList
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarQuit
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ChooseEmotionSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.FollowChangedSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkEventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.PbEventSubscriber
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnGiftMenuSelectEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissSubscriber
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopSubscriber
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs

class GuildHallAudiencePresenter(private val activity: ILiveActivity, view: GuildHallAudienceLifecycle
                                 , private val windowContainer: WindowContainerView)
    : AbsComponent<GuildHallAudienceLifecycle>(activity.nomalActivity, view) {


    private val followSubscriber = FollowStateSubscriber(view)
    private val emotionSubscriber = EmotionChooseSubscriber(view)
    private val thumbsSubscriber = object : PbEventSubscriber<PbThumbs>() {
        override fun onEventMainThread(t: PbThumbs) {
            // The elvis binds before the equality, so a null profile or sub_mode counts as 0 and
            // thumbs are shown. A null message gives a null star id and a value of -1.
            if (activity.liveData.profile?.sub_mode ?: 0 == 0) {
                view?.onLongValueChanged((t.msg as DownProtos.Pay.Thumbs?)?.starid, (t.msg as DownProtos.Pay.Thumbs?)?.thumbs
                        ?: -1L)
            }
        }
    }
    private val waitListSubscriber = WaitListSubscriber(view)
    private val slaveThumbsSubscriber = SlaveThumbsSubscriber(view)
    private val pkInfoSubscriber = PkInfoSubscriber(view)
    private val windowPopSubscriber = WindowPopSubscriber(view)
    private val windowDismissSubscriber = WindowDismissSubscriber(view)

    private val starQuitSubscriber = object : PbEventSubscriber<PbStarQuit>() {
        override fun onEventMainThread(t: PbStarQuit) {
            // The source string must start with "m49999" and contain "roomid". For example,
            // "m49999-roomid88-x" splits on "-" into three segments. The first segment containing
            // "roomid" is "roomid88", and substring(6) drops the six letters of "roomid" to leave
            // "88".
            if (t.msg == null) {
                return
            }
            val src = activity.liveData?.src
            var roomid: String? = null
            if (src?.startsWith("m49999") == true) {
                if (src.contains("roomid")) {
                    roomid = (src.split("-")
                            .firstOrNull {
                                it.contains("roomid")
                            })?.substring(6)
                }
            }
            // The report is sent only when the parsed id, the current room id and the quitting
            // star id are all non-empty. A plain ResponseCallback is passed, so no result is acted
            // on here.
            if (!TextUtils.isEmpty(roomid) && !TextUtils.isEmpty(activity.liveData.roomId) && !TextUtils.isEmpty((t.msg as DownProtos.StarQuit).starId) && roomid != null) {
                GuildHallUserReportRequest(roomid, activity.liveData.roomId,
                        (t.msg as DownProtos.StarQuit).starId).postHeadSafe(ResponseCallback())
            }

        }
    }


    private val lifecycleSubscriber = LifecycleSubscriber()


    /**
     * Exposes the hosting activity and window container to code that holds only this presenter.
     */
    fun getLiveActivity(): ILiveActivity {
        return activity
    }

    fun getWindowContainer(): WindowContainerView? {
        return windowContainer
    }

    /**
     * Both call handlers share one name and are told apart by their parameter type. One returns
     * the whole guild hall user room and the other only its user id. Each returns null when no
     * view is attached.
     */
    @OnCmpCall
    fun getProductListSelectStarIdCall(c: GetProductListSelectStarRoomCall): GuildHallUserRoom? {
        return view?.getGuildHallData()
    }

    @OnCmpCall
    fun getProductListSelectStarIdCall(c: GetProductListSelectStarIdCall): String? {
        return view?.getGuildHallData()?.userId
    }

    @OnCmpCall
    fun getSelectGiftUser(c: GetSelectedGiftUserCall): GiftMenuPanel? {
        return view?.getGiftMenu()
    }

    override fun onAttach() {
        super.onAttach()
        // The IM helper is attached to this room's live data before any subscriber starts
        // receiving pushes.
        LiveImHelper.attach(activity.liveData)
        view?.onStart()

        thumbsSubscriber.register()
        slaveThumbsSubscriber.register()
        starQuitSubscriber.register()
        waitListSubscriber.register()
        emotionSubscriber.register()
        followSubscriber.register()
        lifecycleSubscriber.register()
        pkInfoSubscriber.register()
        windowPopSubscriber.register()
        windowDismissSubscriber.register()
    }

    /**
     * Each subscriber registered in onAttach is unregistered here, so no event reaches the view
     * after detach.
     */
    override fun onDetach() {
        super.onDetach()
        LiveImHelper.detach()
        // The hall room id and hall state live in a shared manager, so they are cleared when this
        // audience screen goes away.
        GuildHallActivityManager.hallRoomId = null
        GuildHallActivityManager.resetHallState()
        view?.onStop()
        thumbsSubscriber.unregister()
        slaveThumbsSubscriber.unregister()
        starQuitSubscriber.unregister()
        waitListSubscriber.unregister()
        emotionSubscriber.unregister()
        followSubscriber.unregister()
        lifecycleSubscriber.unregister()
        pkInfoSubscriber.unregister()
        windowPopSubscriber.unregister()
        windowDismissSubscriber.unregister()


    }


    @OnCmpEvent
    fun onGiftMenuSelectEvent(event: OnGiftMenuSelectEvent?) {
        if (getView() == null) {
            return
        }
        if (event != null) {
            if (view != null) {
                view?.onBoxedValueChanged(event.momoId, false)
            }
        }
    }

    @OnCmpEvent
    fun onGuildHallPickEvent(event: GuildHallPickEvent?) {
        if (getView() == null) {
            return
        }
        if (event != null) {
            // Picks that come from the windows are skipped here, so only picks made elsewhere
            // update the view.
            if (event.from == "from_windows") {
                return
            }

            if (view != null) {
                view?.onBoxedValueChanged(event.momoId, event.showGiftMenu)
            }
        }
    }

    @OnCmpEvent
    fun updateLink(event: OnInitProfileLinkEvent?) {
        if (event != null && event.data != null) {
            if (view == null) {
                return
            }
            if (event.data != null) {
                view?.onDataUpdated(event.data)
            }
        }
    }


    /**
     * Registered and unregistered with the others but ignores every lifecycle event.
     */
    private inner class LifecycleSubscriber : LinkEventSubscriber() {
        override fun onEventMainThread(event: LifeCycleEvent) {
            // 无需处理
        }
    }

    /**
     * Ignores an emotion choice that is null or has an empty emotion id.
     */
    private class EmotionChooseSubscriber internal constructor(private val view: GuildHallAudienceLifecycle)
        : ChooseEmotionSubscriber() {
        override fun onEventMainThread(event: ChooseEmotionEvent) {
            if (event.chooseEmotion != null && !TextUtils.isEmpty(event.chooseEmotion.emotionId)) {
                view?.onEmotionChosen(event.chooseEmotion)
            }
        }

    }

    /**
     * Only follow changes that carry a non-empty momo id reach the view, paired with their new
     * follow state.
     */
    private class FollowStateSubscriber internal constructor(
            private val view: GuildHallAudienceLifecycle) :
            FollowChangedSubscriber() {

        override fun onEventMainThread(event: FollowChangedEvent) {
            if (!TextUtils.isEmpty(event.momoId)) {
                view?.onBoolValueChanged(event.momoId, event.followState)
            }
        }
    }

    private class WaitListSubscriber internal constructor(private val view: GuildHallAudienceLifecycle)
        : PbEventSubscriber<PbHallUpdateWaitList>() {
        override fun onEventMainThread(t: PbHallUpdateWaitList?) {

            // Only wait lists whose linkMode is 37 are shown, and the count defaults to 0. Each
            // avatar is turned into an image URL string, or an empty string when parsing gives
            // null. This keeps one entry per waiting user, in order.
            if ((t?.msg as DownProtos.HallUpdateWaitList?)?.linkMode == 37) {
                val count = (t?.msg as DownProtos.HallUpdateWaitList?)?.count ?: 0
                val list = arrayListOf<String>()
                (t?.msg as DownProtos.HallUpdateWaitList?)?.waitList?.forEach {
                    list.add(UriUtils.parse(ScreenUtils.getImageUrl(it.avatar))?.toString() ?: "")
                }
                view?.onLinkListChanged(count, list)
            }

        }

    }

    private class SlaveThumbsSubscriber internal constructor(private val view: GuildHallAudienceLifecycle)
        : PbEventSubscriber<PbSlaveThumbs>() {
        /**
         * Unlike the star thumbs subscriber, this one has no sub_mode check. A null message gives
         * a null id and -1.
         */
        override fun onEventMainThread(t: PbSlaveThumbs) {
            view?.onLongValueChanged((t.msg as DownProtos.SlaveThumbs?)?.slaveMomoid, (t.msg as DownProtos.SlaveThumbs?)?.thumbs
                    ?: -1L)
        }
    }

    private class PkInfoSubscriber internal constructor(private val view: GuildHallAudienceLifecycle) : PbEventSubscriber<PbGuildHallPKInfo>() {
        /**
         * The message is cast and passed on even when null, so the view must handle a null PK
         * info.
         */
        override fun onEventMainThread(t: PbGuildHallPKInfo?) {
            view?.onPkInfoUpdated(t?.msg as DownProtos.UpdateHallPKInfo?)
        }
    }

    private class WindowPopSubscriber internal constructor(
            private val view: GuildHallAudienceLifecycle) :
            OnWindowPopSubscriber() {

        /**
         * Only windows of type 2 matter. A pop sets the view state to true and the matching
         * dismiss below sets it back to false.
         */
        override fun onEventMainThread(event: OnWindowPopEvent) {
            if (event.type == 2) {
                view?.onStateChanged(true)
            }
        }
    }

    private class WindowDismissSubscriber internal constructor(
            private val view: GuildHallAudienceLifecycle) :
            OnWindowDismissSubscriber() {

        override fun onEventMainThread(event: OnWindowDismissEvent) {
            if (event.type == 2) {
                view?.onStateChanged(false)
            }
        }
    }
}
