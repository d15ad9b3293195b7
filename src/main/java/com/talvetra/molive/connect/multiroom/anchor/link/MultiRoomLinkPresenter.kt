/*
 * Drives the anchor side of a multi-room link session. It configures a fulltime anchor
 * LiveRoomHolder and keeps one ConferenceWindowAdapter as the link layouter. AnchorLinkPresenter
 * (windowManager) manages the seat windows, while MultiRoomLinkManager issues the server requests.
 * showLinkPanel attaches both helpers, rebuilds the player template through releaseLinkResources
 * and then binds click listeners; hideLinkPanel undoes this, closing the connection before
 * detaching. Incoming room profiles are sorted, turned into rect layout params and pushed to the
 * layouter, and the chat layout is refreshed only when the canvas size changes.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.extension.obtainExtObj
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent
import com.talvetra.molive.connect.multiroom.anchor.MultiRoomAnchorView
import com.talvetra.molive.connect.multiroom.anchor.AnchorLinkPresenter as MultiRoomLinkManager
import com.talvetra.molive.connect.talentarena.anchor.link.LinkEventListener
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.LiveNavigator
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionDeniedEvent
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionGrantedEvent
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsRectMediaLayouter
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.livesdk.chain.TaskChainGroup
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.driver.base.LayoutDriver
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.BusinessModeTask
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.connect.PublisherConnectTask
import com.talvetra.molive.livesdk.template.observer.base.ListObserver
import com.talvetra.molive.media.sdk.player.RtcBroadcaster
import com.talvetra.molive.mediasdk.data.MediaSdkChainData
import com.talvetra.molive.mediasdk.presenter.BaseLiveMediaPresenter
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate
import com.talvetra.molive.mediasdk.template.TemplateChainCallback
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

/**
 * Constructor parameters are copied into private fields as well as passed to the base presenter;
 * the player may be null, so each use of it below checks for null first.
 */
