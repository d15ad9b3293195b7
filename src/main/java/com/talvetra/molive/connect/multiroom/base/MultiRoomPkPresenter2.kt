/*
 * Drives two PK scoreboards, one for multi-room PK and one for content-activity PK, inside a link
 * window container, and wires the link windows to follow, gift-binding and star-pick actions.
 * pkRoomPresenter fetches PK data and hands it back through the MultiRoomPkView overrides (show,
 * update, refresh, empty). The event subscribers either re-query pkRoomPresenter or hide a board.
 * Both boards are placed from containerRect and cached PK info, so updateContainerRect can lay
 * them out again. onAttach registers the subscribers and starts loading, and onDetach undoes all
 * of it; subclasses supply the windows through getWindowViews.
 */
package com.talvetra.molive.connect.multiroom.base

import android.graphics.Rect
import android.text.TextUtils
import android.util.SparseArray
import android.widget.FrameLayout
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.UserRelationFollowRequest
import com.talvetra.molive.api.beans.RoomContentActivityPKInfo
import com.talvetra.molive.api.beans.RoomMultiPKInfo
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.beans.UserRelationFollow
import com.talvetra.molive.common.link.LinkData
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.multiroom.MultiRoomStarHelper
import com.talvetra.molive.connect.multiroom.anchor.link.LinkWindowItem
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.connect.multiroom.views.MultiActivityPKScoreBoardView
import com.talvetra.molive.connect.multiroom.views.MultiRoomPKScoreBoardView
import com.talvetra.molive.connect.multiroom.views.MultiRoomWindowCallback
import com.talvetra.molive.connect.multiroom.views.MultiRoomWindowView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.connect.window.WindowViewFactory
import com.talvetra.molive.data.check.IdChecker
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.ActivityPkCountDownEndEvent
import com.talvetra.molive.foundation.eventcenter.event.ActivityPkHiddenEvent
import com.talvetra.molive.foundation.eventcenter.event.MultiPkCountDownEndEvent
import com.talvetra.molive.foundation.eventcenter.event.MultiPkHiddenEvent
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductSelectRoomIdEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductSelectStarIdEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ActivityPkCountDownSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ActivityPkHiddenSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.MultiPkCountDownSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.MultiPkHiddenSubscriber
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder

/**
 * Abstract: a subclass must provide the window map. Both boards are added only as children of
 * windowContainer.
 */
