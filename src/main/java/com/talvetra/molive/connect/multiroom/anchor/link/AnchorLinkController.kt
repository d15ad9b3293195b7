/*
 * Runs the anchor side of a multi-room link session by wiring a presenter, a view helper and a
 * player-backed connect template together and reacting to their callbacks. showLinkPanel attaches
 * the views and calls releaseLinkResources, which resets the player, builds a fresh room holder,
 * window adapter, layout calculator and template, binds publisher and link observers to it, and
 * starts it once camera and microphone permission is granted. Profile updates arrive through
 * showLinkProfile, which sorts seats, builds canvas parameters and refreshes the chat layout when
 * the canvas size changes. hideLinkPanel stops the link, releases the template and detaches
 * everything. Calls share the current template, layouter, last canvas size and one deferred
 * permission action.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ExtObj
import com.talvetra.molive.api.extension.extObj
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent
import com.talvetra.molive.connect.multiroom.anchor.AnchorLinkPresenter
import com.talvetra.molive.connect.multiroom.anchor.link.AnchorLinkPresenter as AnchorLinkViewHelper
import com.talvetra.molive.connect.multiroom.anchor.MultiRoomAnchorView
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.connect.multiroom.views.StatusCallback
import com.talvetra.molive.livesdk.template.observer.base.EventObserver
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.gui.activities.LiveNavigator
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionDeniedEvent
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionGrantedEvent
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsRectMediaLayouter
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.room.LiveRoomSource
import com.talvetra.molive.livesdk.holder.PlayerDataSource
import com.talvetra.molive.livesdk.base.TemplateFactory
import com.talvetra.molive.livesdk.chain.error.TaskChainException
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.fulltime.master.callback.MasterTemplate
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver
import com.talvetra.molive.media.MediaReportLogManager
import com.talvetra.molive.media.report.MediaLogListener
import com.talvetra.molive.media.player.JsonDataPlayer
import com.talvetra.molive.media.sdk.player.IRTCBroadcaster

class AnchorLinkController(val mLiveActivity: ILiveActivity,
                           private val mPlayer: DecoratePlayer?,
                           private val mWindowContainerView: WindowContainerView,
                           private val mPhoneLiveViewHolder: PhoneLiveViewHolder) : MultiRoomAnchorView, MediaLogListener {

    /**
     * Presenter that sends the close, voice-setting and similar requests; it gets this controller
     * as its view.
     */
    private val linkPresenter = AnchorLinkPresenter(this)

    /**
     * View helper that owns the seat windows, the quit menu and the container rect; most UI
     * updates here are forwarded to it.
     */
    private val anchorView = AnchorLinkViewHelper(mLiveActivity, mPlayer, mPhoneLiveViewHolder, mWindowContainerView)


    /**
     * Current connect template; releaseLinkResources replaces it and hideLinkPanel releases it and
     * sets it to null, so every use is null-safe.
     */
    private var template: PlayerConnectController? = null

    /**
     * Window adapter built in releaseLinkResources; its windowHelper receives canvas parameters
     * and supplies the chat rect.
     */
    private var layouter: ConferenceWindowAdapter? = null
    private var layoutObserver: MultiRoomLayoutObserver? = null

    /**
     * Publish listener created in bindTemplate; stream request results from the publish observer
     * are forwarded to it.
     */
    private var publisherTemplate: MasterTemplate<SlaverPublisher>? = null

    /**
     * Last applied canvas size; 0 means none has been applied yet, which buildCanvasParams treats
     * as the 1024 by 816 default.
     */
    private var canvasWidth: Int = 0
    private var canvasHeight: Int = 0

    /**
     * 默认画布尺寸
     */
    private val canvasParams : LayoutParamsBuilder =
            LayoutParamsBuilder().run{
                // These are the same 1024 by 816 values used as fallbacks in buildCanvasParams and
                // showLinkProfile; releaseLinkResources hands this builder to each new layouter
                // before any profile arrives.
                setCanvasWidth(1024)
                setCanvasHeight(816)
                this
            }

    /**
     * Returns null when the profile has no conference_data, which showLinkProfile treats as a size
     * change. Example: extObj null and canvasWidth still 0 gives width 1024; extObj present gives
     * its canvasWidth even when the stored width differs.
     */
    private fun buildCanvasParams(extObj: ExtObj?, data: RoomProfileLink.DataEntity?): LayoutParamsBuilder? {

        val conferenceData = data?.conference_data

        return  if (conferenceData != null) {
            LayoutParamsBuilder().run {
                setLayoutMode(LinkLayoutParams.LayoutMode.Rect)
                val width = if (extObj != null) {
                    extObj.canvasWidth
                } else {
                    if (this@AnchorLinkController.canvasWidth == 0) 1024
                    else this@AnchorLinkController.canvasWidth
                }

                val height = if (extObj != null) {
                    extObj.canvasHeight
                } else {
                    if (this@AnchorLinkController.canvasHeight == 0) 816
                    else this@AnchorLinkController.canvasHeight
                }

                setCanvasWidth(width)
                setCanvasHeight(height)
                // One window is added per seat that has window data, in list order, so the caller
                // sorts the list before this runs.
                conferenceData?.list?.forEach {
                    it.window?.let {
                        addWindow(it.windowX.toInt(),
                                it.windowY.toInt(),
                                it.windowW.toInt(),
                                it.windowH.toInt())
                    }
                }
                this
            }
        } else {
            null
        }
    }

    /**
     * 10005 is the request code that onPermissionGranted matches; with no template this returns
     * null, which whenPermissionGranted treats as not granted.
     */
    private fun checkPermissions(): Boolean? {
        return template?.getPermissionManager()?.checkPermissions(10005,
            arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"))
    }

    private var pendingAction: Runnable? = null
    /**
     * Runs the block now if permission is already held, otherwise keeps it as the single pending
     * action; a later deferred call replaces an earlier one that has not run.
     */
    private fun whenPermissionGranted(requestCode: Int, block: (Int) -> Unit) {
        if (checkPermissions() == true) {
            block(requestCode)
        } else {
            pendingAction = Runnable { block(requestCode) }
        }
    }

    private fun bindTemplate(template: PlayerConnectController) {
        // activity may be null when the room source is not a LiveRoomHolder or has no activity; it
        // is passed on as is.
        val activity = (template.getRoomSource() as LiveRoomHolder?)?.getActivity()
        this.publisherTemplate = MasterPublishObserver(this, template, activity)
        val linkObserver = object : LinkObserver {
        }

        // Any stream event stops the link through setLinkState, passing the stream id as the
        // reason.
        val observer = object : EventObserver<SlaverPublisher?>() {
            override fun onEvent(streamId: Int) {
                setLinkState(streamId)
            }

            override fun onStreamRequest(streamId: Int, code: Int, msg: String) {
                publisherTemplate?.onStreamRequest(streamId, code, msg)
                TraceReporter.traceStartPushStop(streamId, code)
            }

            // Only mute commands aimed at the current account change the local microphone.
            override fun onAudioMuteRemote(momoId: String, muteType: Int) {
                if (TextUtils.equals(momoId, AccountManager.getMomoId())) {
                    setLocalAudioMute(muteType)
                }
            }
        }
        // The !! cannot fail because publisherTemplate was assigned a few lines above.
        template.addPublishListener(this.publisherTemplate!!)
        template.addPublishObserver(observer)
        template.addLinkObserver(linkObserver)
        // The observer captures the layouter present now, so releaseLinkResources must create the
        // layouter before calling this.
        layoutObserver = MultiRoomLayoutObserver(mPlayer, layouter)
        template.addLinkObserver(layoutObserver)
        template.addLinkObserver(PublisherObserver(this))
    }

    private fun setLocalAudioMute(muteType: Int) {
        // Mute types 1 and 3 mute the local microphone; any other value, such as 2, unmutes it.
        val status = when (muteType) {
            1 -> true
            3 -> true
            else -> false
        }
        // Players whose raw player is not an IRTCBroadcaster are left unchanged.
        if (mPlayer?.getRawPlayer() is IRTCBroadcaster) {
            (mPlayer.getRawPlayer() as IRTCBroadcaster).setLocalAudioMute(status)
        }
    }

    private fun startTemplate() {
        template?.let {
            it.start()
        }
    }

    private fun bindViews() {
        anchorView.setWindowViewListener(WindowViewListener(this))

        anchorView.setMenuQuitListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onLinkExit(0)
            }
        })

        // Registers this as a media log listener so reportHeartbeatFailure can be reached;
        // hideLinkPanel unregisters it.
        MediaReportLogManager.getInstance().register(this)
    }


    override fun showLinkPanel() {
        anchorView.onAttach()
        linkPresenter.attachAnchorView(this)

        // releaseLinkResources builds and starts the template, so views are attached first and
        // listeners are bound afterwards.
        releaseLinkResources()
        bindViews()
    }

    fun getAgoraMomoId(): String? {
        return mLiveActivity.liveData.profile?.agora?.current_momoid
    }

    override fun onLinkModeChanged(isAgora: Int) {
    }

    fun quitMultiRoom(reason: Int, cancelConfig: Int) {
        // Returns early when the activity is already finishing, so it neither finishes it again
        // nor opens another room.
        if (isLinkShowing()) {
            return
        }
        val activity = mLiveActivity.nomalActivity
        // The room to return to comes from the src_roomid intent extra; the current activity is
        // finished before that room is started.
        val srcRoomId = activity?.intent?.getStringExtra("src_roomid")
        resetLinkView()
        LiveNavigator.startLiveRoom(mLiveActivity.liveContext,
            srcRoomId,
            "multi_room_star_quit",
            mLiveActivity.liveData?.originSrc)
    }

    fun stopLink(reason: Int, closeCallback: (() -> Unit)?) {
        // The presenter is asked to close the connection only when the player is online or wraps
        // an IRTCBroadcaster; otherwise there is nothing to close and the callback runs at once.
        if (mPlayer?.isOnline == true || (mPlayer?.getRawPlayer() is IRTCBroadcaster)) {
            linkPresenter.requestCloseConnSuccess(getRoomId(), reason,
                object : ActionResponseCallback(closeCallback) {
                    override fun onFinaly() {
                    }

                })

            // The player is released right after the close request is sent, without waiting for
            // its response.
            mPlayer?.release()
        } else {
            closeCallback?.invoke()
        }
    }

    override fun showLinkProfile(profile: RoomProfile.DataEntity?) {

    }

    override fun showLinkProfile(data: RoomProfileLink.DataEntity?) {
        val extObj = data?.extObj

        // Sorting happens before the canvas is built so seat windows are added in the comparator's
        // order; the sorted list is written back into the profile.
        data?.conference_data?.list = data?.conference_data?.list?.sortedWith(ConferenceItemComparator())

        val builder = buildCanvasParams(extObj, data).also {
            val windowHelper = layouter?.windowHelper
            // Only a MultiRoomRectLayouter receives the new parameters; other helpers keep the
            // ones they already have.
            if (windowHelper is MultiRoomRectLayouter) {
                (windowHelper as? MultiRoomRectLayouter)?.setLinkSetConverter(it)
            }
        }

        anchorView.setSeatBgImg(data)
        template?.updateProfile(data)
        // Example: stored 1024 by 816 and a profile giving 720 by 1280 fires the refresh; a null
        // builder always fires it and stores 1024 by 816.
        if (builder == null || builder.getCanvasWidth() != canvasWidth ||
            canvasHeight != builder.getCanvasHeight()) {
            CmpDispatcherHelper.getInstanceLive().sendEvent(
                RefreshChatLayoutEvent())
            canvasWidth = builder?.getCanvasWidth() ?: 1024
            canvasHeight = builder?.getCanvasHeight() ?: 816
            anchorView.updateContainerRect(getLinkChatRect())
        }

        // Seat windows are rebound on every profile, whether the size changed or not.
        anchorView.bindSeatWindows()
    }

    override fun onPermissionDenied(event: OnActivityPermissionDeniedEvent) {
        super.onPermissionDenied(event)
    }

    override fun onPermissionGranted(event: OnActivityPermissionGrantedEvent) {
        // Only code 10005 releases the pending action, and it is cleared after running so it
        // cannot run twice.
        if (10005 == event.requestCode) {
            pendingAction?.run()
            pendingAction = null
        } else {
            Logger.d("MultiRoomPermission", event.requestCode.toString())
        }
    }

    override fun showSelectedStar(momoId: String?) {
        anchorView.updateSelectedStar(momoId)
    }

    fun muteSlave(momoId: String?, muteType: Int) {
        this.updateSlaveStatus(momoId, muteType, true)
        TraceReporter.traceNumberOnly("slaveMute", muteType)
    }

    override fun updateSlaveStatus(momoId: String?, muteType: Int, updateMuteView: Boolean) {
        // The requested mute is applied locally and in the view at once; once the host voice
        // request returns, the mute_type stored on that speaker's window is applied again.
        setLocalAudioMute(muteType)
        val roomId = mLiveActivity.liveData.roomId
        linkPresenter.requestHostVoiceSettings(roomId, muteType) {
            val window = anchorView.findWindowByMomoId(momoId)
            val entity = window?.getWindowData() as ConferenceItemEntity?
            entity?.mute_type?.let { muteType_remote ->
                setLocalAudioMute(muteType_remote)
                if (updateMuteView) {
                    anchorView.muteSpeaker(momoId, muteType_remote)
                }
            }

        }
        if (updateMuteView) {
            anchorView.muteSpeaker(momoId, muteType)
        }
    }

    override fun updateStarThumbs(momoId: String?, thumbs: Long) {
        anchorView.updateSpeakerTime(momoId, thumbs)
    }

    override fun hideLinkPanel() {
        // quitMultiRoom runs as the stop callback, so leaving the room follows the close attempt.
        stopLink(1) { quitMultiRoom(1, 0) }
        template?.let {
            it.release()
            template = null
        }
        linkPresenter.detachView(false)
        anchorView.setMenuQuitListener(null)
        anchorView.onDetach()
        // A deferred start is dropped so a late permission grant cannot start a released template.
        pendingAction = null
        MediaReportLogManager.getInstance().unregister()

    }

    override fun updateSlaveThumbs(momoId: String?, thumbs: Long) {
        anchorView.updateWindowTimestamp(momoId, thumbs)
    }

    override fun setLinkState(state: Int) {
        // A link state change stops the link with the state as the reason and no callback.
        stopLink(state, null)
    }

    override fun reportHeartbeatFailure() {
        Logger.d("MultiRoomMedia", "onMediaLogReportError 主播：心跳上报失败")
        // 40040 is the error code given to the template for a failed heartbeat report.
        template?.onError(TaskChainException("心跳上报失败", 40040))
    }

    override fun onLinkExit(reason: Int) {
        // Cancel only dismisses the dialog; the reason goes to the confirm listener.
        ConfirmDialog2.create(anchorView.liveActivity.liveContext, "确认结束连线?", "结束后将返回自己原直播间",
            "取消", "确认",
            DismissClickListener,
            SlaveCloseClickListener(
                this,
                reason)).show()
    }

    override fun onActivityPause() {
        anchorView.onPause()
    }

    fun restartLink(reason: Int) {
        // Once stopped, the old publisher is removed before the same template is started again.
        stopLink(reason) {
            template?.getPublisher()?.let {
                template?.removePublisher(it)
            }
            template?.let { it.start() }
        }
    }

    override fun onActivityResume() {
        anchorView.onResume()
    }

    override fun isLinkShowing(): Boolean {
        // True only while the activity exists and is finishing; quitMultiRoom uses this to skip
        // leaving the room.
        return mLiveActivity.nomalActivity?.isFinishing == true
    }

    override fun getActivity(): Activity? {
        return mLiveActivity.nomalActivity
    }

    override fun releaseLinkResources() {
        // Without a player nothing is rebuilt, leaving the template and layouter as they were.
        if (mPlayer == null) {
            return
        }

        // The player's controller is cleared and business type 123 is set before the new room
        // holder wraps it with the same business type.
        with(mPlayer) {
            release()
            setController(null)
            setBusinessType(123)
        }

        template?.release()

        // The room holder uses the Slaver role and this activity's src; build is called before the
        // factory receives it.
        val roomSource: LiveRoomHolder = LiveRoomHolder(mLiveActivity).apply {
            setDataSource(PlayerDataSource(mPlayer))
            setRole(ITemplate.Role.Slaver)
            setSrc(mLiveActivity.liveData.src)
            setBusinessType(123)
            build()
        }

        // The new layouter starts with the default canvas; showLinkProfile replaces it once a
        // profile arrives.
        layouter = ConferenceWindowAdapter(mLiveActivity.liveContext, true).apply {
            (windowHelper as? MultiRoomRectLayouter)?.setLinkSetConverter(canvasParams)
        }


        // When a window attaches, the seat windows are rebound and the layout observer is told;
        // this calculator always reports Agora mode.
        val layoutCalculator = object : MultiRoomLayoutCalculator() {
            override fun onWindowAttached(group: ConferenceMediaLayouter<WindowData?, WindowView<WindowData?>?>?,
                                          windowView: WindowView<*>) {
                anchorView.bindSeatWindows()
                layoutObserver?.onWindowAttached()
            }

            override fun isAgoraMode(): Boolean {
                return true
            }

            override fun setPlayerCallback(callback: JsonDataPlayer.PlayerCallback) {
                mPlayer?.addJsonDataCallback(callback)
            }

            override fun removePlayerCallback() {
                mPlayer?.removeJsonDataCallback(this)
            }
        }

        val templateFactory = TemplateFactory()

        // The factory result is cast to PlayerConnectController, the type of the template set on
        // it.
        val template = templateFactory.setDataHolder(roomSource).setTemplate(PlayerConnectController()).setLayouter(
            layouter).setLayoutMedia(mPhoneLiveViewHolder.layoutMedia).setLinkCallback(layoutCalculator).setWindowContainer(
            mPhoneLiveViewHolder.windowContainerView).build() as PlayerConnectController


        bindTemplate(template)
        // The field must be set before whenPermissionGranted, since checkPermissions and
        // startTemplate both read this.template.
        this.template = template

        whenPermissionGranted(0) { _ ->
            startTemplate()
        }

        anchorView.setLinkAdapter(layouter)
    }

    override fun resetLinkView() {
        mLiveActivity.nomalActivity?.finish()
    }

    override fun getLinkChatRect(): Rect? {
        // Null when there is no layouter or its helper is not an AbsRectMediaLayouter.
        return (layouter?.windowHelper as? AbsRectMediaLayouter)?.playerRect
    }

    fun getRoomId(): String {
        return mLiveActivity.liveData.roomId
    }

    /** What the controller's dialog and publisher listeners reach in it. */
    companion object {
        @JvmStatic
        fun getLinkPresenter(controller: AnchorLinkController): AnchorLinkPresenter = controller.linkPresenter

        @JvmStatic
        fun getAnchorView(controller: AnchorLinkController): AnchorLinkViewHelper = controller.anchorView

        @JvmStatic
        fun getPublisherTemplate(controller: AnchorLinkController): MasterTemplate<SlaverPublisher>? = controller.publisherTemplate

        /**
         * Listeners share the controller's single pending slot, so a deferred block here replaces
         * any earlier deferred one.
         */
        @JvmStatic
        fun whenPermissionGrantedFor(controller: AnchorLinkController, requestCode: Int, block: (Int) -> Unit) =
            controller.whenPermissionGranted(requestCode, block)
    }
}