class MultiRoomLinkPresenter(
        mLiveActivity: ILiveActivity,
        mPlayer: DecoratePlayer?,
        mWindowContainerView: WindowContainerView,
        mPhoneLiveViewHolder: PhoneLiveViewHolder
) : BaseLiveMediaPresenter<
        ConferenceWindowAdapter, MediaSdkChainData,
        LiveRoomHolder, FulltimeMasterSdk<MediaSdkChainData>>(mLiveActivity, mPlayer, mWindowContainerView),
        MultiRoomAnchorView {

    private val liveActivity: ILiveActivity = mLiveActivity
    private val player: DecoratePlayer? = mPlayer
    private val windowContainer: WindowContainerView = mWindowContainerView
    private val viewHolder: PhoneLiveViewHolder = mPhoneLiveViewHolder

    /**
     * Issues the connection and voice-setting requests; it is created in init with this presenter
     * as its view and attached again in showLinkPanel.
     */
    var linkManager: MultiRoomLinkManager
    /**
     * Owns the seat windows, quit menu, selected star and container rect shown in the link UI.
     */
    var windowManager: AnchorLinkPresenter
    private val chainData: MediaSdkChainData
    private val liveConfig: LiveRoomHolder
    private val defaultLayoutParams: LayoutParamsBuilder

    /**
     * Created lazily on first use. The same instance is returned by getLinkLayouter and
     * getLayouterView and is handed to windowManager and MultiRoomLayoutObserver, so all of them
     * share one layouter.
     */
    private val linkTemplate: ConferenceWindowAdapter by lazy {
        ConferenceWindowAdapter(liveActivity.liveContext, true)
    }
    /**
     * Returned by getLayoutDriver. Each attached window view rebinds the seat windows and then
     * notifies layoutObserver, which stays null until bindTemplate runs.
     */
    private val templateObserver: MultiRoomLayoutCalculator by lazy {
        object : MultiRoomLayoutCalculator() {
            override fun isAgoraMode(): Boolean {
                return true
            }

            override fun onWindowAttached(layouter: ConferenceMediaLayouter<WindowData, WindowView<WindowData>>?, windowView: WindowView<*>) {
                windowManager.bindSeatWindows()
                layoutObserver?.onWindowAttached()
            }
        }
    }

    private var layoutObserver: MultiRoomLayoutObserver? = null

    /**
     * Last canvas size applied. A value of 0 means none has been applied yet, which makes
     * buildLayoutParams fall back to 1024 by 816 and makes the first profile count as a size
     * change.
     */
    private var canvasWidth = 0
    private var canvasHeight = 0

    init {
        linkManager = MultiRoomLinkManager(this)
        windowManager = AnchorLinkPresenter(mLiveActivity, mPlayer, viewHolder, windowContainer)
        chainData = MediaSdkChainData()
        // build() runs after all the setters inside apply, so the role, mode, live mode and
        // business type are set before the holder is built.
        liveConfig = LiveRoomHolder(liveActivity).apply {
            setRole(ITemplate.Role.Anchor)
            setMode(ITemplate.Mode.Fulltime)
            setLiveMode(LiveMode.MultiAnchorRoom)
            setBusinessType(123)
            build()
        }

        // Fallback params restored onto the rect layouter by releaseLinkResources; they set only
        // the canvas size and add no windows.
        defaultLayoutParams = LayoutParamsBuilder().apply {
            setCanvasWidth(1024)
            setCanvasHeight(816)
        }
    }

    /**
     * Called from showLinkPanel after the template is rebuilt. The quit menu does not leave
     * directly; it opens the confirmation in onLinkExit with code 0.
     */
    private fun bindListeners() {
        windowManager.setWindowViewListener(AnchorLinkCallback(this))
        windowManager.setMenuQuitListener(View.OnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            onLinkExit(0)
        })
    }

    /**
     * Returns null when the entity or its conference_data is missing. The canvas width takes the
     * ext value first, then the last applied size, then 1024; height works the same way with 816.
     * For example, with no ext and canvasWidth 0 the width is 1024, and with canvasWidth 720 it is
     * 720. Each list item that has a window adds one rect whose values are converted with toInt;
     * items without a window are skipped.
     */
    private fun buildLayoutParams(obj: RoomProfileLink.DataEntity.ExtObj?,
                                  entity: RoomProfileLink.DataEntity?): LayoutParamsBuilder? {
        var result: LayoutParamsBuilder? = null
        if (entity?.conference_data != null) {
            result = LayoutParamsBuilder().apply {
                setLayoutMode(LinkLayoutParams.LayoutMode.Rect)
                val width = obj?.canvasWidth ?: if (canvasWidth != 0) canvasWidth else 1024
                val height = obj?.canvasHeight ?: if (canvasHeight != 0) canvasHeight else 816
                setCanvasWidth(width)
                setCanvasHeight(height)
                entity.conference_data?.list?.forEach {
                    val w = it.window
                    w?.run {
                        addWindow(windowX.toInt(), windowY.toInt(), windowW.toInt(), windowH.toInt())
                    }
                }
            }
        }
        return result
    }

    private fun setLocalAudioMute(type: Int) {
        // mute types 1 and 3 silence the local microphone
        val mute = type == 1 || type == 3
        // Only an RtcBroadcaster raw player is muted; other players ignore the call. For example,
        // type 3 mutes and type 2 unmutes.
        if (player?.rawPlayer is RtcBroadcaster) {
            (player?.rawPlayer as RtcBroadcaster).setLocalAudioMute(mute)
        }
    }

    /**
     * Helpers are attached before releaseLinkResources so windowManager can receive the link
     * adapter there, and listeners are bound last.
     */
    override fun showLinkPanel() {
        windowManager.onAttach()
        linkManager.attachView(this)
        releaseLinkResources()
        bindListeners()
    }

    override fun onLinkModeChanged(mode: Int) {

    }

    /**
     * Does nothing once the activity is finishing. Otherwise it reads the source room id from the
     * launch intent, finishes this activity via resetLinkView and opens that room; reason and code
     * are not used.
     */
    fun exitLink(reason: Int, code: Int) {
        if (isLinkShowing()) {
            return
        }

        val srcRoomId = liveActivity.nomalActivity?.intent?.getStringExtra("src_roomid")

        resetLinkView()

        LiveNavigator.startLiveRoom(liveActivity.liveContext,
                srcRoomId, "multi_room_star_quit", liveActivity.liveData?.originSrc)
    }

    fun releaseLink(i: Int, callback: (() -> Unit)?) {
        // Finishes at once through the callback when there is no player, or when the player is
        // offline and not an RtcBroadcaster. Otherwise it requests closing the connection with
        // code i and releases the player immediately. In that case the callback runs only if the
        // close request succeeds.
        if (null == player || !player!!.isOnline && player!!.rawPlayer !is RtcBroadcaster) {
            callback?.invoke()
            return
        }
        linkManager.requestCloseConnSuccess(getRoomId(), i, ResponseCallback2(callback))
        player?.release()
    }

    override fun showLinkProfile(entity: RoomProfile.DataEntity?) {

    }

    /**
     * The conference list is sorted with PositionIndexComparator before the params are built, so
     * window rects are added in that order. When the builder is null or the canvas differs from
     * the last one, it sends RefreshChatLayoutEvent, stores the new size (1024 by 816 when null)
     * and updates the container rect. The base class then handles the profile, and seat windows
     * are rebound afterwards.
     */
    override fun showLinkProfile(entity: RoomProfileLink.DataEntity?) {
        val extObj = entity?.run { this.obtainExtObj() }
        entity?.conference_data?.let {
            it.list = it.list?.sortedWith(PositionIndexComparator())
        }
        val builder = buildLayoutParams(extObj, entity)
        (linkTemplate.windowHelper as? MultiRoomRectLayouter)?.let {
            it.setLinkSetConverter(builder)
        }
        windowManager.setSeatBgImg(entity)
        if (builder == null || builder.getCanvasWidth() != canvasWidth || canvasHeight != builder.getCanvasHeight()) {
            CmpDispatcherHelper.getInstanceLive().sendEvent(RefreshChatLayoutEvent())
            canvasWidth = builder?.getCanvasWidth() ?: 1024
            canvasHeight = builder?.getCanvasHeight() ?: 816
            windowManager.updateContainerRect(getLinkChatRect())
        }
        super.showLinkProfile(entity)
        windowManager.bindSeatWindows()
    }

    override fun onPermissionDenied(event: OnActivityPermissionDeniedEvent) {
        super.onPermissionDenied(event)
    }

    override fun onPermissionGranted(event: OnActivityPermissionGrantedEvent) {
        super.onPermissionGranted(event)
    }

    /**
     * Registers a connection-state observer, an event listener and a layout observer on the
     * template. A link-mode event reaches releaseLink via setLinkState, and a mute event changes
     * the local microphone only when it targets the logged-in account. Link failures are ignored.
     */
    override fun bindTemplate(template: MediaSdkTemplate<MediaSdkChainData>) {
        val stateObserver = ConnectStateObserver(this, template)
        val eventObserver = object : LinkEventListener<MediaWrapper> {
            override fun onLinkMode(mode: Int) {
                setLinkState(mode)
            }

            override fun onLinkFailed(type: Int, code: Int, message: String?) {

            }

            override fun onMuteChanged(momoId: String?, muteType: Int) {
                if (TextUtils.equals(momoId, AccountManager.getMomoId())) {
                    setLocalAudioMute(muteType)
                }
            }

        }
        template.addLinkObserver(stateObserver)
        template.addEventObserver(eventObserver)
        // layoutObserver is assigned here, so templateObserver's attach callback reaches it only
        // after bindTemplate.
        layoutObserver = MultiRoomLayoutObserver(player, linkTemplate)
        template.addLinkObserver(layoutObserver)
    }

    override fun showSelectedStar(momoId: String?) {
        windowManager.updateSelectedStar(momoId)
    }

    fun updateMuteState(momoId: String?, muteType: Int) {
        updateSlaveStatus(momoId, muteType, true)
    }

    /**
     * Applies the requested mute locally, and to the speaker view when updateMuteView is set,
     * without waiting, then asks the server to update host voice settings. When that callback
     * runs, it reads the mute_type stored on the window for momoId and applies it, so the final
     * state follows the window data. If there is no window or mute_type, the immediate values
     * stay.
     */
    override fun updateSlaveStatus(momoId: String?, muteType: Int, updateMuteView: Boolean) {
        setLocalAudioMute(muteType)
        val liveData = liveActivity.liveData
        linkManager.requestHostVoiceSettings(liveData.roomId, muteType) {
            val linkWindowView: LinkWindowItem? = windowManager.findWindowByMomoId(momoId)
            val entity: RoomProfileLink.DataEntity.ConferenceItemEntity? = linkWindowView?.windowData as RoomProfileLink.DataEntity.ConferenceItemEntity?
            val newMuteType = entity?.mute_type
            newMuteType?.run {
                setLocalAudioMute(newMuteType)
                if (updateMuteView) {
                    windowManager.muteSpeaker(momoId, newMuteType)
                }
            }
        }
        if (updateMuteView)
            windowManager.muteSpeaker(momoId, muteType)
    }

    override fun updateStarThumbs(momoId: String?, timestamp: Long) {
        windowManager.updateSpeakerTime(momoId, timestamp)
    }

    /**
     * Unbinds the template and then closes the connection. On success, or when there is nothing to
     * close, exitLink(1, 0) returns to the source room.
     */
    override fun hideLinkPanel() {
        unbindTemplate()
        releaseLink(1) { this.exitLink(1, 0) }
        linkManager.detachView(false)
        windowManager.setMenuQuitListener(null)
        windowManager.onDetach()
    }

    /**
     * Every link-mode change releases the link, using the mode as the close code, with no
     * follow-up callback.
     */
    override fun setLinkState(i: Int) {
        releaseLink(i, null)
    }

    override fun updateSlaveThumbs(momoId: String?, timestamp: Long) {
        windowManager.updateWindowTimestamp(momoId, timestamp)
    }

    override fun getLiveConfig(): LiveRoomHolder {
        return liveConfig
    }

    override fun onLinkExit(i: Int) {
        // Cancelling only dismisses the dialog; confirming goes through RetryClickListener with
        // this presenter and i.
        ConfirmDialog2.create(
                windowManager.liveActivity.liveContext,
                "确认结束连线?",
                "结束后将返回自己原直播间",
                "取消",
                "确认",
                DismissClickListener,
                RetryClickListener(this, i)
        ).show()
    }

    override fun onActivityPause() {
        windowManager.onPause()
    }

    override fun onActivityResume() {
        windowManager.onResume()
    }

    /**
     * True only while the activity is finishing, and false when there is no activity; exitLink
     * uses it to stop after the activity has begun finishing.
     */
    override fun isLinkShowing(): Boolean {
        return liveActivity.nomalActivity?.isFinishing ?: false
    }

    override fun getActivity(): Activity? {
        return liveActivity.nomalActivity
    }

    /**
     * Returns at once without a player. Otherwise it releases and detaches the player, restores
     * the default canvas on the rect layouter, hands the layouter to windowManager and
     * reinitialises the template. It then clears the publisher and RTC player, and clears them
     * again on every list event.
     */
    override fun releaseLinkResources() {
        player ?: return
        player!!.release()
        player!!.setController(null)
        (linkTemplate.windowHelper as? MultiRoomRectLayouter)?.setLinkSetConverter(defaultLayoutParams)
        windowManager.setLinkAdapter(linkTemplate)
        initTemplate()
        setPublisher(null)
        setRtcPlayer(null)
        masterTemplate()?.addLinkObserver(object : ListObserver<WindowData>() {
            override fun onListEvent(i: Int) {
                super.onListEvent(i)
                setPublisher(null)
                setRtcPlayer(null)
            }
        })
        masterTemplate()?.setTemplateCallback(object : TemplateChainCallback<MediaSdkChainData> {
            override fun onTemplateStop(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>): Boolean {
                syncTemplateState()
                return true
            }

            // Builds a two-task group that runs business mode first and then publisher connect;
            // publisher() must be non-null by the time this runs or the call throws.
            override fun createChain(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>, chainData: MediaSdkChainData, publisher: MediaWrapper): TaskChainGroup<MediaSdkChainData> {
                val businessMode = masterTemplate()?.getLiveRoomHolder()?.getBusinessType()?.toString() ?: ""

                ToastUtils.show("businessMode : $businessMode")

                return TaskChainGroup<MediaSdkChainData>("PlayerConnectGroup")
                        .addTask(BusinessModeTask<MediaSdkChainData>(businessMode))
                        .addTask(PublisherConnectTask<MediaSdkChainData>(this@MultiRoomLinkPresenter.publisher()!!))
            }
        })
        // Runs once here as well as each time the template stops.
        syncTemplateState()
    }

    override fun resetLinkView() {
        liveActivity.nomalActivity?.finish()
    }

    /**
     * Null unless the layouter's window helper is an AbsRectMediaLayouter.
     */
    override fun getLinkChatRect(): Rect? {
        return (linkTemplate.windowHelper as? AbsRectMediaLayouter)?.playerRect
    }

    /**
     * Returns a new SDK on every call, so getMediaTemplate never reuses an instance, although each
     * one shares the same chainData.
     */
    override fun createMasterTemplate(): FulltimeMasterSdk<MediaSdkChainData> {
        return FulltimeMasterSdk(chainData)
    }

    fun getMediaTemplate(): MediaSdkTemplate<MediaSdkChainData> {
        return createMasterTemplate()
    }

    override fun createChainCallback(): TemplateChainCallback<MediaSdkChainData> {
        return MediaTemplateListener(this)
    }

    override fun getLinkLayouter(): ConferenceWindowAdapter {
        return linkTemplate
    }

    fun getLayouterView(): ConferenceMediaLayouter<WindowData, WindowView<WindowData>> {
        return linkTemplate
    }

    override fun getMediaLayout(): FrameLayout {
        return viewHolder.layoutMedia
    }

    override fun isLinkEnabled(): Boolean {
        return true
    }

    override fun getLayoutDriver(): LayoutDriver<LiveRoomHolder> {
        return templateObserver
    }

    /**
     * Failures are ignored here; the wrapped callback runs only on success.
     */
    private class ResponseCallback2 internal constructor(private val callback: (() -> Unit)?) : ResponseCallback<BaseApiBean>() {

        override fun onSuccess(baseApiBean: BaseApiBean) {
            callback?.apply { this.invoke() }
        }

    }

    fun getRoomId(): String? {
        return liveActivity.liveData.roomId
    }

    /**
     * Null when the profile or its agora part is absent.
     */
    fun getAgoraMomoId(): String? {
        return liveActivity.liveData.run {
            profile?.agora?.current_momoid
        }
    }

    fun getLiveActivity(): ILiveActivity {
        return liveActivity
    }
}