abstract class MultiRoomPkPresenter2(
    val liveActivity: ILiveActivity,
    val phoneLiveViewHolder: PhoneLiveViewHolder,
    private val windowContainer: WindowContainerView,
    val isAnchor: Boolean
) : MultiRoomPkView {


    /**
     * -1 means no board state. 1 means the board is running and 2 means the end result is shown;
     * isPkPanelShowing treats both as showing. 3 is set when a status-3 refresh empties the board.
     */
    private var multiPkStatus = -1
    /**
     * Holds the last activity status applied to the board (1 or 2). resetPkState returns it to -1.
     */
    private var activityPkStatus = -1

    /**
     * Attached to this view in onAttach; the data it loads comes back through the MultiRoomPkView
     * overrides below.
     */
    protected val pkRoomPresenter = MultiRoomPkPresenter()

    /**
     * Only its top edge is used to place both boards. While it is null, show and update calls
     * remove a board but never add it.
     */
    private var containerRect: Rect? = null

    /**
     * Cached so that updateContainerRect can place the board again. Every show and update call
     * overwrites it, even with null.
     */
    private var multiPkInfo: RoomMultiPKInfo? = null

    private var activityPkInfo: RoomContentActivityPKInfo? = null

    /**
     * The activity PK id is recorded whenever showContentActivityPk accepts data.
     */
    private var pkId: String? = ""
    /**
     * Starts at 0 and moves forward only. updateContentActivityPk ignores data whose timestamp is
     * not greater: with a stored 100, an incoming 100 is dropped and 101 is applied.
     */
    private var pkTimestamp: Long? = 0
    //遍历窗口处用
    private var seatBgImg: String? = null

    //选中的明星
    private var selectedStarId: String? = null

    /**
     * Created on first access and never synchronized, so every access must stay on one thread.
     */
    private val multiPkScoreBoard by lazy(LazyThreadSafetyMode.NONE) {
        WindowViewFactory.createWindowView(111) as MultiRoomPKScoreBoardView
    }
    private val activityPkScoreBoard by lazy(LazyThreadSafetyMode.NONE) {
        WindowViewFactory.createWindowView(156) as MultiActivityPKScoreBoardView
    }



    /**
     * A hide event for multi PK clears that board through onMultiPkEmpty.
     */
    private val multiPkHiddenSubscriber = object :
        MultiPkHiddenSubscriber() {
        override fun onEventMainThread(event: MultiPkHiddenEvent) {
            onMultiPkEmpty()
        }
    }
    /**
     * When the countdown ends, multi PK info is fetched again for the current room and star.
     */
    private val multiPkCountDownSubscriber = object :
        MultiPkCountDownSubscriber() {
        override fun onEventMainThread(event: MultiPkCountDownEndEvent) {
            pkRoomPresenter.refreshMultiPkInfo(
                liveActivity.liveData.roomId,
                liveActivity.liveData.starId
            )
        }
    }

    private val activityPkHiddenSubscriber = object :
        ActivityPkHiddenSubscriber() {
        // Clears the activity board and reports the hide to the tracer.
        override fun onEventMainThread(event: ActivityPkHiddenEvent) {
            refreshPkUsers()
            TraceReporter.traceHidePk(2)

        }
    }

    private val activityPkCountDownSubscriber = object :
        ActivityPkCountDownSubscriber() {
        // Refreshes the activity PK named by the event's pkId rather than the stored pkId.
        override fun onEventMainThread(event: ActivityPkCountDownEndEvent) {
            pkRoomPresenter.refreshContentActivityPkInfo(liveActivity.liveData.roomId, event.pkId)
        }
    }

    /**
     * The result is read afresh on each scan. A null map makes every window lookup return null and
     * every loop do nothing.
     */
    abstract fun getWindowViews(): SparseArray<LinkWindowItem>?

    private fun resetPkState() {
        multiPkScoreBoard.release()
        activityPkScoreBoard.resetState()
        multiPkStatus = -1
        activityPkStatus = -1
        pkRoomPresenter.reset()
    }

    /**
     * Single window mode is on when the multi-window setting is off. In that mode gift binding,
     * star selection events and pick borders are skipped.
     */
    private fun isSingleWindowMode(): Boolean {
        return !LiveSettingsConfig.multiWindowSelect()
    }

    /**
     * Scans the windows in order and returns the first one whose starId equals uid. Because
     * TextUtils.equals treats two nulls as equal, a null uid matches a window with a null starId.
     */
    fun findWindowByMomoId(uid: String?): LinkWindowItem? {
        getWindowViews()?.let { windows ->
            for (i in 0 until windows.size()) {
                val key = windows.keyAt(i)
                val value = windows.valueAt(i)
                if (TextUtils.equals(value.starId, uid)) {
                    return value
                }
            }
        }
        return null
    }

    /**
     * A rect equal to the current one changes nothing. Any other rect, null included, is stored,
     * and both cached PK infos are laid out again.
     */
    fun updateContainerRect(newRect: Rect?) {
        val rect = containerRect
        if (rect != null && newRect != null && rect.equals(newRect)) {
            return
        }
        containerRect = newRect

        //窗口位置变化后，按新位置重新摆放已显示的PK面板
        multiPkInfo?.let {
            updateMultiPk(it)
        }
        activityPkInfo?.let {
            showContentActivityPk(it)
        }
    }


    /**
     * Does nothing while the multi PK board is showing or when the data has no pkInfo entries. The
     * board is removed before it is re-added, so repeated calls never attach it twice.
     */
    override fun showContentActivityPk(pkInfo: RoomContentActivityPKInfo?) {
        if (isPkPanelShowing()) {
            return
        }
        if (pkInfo == null || pkInfo.data == null || pkInfo.data.pkInfo == null || pkInfo.data.pkInfo.size <= 0) {
            return
        }
        activityPkInfo = pkInfo
        pkId = pkInfo.data?.pkId
        pkTimestamp = pkInfo.data?.timestamp
        activityPkScoreBoard.resetState()
        windowContainer.removeView(activityPkScoreBoard)
        // With no rect the info stays cached and the board stays detached until
        // updateContainerRect supplies one.
        val containerRect = containerRect ?: return
        var params =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(40f))
        // The board is 40dp tall and its top sits 25dp above the container top. With top 300px and
        // a density of 3, topMargin is 300 - 75 = 225px.
        params.topMargin = containerRect.top - ScreenUtils.dpToPx(25f)
        windowContainer.addView(activityPkScoreBoard, params)
        // Status 2 shows the full result view; any other status is drawn as a running PK and
        // recorded as status 1.
        if (pkInfo.data != null && pkInfo.data.status == 2) {
            activityPkScoreBoard.showPkInfo(pkInfo)
            activityPkStatus = 2
        } else {
            activityPkScoreBoard.updatePkInfo(pkInfo)
            activityPkStatus = 1
        }
    }

    /**
     * Caches the data and removes the board before validating it. A null or empty userInfo
     * therefore leaves no multi board on screen.
     */
    override fun showMultiPk(pkInfo: RoomMultiPKInfo?) {
        multiPkInfo = pkInfo

        windowContainer.removeView(multiPkScoreBoard)
        if (pkInfo == null || pkInfo.data == null || pkInfo.data.userInfo == null || pkInfo.data.userInfo.size <= 0) {
            return
        }
        val containerRect = containerRect ?: return
        var params =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(40f))
        params.topMargin = containerRect.top - ScreenUtils.dpToPx(25f)

        windowContainer.addView(multiPkScoreBoard, params)
        multiPkScoreBoard.setIMStartPkData(pkInfo)
        multiPkStatus = 1

    }

    /**
     * The image is only stored here. It reaches the windows on the next bindSeatWindows call, so
     * that call must come afterwards.
     */
    open fun setSeatBgImg(data: RoomProfileLink.DataEntity?) {
        seatBgImg = data?.seatBgImg
    }

    /**
     * Clicking a window with an entity binds that user (momoid, avatar, name) as the gift target,
     * except in single window mode.
     */
    open fun onWindowClick(windowView: MultiRoomWindowView) {
        Logger.d("MultiRoomWindow", "onWindowClick: ${windowView.entity?.momoid ?: ""}")
        windowView.entity?.let {
            if (isSingleWindowMode()) {
                return
            }

            MultiRoomStarHelper.bindGiftUser(
                null,
                it.momoid,
                it.avatar,
                it.name
            )

        }

    }
    /**
     * Unlike findWindowByMomoId, this matches the windowId field against the argument.
     */
    fun findWindowByStarId(starId: String?): LinkWindowItem? {
        getWindowViews()?.let { windows ->
            for (i in 0 until windows.size()) {
                val key = windows.keyAt(i)
                val value = windows.valueAt(i)
                if (TextUtils.equals(value.windowId, starId)) {
                    return value
                }
            }
        }
        return null
    }

    /**
     * Uses the same guards as showContentActivityPk, then applies only data newer than
     * pkTimestamp.
     */
    override fun updateContentActivityPk(pkInfo: RoomContentActivityPKInfo?) {
        if (isPkPanelShowing()) {
            return
        }
        if (pkInfo == null || pkInfo.data == null || pkInfo.data.pkInfo == null || pkInfo.data.pkInfo.size <= 0) {
            return
        }
        if (pkTimestamp!! >= pkInfo.data.timestamp) {
            return
        }
        // The timestamp is taken before status is checked, so data with any other status still
        // moves the cutoff forward.
        pkTimestamp = pkInfo.data?.timestamp
        when {
            pkInfo.data != null && pkInfo.data.status == 1 -> {
                activityPkScoreBoard.updatePkInfo(pkInfo)
                activityPkStatus = 1
            }

            pkInfo.data != null && pkInfo.data.status == 2 -> {
                // The result is drawn only on the first status-2 update; later status-2 updates
                // are ignored until the status changes.
                if (activityPkStatus != 2) {
                    activityPkScoreBoard.updatePkInfo(pkInfo)
                    activityPkScoreBoard.updateResultTime(pkInfo)
                    activityPkStatus = 2
                }
            }
        }
    }

    /**
     * Removes the board, then puts it back with API data only when status is 1. For any other
     * status the info stays cached but the board stays off screen.
     */
    override fun updateMultiPk(pkInfo: RoomMultiPKInfo?) {
        multiPkInfo = pkInfo

        windowContainer.removeView(multiPkScoreBoard)
        if (pkInfo == null || pkInfo.data == null || pkInfo.data.userInfo == null || pkInfo.data.userInfo.size <= 0) {
            return
        }
        if (pkInfo.data != null && pkInfo.data.status == 1) {
            val containerRect = containerRect ?: return


            var params =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(40f))
            params.topMargin = containerRect.top - ScreenUtils.dpToPx(25f)
            windowContainer.addView(multiPkScoreBoard, params)
            multiPkScoreBoard.setApiPKData(pkInfo)
            multiPkStatus = 1
        }
    }


    /**
     * Passes the timestamp to the score view of the window whose starId matches momoId; no match
     * means nothing happens.
     */
    fun updateWindowTimestamp(momoId: String?, timestamp: Long) {
        findWindowByMomoId(momoId)?.let {
            it.view?.updateScore(timestamp)
        }
    }

    /**
     * On success it shows the server message if there is one, hides the window's follow button and
     * marks the user as followed in LinkData. Error code 400 also marks the user as followed;
     * other codes only reach super.
     */
    class FollowCallback(
        private val windowView: MultiRoomWindowView,
        private val momoId: String?
    ) :
        ResponseCallback<UserRelationFollow>() {

        override fun onSuccess(bean: UserRelationFollow) {
            super.onSuccess(bean)
            if (!TextUtils.isEmpty(bean.em)) {
                ToastUtils.show(bean.em)
            }
            windowView.hideFollow()
            LinkData.getInstance().userFollowMap[momoId] = true
        }

        override fun onError(ec: Int, em: String?) {
            super.onError(ec, em)
            when (ec) {
                400 -> LinkData.getInstance().userFollowMap[momoId] = true
            }
        }

    }

    /**
     * An empty id sends no request. The push mode falls back to 0 when the profile is missing, and
     * the request is tied to the activity's live lifecycle holder.
     */
    fun followUserFromWindow(momoId: String?, windowView: MultiRoomWindowView) {
        if (TextUtils.isEmpty(momoId)) {
            return
        }
        val src = liveActivity.liveData.src
        val master_push_mode =
            if (liveActivity.liveData.profile != null) liveActivity.liveData.profile.master_push_mode else 0
        UserRelationFollowRequest(momoId, "m40196", src, master_push_mode)
            .holdBy(liveActivity.liveLifeHolder).postHeadSafe(FollowCallback(windowView, momoId))
    }

    /**
     * Only updates a board that is already attached. Status 1 refreshes the players, status 2
     * shows the end result once, status 3 empties the board, and null or other statuses do
     * nothing.
     */
    override fun refreshMultiPk(pkInfo: RoomMultiPKInfo?) {
        if (pkInfo != null && pkInfo.data != null && pkInfo.data.status == 1) {
            multiPkScoreBoard.updatePlayers(pkInfo)
            multiPkStatus = 1
        } else if (pkInfo != null && pkInfo.data != null && pkInfo.data.status == 2) {
            if (multiPkStatus != 2) {
                multiPkScoreBoard.showEndResult(pkInfo)
                multiPkStatus = 2
            }

        } else if (pkInfo != null && pkInfo.data != null && pkInfo.data.status == 3) {
            onMultiPkEmpty()
            multiPkStatus = 3
        }
    }

    fun showUserCard(windowView: MultiRoomWindowView) {
        // Opens a card only for a window with a non-empty momo id; the card is delivered as an
        // event.
        if (!TextUtils.isEmpty(windowView.getMomoId())) {

            val factory = UserCardBuilder()

            factory.setMomoid(windowView.getMomoId())
            factory.setShowFollow(true)
            factory.setSrc("live_phone_star")
            factory.setFollowSrc("src_follow_user_profile")
            factory.setNick(windowView.getNick())
            factory.setCardType(1001)

            EventCenter.post(ShowUserCardEvent(factory))

        }
    }

    fun updateSelectedStar(id: String?) {

        // Only a change of id acts. In single window mode the id is still recorded, but no events,
        // report or border refresh follow.
        if (!TextUtils.equals(selectedStarId, id)) {
            selectedStarId = id
            Logger.d("MultiRoomWindow", "updateSelectStar: ${selectedStarId ?: ""} \n${ScreenUtils.getDebugInfo()}")
            if (isSingleWindowMode()) {
                return
            }
            //强制切换至当前明星房
            EventCenter.post(UpdateProductSelectRoomIdEvent(liveActivity.liveData.roomId))
            EventCenter.post(UpdateProductSelectStarIdEvent(selectedStarId))
            // An empty id still posts both selection events but is not reported to the server.
            if (!TextUtils.isEmpty(id)) {
                pkRoomPresenter.reportPickStar(
                    liveActivity.liveData.roomId,
                    id
                )
            }
            refreshWindowPickStatus()
        }
    }


    /**
     * Removes the board by the windowViewId set in initPkViews. Clearing the cache stops
     * updateContainerRect from adding it again.
     */
    override fun onMultiPkEmpty() {
        multiPkScoreBoard.hide()
        windowContainer.removeWindowView("MultiPkView")
        multiPkInfo = null

    }

    /**
     * Same clearing for the activity board, and the presenter is reset as well.
     */
    override fun refreshPkUsers() {
        activityPkScoreBoard.hideBoard()
        windowContainer.removeWindowView("MultiActivityPkView")
        activityPkInfo = null
        pkRoomPresenter.reset()
    }

    override fun isPkPanelShowing(): Boolean {
        return multiPkStatus == 1 || multiPkStatus == 2
    }

    override fun isPkEnded(): Boolean {
        return activityPkStatus == 1
    }

    /**
     * The view is attached before subscribers are registered and loading starts, so results have a
     * view to reach.
     */
    open fun onAttach() {
        pkRoomPresenter.attachView(this)
        multiPkHiddenSubscriber.register()
        multiPkCountDownSubscriber.register()
        activityPkHiddenSubscriber.register()
        activityPkCountDownSubscriber.register()
        initPkViews()
    }

    /**
     * Removes every view in the container, not just the two boards, before the PK state is reset.
     */
    open fun onDetach() {
        pkRoomPresenter.detachView(false)
        multiPkHiddenSubscriber.unregister()
        multiPkCountDownSubscriber.unregister()
        activityPkHiddenSubscriber.unregister()
        activityPkCountDownSubscriber.unregister()
        windowContainer.removeAllViews()
        resetPkState()
    }

    /**
     * Sets the ids that onMultiPkEmpty and refreshPkUsers use to remove the boards.
     */
    fun initPkViews() {
        val roomId = liveActivity.liveData?.roomId
        val starId = liveActivity.liveData?.starId
        pkRoomPresenter.loadMultiPkInfo(roomId, starId)

        multiPkScoreBoard.windowViewId = "MultiPkView"
        activityPkScoreBoard.windowViewId = "MultiActivityPkView"

    }

    /**
     * Applies the stored seat image to each window. A plain selection goes to onWindowClick and a
     * selection by id goes to followUserFromWindow.
     */
    fun bindSeatWindows() {
        getWindowViews()?.let { windows ->
            for (i in 0 until windows.size()) {
                val key = windows.keyAt(i)
                val value = windows.valueAt(i)
                value.view.setSeatBgImage(seatBgImg)
                value.view.itemClickListener = object : MultiRoomWindowCallback {
                    override fun onWindowSelected(windowView: MultiRoomWindowView) {
                        onWindowClick(windowView)
                    }

                    override fun onWindowSelectedById(
                        momoId: String?,
                        windowView: MultiRoomWindowView
                    ) {
                        followUserFromWindow(momoId, windowView)
                    }
                }
            }
        }
    }

    /**
     * Clears every border first, so only the first window whose starId matches the selected id
     * ends with a border. No border is shown in single window mode or for an id IdChecker rejects.
     */
    fun refreshWindowPickStatus() {
        getWindowViews()?.let { windows ->
            for (i in 0 until windows.size()) {
                val key = windows.keyAt(i)
                val value = windows.valueAt(i)
                value.view.hidePickBorder()
            }
        }

        Logger.d("MultiRoomWindow", "handleWindowPickStatus: ${selectedStarId ?: ""}")
        if (isSingleWindowMode()) {
            return
        }
        if (IdChecker.isValid(selectedStarId)) {
            val item = findWindowByMomoId(selectedStarId)
            item?.view?.showPickBorder()
        }
    }


}
