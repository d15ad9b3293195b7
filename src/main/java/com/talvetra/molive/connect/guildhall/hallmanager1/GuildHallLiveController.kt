/*
 * Drives the guild hall live room. On bind it attaches the IM helper, builds HallOwnerManager,
 * FullTimeRoomController and HallManager when they are missing, and registers subscribers whose
 * events go to HallManager. Component calls and events also go through that manager, and until it
 * exists they return null or do nothing. onUnbind undoes onBind: it detaches the IM helper, resets
 * the shared hall state, unregisters every subscriber and clears the window views. The helpers
 * stay set, so a later bind reuses them. Closing the activity goes through HallManager's finish
 * request.
 */
package com.talvetra.molive.connect.guildhall.hallmanager1

import android.text.TextUtils
import android.view.View
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.connect.common.base.ConnectController
import com.talvetra.molive.connect.guildhall.common.GuildHallActivityManager
import com.talvetra.molive.connect.guildhall.common.GuildHallVisualSizeCall
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall
import com.talvetra.molive.foundation.eventcenter.event.GetSelectedGiftUserCall
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuildHallPKInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateWaitList
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ChooseEmotionSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.FollowChangedSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkEventSubscriber
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.base.AbsLiveController.Method
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnGiftMenuSelectEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissSubscriber
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopSubscriber
import com.talvetra.molive.media.publish.PublishView
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.social.live.component.newPal.SplashRenderer
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs

