/*
 * Turns live IM events into updates for the anchor-side guild hall view: follow-state changes,
 * chosen emotions and both kinds of thumbs scores each reach the view through a subscriber held in
 * a field. bindView attaches the view, points LiveImHelper at the live data and registers six
 * subscribers. detachView undoes this in the same order and also clears the hall room id and hall
 * state held in GuildHallActivityManager. Star-quit events become a user report request, and a
 * gamer action listener is notified whenever PK info changes.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import android.text.TextUtils
import com.talvetra.molive.api.FullTimeCloseConnSuccessRequest
import com.talvetra.molive.api.GuildHallUserReportRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.connect.guildhall.common.GuildHallActivityManager
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerActionListener
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerStateListener
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallPkPresenter
import com.talvetra.molive.connect.guildhall2.utils.isGuildHallPk
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarQuit
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ChooseEmotionSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.FollowChangedSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkEventSubscriber
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs

/**
 * Every subscriber is created with the presenter but stays silent until bindView registers it, and
 * each one checks for a null view before updating.
 */
class GuildHallAnchorPresenter(activity: ILiveActivity?, private val windowContainer: WindowContainerView) : GuildHallPkPresenter<GuildHallAnchorView>(activity) {

    /**
     * Events with an empty momoId are dropped, so the view only ever receives a usable id.
     */
    private val followChangedSubscriber = object : FollowChangedSubscriber() {
        override fun onEventMainThread(event: FollowChangedEvent) {
            if (!TextUtils.isEmpty(event.momoId)) {
                view?.updateFollowState(event.momoId, event.followState)
            }
        }
    }


    /**
     * Forwards an emotion only when one is present and its emotionId is not empty.
     */
    private var emotionSubscriber = object : ChooseEmotionSubscriber() {
        override fun onEventMainThread(event: ChooseEmotionEvent) {
            if (event.chooseEmotion != null) {
                if (!TextUtils.isEmpty(event.chooseEmotion.emotionId)) {
                    view?.onChooseEmotion(event.chooseEmotion)
                }
            }
        }
    }

    private val thumbsSubscriber = object : EventSubscriber3<PbThumbs>() {
        override fun onEventMainThread(event: PbThumbs) {
            // A missing profile or live data counts as sub_mode 0, so scores are still applied;
            // any other sub_mode ignores the event.
            if ((activity?.liveData?.profile?.sub_mode ?: 0) == 0) {
                // A null message or missing thumbs value is passed on as -1 rather than skipped.
                view?.updateScore((event.msg as DownProtos.Pay.Thumbs?)?.starid, (event.msg as DownProtos.Pay.Thumbs?)?.thumbs
                        ?: -1)
            }
        }

    }


    private val slaveThumbsSubscriber = object : EventSubscriber3<PbSlaveThumbs>() {
        override fun onEventMainThread(event: PbSlaveThumbs) {
            // While isGuildHallPk holds, slave scores are ignored; otherwise they update the view
            // the same way, with -1 when thumbs is missing.
            if (isGuildHallPk(activity)) {
                return
            }
            view?.updateScore((event.msg as DownProtos.SlaveThumbs?)?.slaveMomoid, (event.msg as DownProtos.SlaveThumbs?)?.thumbs
                    ?: -1)
        }

    }

    private val starQuitSubscriber: EventSubscriber3<PbStarQuit> = StarQuitReporter(activity)

    /**
     * Returns the window container passed in at construction, not an Android Context.
     */
    fun getContext(): WindowContainerView {
        return windowContainer
    }

    private val eventSubscriber: LinkEventSubscriber = GuildHallLinkEventSubscriber(this, activity)

    /**
     * bindView must run before events can reach the view; detachView unregisters the same six
     * subscribers.
     */
    fun bindView(view: GuildHallAnchorView) {
        super.attachView(view)
        LiveImHelper.attach(liveActivity?.liveData)
        with(thumbsSubscriber) { register() }
        with(slaveThumbsSubscriber) { register() }
        with(starQuitSubscriber) { register() }
        with(emotionSubscriber) { register() }
        with(followChangedSubscriber) { register() }
        with(eventSubscriber){ register() }
    }

    /** The listener reports the hall's frame whenever the hall's PK info changes. */
    fun setGamerActionListener(listener: GamerActionListener) {
        // Each call replaces the previous stateListener. All GamerStateListener methods are
        // delegated to this presenter except onPkInfoUpdated.
        stateListener = object : GamerStateListener by this {
            override fun onPkInfoUpdated() = listener.onReportFrame()
        }
    }

    /**
     * The callback may be null; the request is posted as given.
     */
    fun requestFullTimeClose(roomId: String?, type: Int, callback: ResponseCallback<BaseApiBean>?) {
        FullTimeCloseConnSuccessRequest(roomId, type).post(callback)
    }

    override fun attachView(view: BaseView?) {
        // The cast throws if the view is null or not a GuildHallAnchorView.
        bindView(view as GuildHallAnchorView)
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        LiveImHelper.detach()
        // Clears hall-wide state that outlives this presenter, so a later hall starts without a
        // stale room id.
        GuildHallActivityManager.hallRoomId = null
        GuildHallActivityManager.resetHallState()

        with(thumbsSubscriber) { unregister() }
        with(slaveThumbsSubscriber) { unregister() }
        with(starQuitSubscriber) { unregister() }
        with(emotionSubscriber) { unregister() }
        with(followChangedSubscriber) { unregister() }
        with(eventSubscriber) { unregister() }
    }

    /**
     * Reports a star quitting the hall, using a room id parsed from the live source string.
     */
    private class StarQuitReporter(private val liveActivity: ILiveActivity?) : EventSubscriber3<PbStarQuit>() {

        override fun onEventMainThread(event: PbStarQuit) {
            val msg = event.msg as DownProtos.StarQuit?
            if (msg != null && liveActivity != null) {
                var right: String? = null
                // A src starting with "m49999" carries the room id in the "-"-separated part that contains "roomid"
                liveActivity.liveData?.src?.let {
                    if (it.startsWith("m49999")) {
                        if (it.contains("roomid")) {
                            // The room id is that part with its first six characters dropped, e.g.
                            // src "m49999-roomid12345-x" gives "12345".
                            right = it.split("-")
                                    .firstOrNull { part -> part.contains("roomid") }?.substring(6)
                        }
                    }
                }

                // All three ids must be non-empty before reporting, so a src without the prefix or
                // without a roomid part never sends a request.
                if (!TextUtils.isEmpty(right) && !TextUtils.isEmpty(liveActivity.liveData.roomId) && !TextUtils.isEmpty((event.msg as DownProtos.StarQuit?)?.starId) && right != null) {
                    // An empty ResponseCallback is passed, so the result of the report is never
                    // acted on.
                    GuildHallUserReportRequest(right, liveActivity.liveData.roomId, (event.msg as DownProtos.StarQuit?)?.starId).postHeadSafe(ResponseCallback())
                }
            }
        }


    }


}
