/*
 * Drives the host's publishing for an all-day room: init registers five main-thread event
 * subscribers, configures publishView and then either calls goOnline directly or starts a new
 * publish whose pipeline callbacks lead to goOnline or an exit. goOnline arms a 30-second timeout
 * keyed by the user's own momoId, and the connect-success report cancels it. An expiry, a lost own
 * link or any publish error ends in the single shared errorDialog, whose buttons either retry
 * goOnline or leave for the end guide. Link-count, apply and mute events update listener,
 * ConnectIdMapper and the slave audio. release undoes init's registrations and must run when the
 * host is done.
 */
package com.talvetra.molive.connect.guildhall.hallmanager1

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.SurfaceView

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.FullTimeConnSuccessRequest
import com.talvetra.molive.api.FullTimeHostLinkVoiceSettingsRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.ConnectConnSuccessEntity
import com.talvetra.molive.api.beans.RoomHostLinkVoiceSettings
import com.talvetra.molive.common.config.AppFeatureConfig
import com.talvetra.molive.common.config.UserConfigs
import com.talvetra.molive.connect.common.connect.ConnectIdMapper
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomCreateSuccess
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkCount
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkSetSlaveMute
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkUserApply
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLinkHeartBeatStop
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.MainThreadSubscriber
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.TransparentWebActivity
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.base.LiveData
import com.talvetra.molive.gui.activities.live.util.MediaStartLogManager
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.media.MediaReportLogManager
import com.talvetra.molive.media.ext.log.MediaLogger
import com.talvetra.molive.media.ext.model.MediaTraceModel
import com.talvetra.molive.media.ext.model.TypeConstant
import com.talvetra.molive.media.report.MediaLogListener
import com.talvetra.molive.media.publish.PublishView
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.live.helper.FullTimeLinkHelper
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents
import com.talvetra.molive.social.radio.media.pipeline.callback.PipelineAdapter
import com.talvetra.molive.social.radio.media.pipeline.callback.PipelineFlowListener
import com.talvetra.molive.statistic.trace.helper.TraceHelper
import com.talvetra.molive.statistic.trace.model.PublisherMsg

/**
 * 直播间24小时的管理类
 *
 */