class GuildHallLiveController(liveActivity: ILiveActivity) :
    ConnectController(liveActivity) {

    /**
     * The central receiver of subscriber events and component calls, created last in
     * initHallComponents.
     */
    private var hallManager: HallManager? = null
    /**
     * Answers getVisualSize and is passed into HallManager's constructor.
     */
    private var hallVisualHelper: HallOwnerManager? = null
    /**
     * Passed into HallManager's constructor, and its listener is pointed back at hallManager.
     */
    private var hallWindowHelper: FullTimeRoomController? = null
    /**
     * Holds the latest profile event, including null, so onBind can rebuild components with it.
     */
    private var profileEvent: OnInitProfileEvent? = null
    /**
     * Set only when an update arrives while hallManager exists, so earlier links are not kept
     * here.
     */
    private var profileLink: RoomProfileLink.DataEntity? = null

    private val waitListSubscriber =
        object : EventSubscriber3<PbHallUpdateWaitList>() {
            override fun onEventMainThread(param: PbHallUpdateWaitList?) {
                val data = param?.msg
                // only the guild hall link mode is handled here
                if (data?.linkMode != 37) return


                // When the message or its count is missing, the thumbs value is 0.
                val thumbs = param?.msg?.count ?: 0
                val waitList = mutableListOf<String>()
                param?.msg?.waitList?.forEach {
                    // Each avatar becomes an image URL. An unparsable one becomes an empty string,
                    // so the list stays as long as the wait list; for example, three entries with
                    // one bad avatar give three URLs, one of them "".
                    val url = UriUtils.parse(ScreenUtils.getImageUrl(it.avatar))?.toString().orEmpty()
                    waitList.add(url)
                }

                hallManager?.onLinkListChanged(thumbs, waitList)
            }
        }


    private val emotionSubscriber =
        object : ChooseEmotionSubscriber() {
            override fun onEventMainThread(param: ChooseEmotionEvent) {
                // Selections with no emotion or an empty emotion id are dropped.
                if (param.chooseEmotion == null || param.chooseEmotion.emotionId.isNullOrEmpty()) {
                    return
                }
                hallManager?.onEmotionChosen(param.chooseEmotion)
            }
        }

    /**
     * Built with this controller and the activity, and it adds no overrides of its own.
     */
    private val liveActivitySubscriber =
        object : LinkEventSubscriber(
            this,
            liveActivity
        ) {}


    private val followSubscriber =
        object : FollowChangedSubscriber() {
            override fun onEventMainThread(param: FollowChangedEvent) {
                // A follow change without a momoId is not forwarded.
                if (!TextUtils.isEmpty(param.momoId)) {
                    hallManager?.onBoolValueChanged(param.momoId, param.followState)
                }
            }
        }


    private val pkInfoSubscriber =
        object : EventSubscriber3<PbGuildHallPKInfo>() {
            override fun onEventMainThread(param: PbGuildHallPKInfo?) {
                // A missing message is still forwarded, as null.
                hallManager?.onPkInfoUpdated(param?.msg)
            }
        }


    private val slaveThumbsSubscriber = object : EventSubscriber3<PbSlaveThumbs>() {
        override fun onEventMainThread(param: PbSlaveThumbs) {
            // A missing message or thumbs count is sent as 0L, and the momoid may be null.
            hallManager?.onLongValueChanged(param.msg?.slaveMomoid, param.msg?.thumbs ?: 0L)
        }
    }

    private val windowPopSubscriber = object : OnWindowPopSubscriber() {
        override fun onEventMainThread(param: OnWindowPopEvent) {
            // Only window type 2 toggles the state: pop sends true and the matching dismiss sends
            // false.
            if (param.type == 2) {
                hallManager?.onStateChanged(true)
            }
        }
    }

    private val windowDismissSubscriber = object : OnWindowDismissSubscriber() {
        override fun onEventMainThread(param: OnWindowDismissEvent) {
            if (param.type == 2) {
                hallManager?.onStateChanged(false)
            }
        }
    }

    override fun onUnbind() {
        // The IM helper is released first, and then the shared hall room id and hall state are
        // cleared.
        LiveImHelper.detach()
        GuildHallActivityManager.hallRoomId = null
        GuildHallActivityManager.resetHallState()
        waitListSubscriber.unregister()
        emotionSubscriber.unregister()
        liveActivitySubscriber.unregister()
        followSubscriber.unregister()
        pkInfoSubscriber.unregister()
        slaveThumbsSubscriber.unregister()
        windowPopSubscriber.unregister()
        windowDismissSubscriber.unregister()

        // Window views are removed before the self view is refreshed.
        windowContainerView.removeAllWindowViews()
        hallManager?.refreshSelfView()

    }

    override fun onBind(
        publishView: PublishView,
        windowContainerView: WindowContainerView
    ) {
        // The IM helper is initialised before the components and subscribers that depend on it;
        // onUnbind releases it.
        LiveImHelper.attach(liveActivity.liveData)
        // Builds the components before registering subscribers. Subscribers that fire first still
        // hit a null hallManager safely through the ?. calls.
        initHallComponents()
        waitListSubscriber.register()
        liveActivitySubscriber.register()
        emotionSubscriber.register()
        followSubscriber.register()
        pkInfoSubscriber.register()
        slaveThumbsSubscriber.register()
        windowPopSubscriber.register()
        windowDismissSubscriber.register()

        // Sets the priority for onCanActivityFinish, which routes the back or finish request into
        // HallManager.
        setMethodPriority(
            Method.onCanActivityFinish,
            10000
        )
        // When a profile event was stored earlier, the components are built again. The null checks
        // in initHallComponents create each helper only once, so this call mainly reassigns the
        // listener.
        profileEvent?.apply {
            initHallComponents()
        }
    }

    @OnCmpCall
    fun getVisualSize(call: GuildHallVisualSizeCall) =
        hallVisualHelper?.getVisualSize()

    @OnCmpCall
    fun getSelectGiftUser(call: GetSelectedGiftUserCall?) = hallManager?.getGiftMenu()

    @OnCmpCall
    fun getProductListSelectStarIdCall(call: GetProductListSelectStarRoomCall?) =
        hallManager?.getGuildHallData()

    @OnCmpCall
    fun getProductListSelectStarIdCall(call: GetProductListSelectStarIdCall?) =
        hallManager?.getGuildHallData()?.userId

    @OnCmpEvent
    fun onGiftMenuSelectEvent(event: OnGiftMenuSelectEvent?) {
        event ?: return
        // A gift menu selection always passes false along with the chosen momoId.
        hallManager?.onBoxedValueChanged(event.momoId, false)
    }

    @OnCmpEvent
    fun onGuildHallPickEvent(event: GuildHallPickEvent?) {
        hallManager ?: return
        // Events whose source is "from_windows" are ignored. All others forward the momoId and the
        // showGiftMenu flag.
        if (event == null || event.from == "from_windows") return
        hallManager?.onBoxedValueChanged(event.momoId, event.showGiftMenu)
    }

    @OnCmpEvent
    fun onInitProfileEvent(event: OnInitProfileEvent?) {
        // The event is stored before the null check, so a null event clears the saved one.
        profileEvent = event
        event ?: return
        // The data must be a RoomProfile.DataEntity or null, because any other type makes the cast
        // throw. Components are built only when master_live is 1.
        val profile = event.data as RoomProfile.DataEntity?
        if (profile == null || profile.master_live != 1) return
        initHallComponents()
    }

    @OnCmpEvent
    fun updateLink(event: OnInitProfileLinkEvent?) {
        if (event == null || event.data == null) return
        // Links that arrive before hallManager exists are dropped and not queued.
        if (hallManager != null && event.data != null) {
            hallManager?.onDataUpdated(event.data as RoomProfileLink.DataEntity?)
            profileLink = event.data as RoomProfileLink.DataEntity?
        }
    }

    override fun onCanActivityFinish(): Boolean {
        // HallManager decides when to close and runs closeRoom through the callback. The method
        // always returns false, including when hallManager is still null.
        hallManager?.requestFinish {
            hallManager?.closeRoom()
        }
        return false
    }

    private fun initHallComponents() {
        val pubView = publishView
        val conView = windowContainerView
        val viewHolder = mPhoneLiveViewHolder
        // The helpers are created in order because HallManager's constructor takes both of the
        // earlier ones.
        if (hallVisualHelper == null) {
            HallOwnerManager(
                liveActivity,
                pubView,
                conView,
                viewHolder
            ).apply {
                hallVisualHelper = this
            }
        }
        if (hallWindowHelper == null) {
            FullTimeRoomController(
                pubView,
                this,
                mLiveActivity,
                37,
                124
            ).apply {
                hallWindowHelper = this
            }
        }
        if (hallManager == null) {
            HallManager(
                liveActivity,
                pubView,
                hallVisualHelper,
                hallWindowHelper
            ).apply {
                hallManager = this
                // finishHall and the splash render run only once, when the manager is first
                // created. The splash is drawn only when liveData has a profile.
                finishHall()
                if (liveData?.profile != null) {
                    SplashRenderer.render(
                        mPhoneLiveViewHolder.rootContentView as View,
                        liveData.profile.rawSplash,
                        true
                    )
                }
            }
        }
        // This runs on every call, so the window helper's listener always follows the current
        // hallManager.
        hallWindowHelper?.listener = hallManager
    }
}