class FullTimeRoomController(
        val publishView: PublishView?,
        private val lifeHolder: LifeHoldable,
        private val liveActivity: ILiveActivity,
        connectMode: Int,
        businessMode: Int
) : MediaLogListener, PublishView.ConnectListener {
    /**
     * Holds the one error dialog; createErrorDialog assigns it and dismissErrorDialog clears it,
     * so showNetworkErrorDialog can detect a dialog already showing.
     */
    private var errorDialog: ConfirmDialog? = null
    private val liveData: LiveData = liveActivity.liveData
    /**
     * Optional callbacks; every use is null-safe, and a null listener never blocks
     * finishToEndGuide.
     */
    var listener: FullTimeListener? = null

    /**
     * 创建房间结果成功
     */
    private val createSuccessSubscriber = object : MainThreadSubscriber<PbAllDayRoomCreateSuccess>() {
        override fun onEventMainThread(event: PbAllDayRoomCreateSuccess?) {
            // A null event or message yields status 0, which onCreateRoomResult treats as failure.
            onCreateRoomResult((event?.msg as DownProtos.Set.AllDayRoomCreateSuccess?)?.status ?: 0)
        }
    }

    /**
     * The first button leaves the room through finishToEndGuide and records a trace; the second
     * calls goOnline, which re-arms the timeout. apply stores the new dialog in errorDialog before
     * it is returned.
     */
    private fun createErrorDialog(activity: Activity?, msg: String): ConfirmDialog {
        return ConfirmDialog.create(activity, msg, "取消", "恢复直播", DialogInterface.OnClickListener { dialog, which ->
            MomoAutoTrackerHelper.trackDialog(dialog, which)
            finishToEndGuide()
            TraceHelper.getInstance().trace(7, "exit.room", 5.toString())
        }, DialogInterface.OnClickListener { dialog, which ->
            MomoAutoTrackerHelper.trackDialog(dialog, which)
            goOnline()
        }
        ).apply { errorDialog = this }
    }

    fun toggleSlaveMute(type: Int) {
        // Types 1 and 3 choose the first toast; every other value chooses the second.
        val enableMic: Boolean = type == 1 || type == 3
        if (enableMic) {//推流端禁止主播语音
            ToastUtils.show(R.string.hani_connect_host_set_mute)
        } else {//恢复主播语音
            ToastUtils.show(R.string.hani_connect_host_set_unmute)
        }
        // Passes true so the listener also hears the change under the current user's momoId.
        setSlaveMuted(type, true)
    }

    override fun notifyMicVolume(userId: Int, volume: Int) {
        listener?.onVolumeChanged(userId, volume)
    }
    /**
     * 设置伴播静音
     * @param type 为1或3时静音
     *
     * @param notifyListener 是否需要回调监听器
     */
    fun setSlaveMuted(type: Int, notifyListener: Boolean) {
        // Types 1 and 3 turn slave audio on at level 0.8; any other type turns it off at level 0.2
        // (see setSlaveAudio), and the type is then sent to the server unchanged.
        val enableAudio = type == 1 || type == 3
        setSlaveAudio(enableAudio)
        requestVoiceSettings(type)
        if (notifyListener) {
            listener?.onUserConnected(AccountManager.getMomoId(), type)
        }
    }

    fun setRemoteView(sv: SurfaceView?) {
        // A null view is ignored rather than passed to publishView.
        sv?.let { publishView?.addRemoteView(it) }
    }

    private val heartBeatStopSubscriber = object : MainThreadSubscriber<PbLinkHeartBeatStop>() {
        override fun onEventMainThread(event: PbLinkHeartBeatStop?) {
            val momoId = event?.momoId
            // Reason 6 is passed on; only the current user's own id has any effect in
            // handleLinkUser.
            notifyUserConnected(momoId)
        }
    }

     fun notifyUserConnected(momoId: String?) {
        handleLinkUser(momoId, 6)
    }

    /**
     * 处理连麦用户
     *
     * @param momoId
     * @param reason
     */
    fun handleLinkUser(momoId: String?, reason: Int) {
        // Empty or null ids end here, so nothing is stopped.
        if (TextUtils.isEmpty(momoId)) {
            return
        }
        // Only the current user's own link is torn down: publishing stops, the error dialog is
        // queued and the link is closed on the server with the given reason. Other users' ids are
        // ignored.
        if (momoId == AccountManager.getMomoId()) {
            showErrorAndRetry()
            val roomid = liveData.profile?.roomid
            FullTimeLinkHelper.closeLink(roomid, lifeHolder, reason)
        }
    }

    fun getLiveActivity():ILiveActivity{
        return liveActivity
    }

    private val linkCountSubscriber = object : MainThreadSubscriber<PbAllDayRoomLinkCount>() {
        override fun onEventMainThread(event: PbAllDayRoomLinkCount) {
            // The payload is cast directly, so a message of another type throws
            // ClassCastException.
            val count = (event.msg as DownProtos.Link.AllDayRoomLink_Count).count
            val itemsList: List<DownProtos.Link.AllDayRoomLink_Count.Item> = (event.msg as DownProtos.Link.AllDayRoomLink_Count).itemsList
            // Keeps only each item's avator, in list order, for the listener.
            val avators = itemsList.map { it.avator }
            listener?.onLinkCountUpdated(count, avators)
            AnchorModeManagerEvents.postRefreshConnectManagerWaitList()
        }
    }

    private val linkUserApplySubscriber = object : MainThreadSubscriber<PbAllDayRoomLinkUserApply>() {
        override fun onEventMainThread(event: PbAllDayRoomLinkUserApply?) {
            val roomHostItem = event?.msg as DownProtos.Link.AllDayRoomLink_UserApply?
            val slaveEncryId = roomHostItem?.slaveEncryId
            val momoId = event?.momoId
            // Stores momoId to slaveEncryId, which the timeout handler later looks up with
            // getConnectId.
            ConnectIdMapper.getInstance().put(momoId, slaveEncryId)
        }
    }

    private val slaveMuteSubscriber = object : MainThreadSubscriber<PbAllDayRoomLinkSetSlaveMute>() {
        override fun onEventMainThread(event: PbAllDayRoomLinkSetSlaveMute) {
            val type = (event.msg as DownProtos.Link.AllDayRoomLink_SetSlaveMute).type
            toggleSlaveMute(type)
        }
    }

    /**
     * 判断是否可用
     */
    fun checkAvailable(momoId: String?): Boolean {
        return false
    }

    /**
     * 上报建链成功的接口
     */
    fun requestConnectSuccess() {
        // Nothing is reported and the timeout is not cancelled when the profile or roomid is null.
        liveData.profile?.roomid?.let {
            MediaTraceModel.getInstance().tracer.record("API_fulltime_link_conn_success", "")
            FullTimeConnSuccessRequest(liveData.profile?.roomid, AccountManager.getMomoId()).holdBy(lifeHolder).postHeadSafe(
                    object : ResponseCallback<ConnectConnSuccessEntity>() {
                        override fun onSuccess(bean: ConnectConnSuccessEntity?) {
                            super.onSuccess(bean)
                            MediaTraceModel.getInstance().tracer.record("API_fulltime_link_conn_success_callback", PublisherMsg.apiSuccess())
                            // Success and failure both cancel the timeout armed by goOnline, so a
                            // server reply of either kind stops the 30-second expiry.
                            cancelTimeout(AccountManager.getMomoId())
                        }

                        override fun onError(i: Int, msg: String) {
                            super.onError(i, msg)

                            ToastUtils.show(msg)
                            MediaTraceModel.getInstance().tracer.record("API_fulltime_link_conn_success_callback", PublisherMsg.apiError(i, msg, MediaStartLogManager.getInstance().isStartLiveError))
                            // Also marks the start as failed in MediaStartLogManager, with the
                            // same error text that was traced.
                            MediaStartLogManager.getInstance().startLiveError("API_fulltime_link_conn_success_callback||${PublisherMsg.apiError(i, msg, MediaStartLogManager.getInstance().isStartLiveError)}")

                            cancelTimeout(AccountManager.getMomoId())
                            // After an error the host sees the retry dialog right away rather than
                            // waiting for the timeout.
                            showNetworkErrorDialog()
                        }
                    }
            )
        }
    }


    /**
     * 处理响应
     *
     * @param status
     */
    fun onCreateRoomResult(status: Int) {
        MediaLogger.getInstance().log(javaClass, "createRoomSuccess->接受到服务器房间创建成功IM", 100)
        // Only status 1 counts as success; for example status 0 shows the failure toast and exits.
        if (status == 1) {
            goOnline()
        } else {
            ToastUtils.show("开播失败")
            finishToEndGuide()
        }
    }

    /**
     * 心跳开关
     */
    override fun sendHeartbeatIfEnabled() {
        val heartbeat = UserConfigs.getInstance().userConfig
        // When heartbeat is enabled, the own link is handled as lost with reason 25, which stops
        // publishing and closes the link.
        if (heartbeat.isHeartbeatEnable) {
            handleLinkUser(AccountManager.getMomoId(), 25)
        }
    }

    /**
     * 加入计时器
     *
     * @param momoId
     */
    fun scheduleTimeout(momoId: String) {
        if (timeoutHandler != null) {
            // The momoId must parse as an Int because it becomes the message's what; for example
            // "12345" queues what 12345, and a non-numeric id throws NumberFormatException.
            val what = momoId.toInt()
            val message = Message.obtain()
            message.what = what
            message.obj = momoId
            // A later cancelTimeout with the same id removes this message by that what value.
            timeoutHandler.sendMessageDelayed(message, timeoutMillis)
        }
    }


    /**
     * 取消计时器
     *
     * @param momoId
     */
     fun cancelTimeout(momoId: String) {
        // The empty check keeps toInt from being called on an empty string.
        if (timeoutHandler != null && !TextUtils.isEmpty(momoId)) {
            timeoutHandler.removeMessages(momoId.toInt())
        }
    }

    /**
     * 请求声音设置
     *
     * @param type
     */
    private fun requestVoiceSettings(type: Int) {
        val roomId = liveData.profile?.roomid
        // No lifeHolder is attached and errors are only passed to super, so a failed settings call
        // leaves the local audio change in place.
        FullTimeHostLinkVoiceSettingsRequest(roomId, AccountManager.getMomoId(), type).postHeadSafe(object : ResponseCallback<RoomHostLinkVoiceSettings>() {
            override fun onError(i: Int, s: String) {
                super.onError(i, s)
            }
        })
    }

    private fun dismissErrorDialog() {
        if (errorDialog != null && errorDialog?.isShowing == true) {
            errorDialog?.dismiss()
        }
        // Cleared even when the dialog was not showing, so the next error builds a fresh dialog.
        errorDialog = null
    }

    fun goOnline() {
        MediaLogger.getInstance().debug(javaClass, "masterOnlineRoom 上线")
        // Reattaches the host to the room, then arms the timeout for the host's own id; only the
        // connect-success reply cancels it.
        publishView?.masterOnlineRoom()
        val userId: String = AccountManager.getMomoId()
        scheduleTimeout(userId)
    }


    /**
     * 释放
     */
    fun release() {
        // Each subscriber registered in init is unregistered here, as is the MediaReportLogManager
        // registration made there.
        createSuccessSubscriber.unregister()
        heartBeatStopSubscriber.unregister()
        linkCountSubscriber.unregister()
        linkUserApplySubscriber.unregister()
        slaveMuteSubscriber.unregister()
        MediaReportLogManager.getInstance().unregister()
        dismissErrorDialog()
    }

    fun showNetworkErrorDialog() {
        MediaLogger.getInstance().debug(javaClass, "showErrorDialog =" + ScreenUtils.getDebugInfo())
        // Posted to the main thread because callers include network callbacks; the checks run
        // inside the Runnable, at the moment the dialog would be shown.
        MainThreadExecutor.post(Runnable {
            // Prevents stacked dialogs when the timeout, an API error and a pipeline error all
            // report the same failure.
            if (errorDialog?.isShowing == true) {
                return@Runnable
            }
            val nomalActivity = liveActivity.nomalActivity
            // A null activity passes this check, so the dialog is still created with a null
            // activity.
            if (nomalActivity?.isFinishing == true) {
                return@Runnable
            }
            createErrorDialog(liveActivity.nomalActivity, "网络不稳定").setCanceledOnTouchOutside(false)
            errorDialog?.show()
        })

    }

    override fun showErrorAndRetry() {
        // Publishing stops before the dialog appears; the dialog's retry button calls goOnline,
        // which restarts the room without a new publish.
        publishView?.stopPublish()
        showNetworkErrorDialog()
    }

    fun finishToEndGuide() {
        // A true result from the listener keeps the host in the room; false or a null listener
        // closes the activity.
        when (listener?.shouldInterceptExit()) {
            true -> return
            else -> {
                val liveActivity = liveActivity.nomalActivity
                liveActivity?.finish()
                // The intent is built from the activity just finished, and the profile's endGuide
                // URL is passed as the "url" extra; a null activity skips both the finish and the
                // launch.
                val intent = Intent(liveActivity, TransparentWebActivity::class.java)
                intent.putExtra("url", liveData.profileExt?.endGuide)
                liveActivity?.startActivity(intent)
                liveActivity?.overridePendingTransition(R.anim.hani_popup_alpha_in, 0)
            }
        }
    }

    private fun setSlaveAudio(enableAudio: Boolean) {
        // With no publish view, neither enable state nor volume is touched.
        if (publishView == null) {
            return
        }
        publishView?.enableSlaveAudio(enableAudio)
        val volume = if (enableAudio) {
            0.8.toFloat()
        } else {
            0.2.toFloat()
        }
        publishView?.setSlaveAudioLevel(volume)
    }

    private val fullTimeFlowListener: PipelineFlowListener = object : PipelineAdapter() {

        // Connect and start failures show the retryable dialog; onStartError instead exits to the
        // end guide at once.
        override fun onConnectError(code: Int, msg: String) {
            ToastUtils.show("开播失败")
            showNetworkErrorDialog()
        }

        override fun onStartError(code: Int, msg: String) {
            ToastUtils.show("开播失败")
            finishToEndGuide()
        }

        override fun onConnected() {
            // A connected pipeline triggers the server report whose reply cancels the goOnline
            // timeout.
            requestConnectSuccess()
        }

        override fun onStartFailed(code: Int) {
            ToastUtils.show("开播失败")
            showNetworkErrorDialog()
        }

        override fun onStart() {
            listener?.onPublishStarted()
        }
    }

    /**
     * Callbacks the controller forwards; shouldInterceptExit lets the owner veto the exit done by
     * finishToEndGuide.
     */
    interface FullTimeListener {
        fun onLinkCountUpdated(count: Int, avators: List<String>)
        fun onUserConnected(momoId: String?, type: Int)
        fun onVolumeChanged(uid: Int, volume: Int)
        fun onChannelAdded(uid: Int, surfaceView: SurfaceView?)
        fun onPublishStarted()
        fun shouldInterceptExit(): Boolean

    }

    /**
     * Forwards publishView's channel callback unchanged to the listener.
     */
    override fun onChannelAdd(uid: Int, surfaceView: SurfaceView?) {
        listener?.onChannelAdded(uid, surfaceView)
    }

    /**
     * Made on first use, and declared before init so goOnline called from init schedules its timeout too.
     */
    private val timeoutHandler: Handler by lazy { object : Handler() {

        /**
         * 计时到期且未被取消时，停止推流并提示网络不稳定
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A missing or non-String obj gives an empty id, so the expiry then does nothing.
            val momoId: String = if (msg.obj != null && msg.obj is String) msg.obj as String else ""
            val encryId = ConnectIdMapper.getInstance().getConnectId(momoId)
            if (checkAvailable(encryId)) {
                removeMessages(msg.what)
                return
            }
            // An expiry with a real id means no connect-success reply came within the delay, so
            // publishing stops and the retry dialog is shown.
            if (!TextUtils.isEmpty(momoId)) {
                publishView?.stopPublish()
                showNetworkErrorDialog()
            }
        }
    } }

    /**
     * Subscribers are registered before publishing starts or goOnline runs, so room-creation and
     * link events sent after this point are received.
     */
    init {
        createSuccessSubscriber.register()
        heartBeatStopSubscriber.register()
        linkCountSubscriber.register()
        linkUserApplySubscriber.register()
        slaveMuteSubscriber.register()

        publishView?.setBusinessMode(businessMode)
        publishView?.setConnectListener(this)
        publishView?.setFullTimeRoom(true)
        publishView?.setFullTimeFlowListener(fullTimeFlowListener)
        val profileExt = liveData.profile
        // A missing profile counts as 0 when passed to AppFeatureConfig.isLiving.
        val isMaster = profileExt?.master_live ?: 0
        publishView?.setFullTimePlayer(false)
        // When isLiving accepts the value, the host goes back online with no new publish;
        // otherwise publishing starts and room creation is confirmed later through
        // createSuccessSubscriber.
        if (AppFeatureConfig.isLiving(isMaster)) {
            goOnline()
        } else {
            MediaLogger.getInstance().log(javaClass, "24小时房间不存在，开始创建", 100)
            // push_type 3 selects the TX pusher; any other value, or a missing profile or agora
            // block, selects AGORA.
            if (liveData.profile?.agora?.push_type == 3) {
                publishView?.startPublish(TypeConstant.PusherType.TX, connectMode)
            } else {
                publishView?.startPublish(TypeConstant.PusherType.AGORA, connectMode)
            }
        }
        publishView?.setBodyDetect(false)

        // Registers this controller as the MediaLogListener; release unregisters it.
        MediaReportLogManager.getInstance().register(this)
    }

    /**
     * 计时器的时间 目前是30s
     */
    private val timeoutMillis: Long get() = 30 * 1000L
}
