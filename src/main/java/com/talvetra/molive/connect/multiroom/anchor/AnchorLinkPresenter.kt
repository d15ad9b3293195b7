/*
 * Drives the anchor side of a multi-room link. It relays link events from the event center to the
 * attached MultiRoomAnchorView, sends link-related API requests, and owns two dialogs: one for
 * abnormal link or push errors and one for a swap invitation. attachAnchorView registers the three
 * subscribers and must be paired with detachView, which unregisters them, drops pending handler
 * messages and dismisses the swap dialog. Provider errors, failed connection reports and outside
 * callers all go through showAbnormalDialog, which posts to the main thread and shows at most one
 * abnormal dialog at a time.
 */
package com.talvetra.molive.connect.multiroom.anchor

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Message
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.CloseRoomRequest
import com.talvetra.molive.api.FullTimeCloseConnSuccessRequest
import com.talvetra.molive.api.FullTimeConnSuccessRequest
import com.talvetra.molive.api.FullTimeHostLinkVoiceSettingsRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.ConnectConnSuccessEntity
import com.talvetra.molive.api.beans.RoomHostLinkVoiceSettings
import com.talvetra.molive.common.mvp.BasePresenter
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.connect.multiroom.data.ShiftRoomRequest
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkSetSlaveMute
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkStarRequestClose
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomProviderErr
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder
import com.talvetra.molive.foundation.util.BaseHandler
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.sdk.R
import com.talvetra.molive.statistic.trace.helper.TraceHelper

/**
 * The handler, the subscribers and most dialog logic use the constructor's anchorView, while the
 * resume listener checks and casts the base presenter's attached view, so the two can differ.
 */
public class AnchorLinkPresenter(
    val anchorView: MultiRoomAnchorView?
) : BasePresenter<MultiRoomAnchorView>(), LifeHoldable {
    /**
     * Kept so showAbnormalDialog can skip creating a new dialog while this one is still showing.
     */
    private var abnormalCloseDialog: ConfirmDialog? = null
    /**
     * Holds the swap dialog only; either of its buttons sets it back to null, and detachView
     * dismisses it if it is showing.
     */
    private var dialog: Dialog? = null
    /**
     * Forwards msg.what to the view as the new link mode; detachView removes any pending messages
     * so none arrive after detach.
     */
    private val handler: BaseHandler = object : BaseHandler() {
        override fun handleMessage(msg: Message) {
            val anchorView = this@AnchorLinkPresenter.anchorView
            if (anchorView != null) {
                anchorView.onLinkModeChanged(msg.what)
            }
        }
    }
    private val lifecycleHolder: LifecycleHolder = LifecycleHolder()
    /**
     * Ignores events whose msg is null; otherwise passes the event's momoId and the message type
     * to the view with a fixed false flag.
     */
    private val setSlaveMuteSubscriber: EventSubscriber3<PbAllDayRoomLinkSetSlaveMute> = object : EventSubscriber3<PbAllDayRoomLinkSetSlaveMute>() {
        override fun onEventMainThread(param: PbAllDayRoomLinkSetSlaveMute) {
            if (param.msg != null) {
                val type = param.msg.type
                val anchorView = anchorView
                if (anchorView != null) {
                    anchorView.updateSlaveStatus(param.momoId, type, false)
                }
            }
        }
    }
    /**
     * Any close request moves the view to link state 11, whatever the event's contents.
     */
    private val linkCloseSubscriber: EventSubscriber3<PbAllDayRoomLinkStarRequestClose> = object : EventSubscriber3<PbAllDayRoomLinkStarRequestClose>() {
        override fun onEventMainThread(param: PbAllDayRoomLinkStarRequestClose) {
            val anchorView = anchorView
            if (anchorView != null) {
                anchorView.setLinkState(11)
            }
        }
    }
    /**
     * Shows the abnormal dialog with code 1 and subCode 0, replacing the default text with the
     * server's error message.
     */
    private val providerErrSubscriber: EventSubscriber3<PbAllDayRoomProviderErr> = object : EventSubscriber3<PbAllDayRoomProviderErr>() {
        override fun onEventMainThread(param: PbAllDayRoomProviderErr) {
            this@AnchorLinkPresenter.showAbnormalDialog(1, 0, param.msg.errorMsg)
        }
    }

    // Lets the anchor either end the live or resume it after a link or push error
    private fun createAbnormalDialog(
        activity: Activity?,
        msg: String?,
        code: Int,
        subCode: Int
    ): ConfirmDialog? {
        // First listener: resets the link view, then reports the abnormal close with the code in
        // the trace label and the subCode as its number, plus a room-exit trace.
        val abnormalDialog = ConfirmDialog.create(activity, msg, "结束直播", "恢复直播", DialogInterface.OnClickListener { dialogInterface, which ->
            MomoAutoTrackerHelper.trackDialog(dialogInterface, which)
            val anchorView = anchorView
            if (anchorView != null) {
                anchorView.resetLinkView()
            }
            TraceReporter.traceTypedNumber("abnormalClose", "主播异常退房,linkConn错误或者推流错误:$code", subCode)
            TraceHelper.getInstance().report(7, "exit.room", 5.toString())
        }, DialogInterface.OnClickListener { dialogInterface, which ->
            MomoAutoTrackerHelper.trackDialog(dialogInterface, which)
            // Second listener acts only while a view is attached: it restores the link state to
            // the original code, then releases link resources through the attached view.
            if (view != null) {
                val anchorView = anchorView
                if (anchorView != null) {
                    anchorView.setLinkState(code)
                }
                (view as MultiRoomAnchorView?)?.releaseLinkResources()
            }
        })
        // Stored here as well as in the caller so a later showAbnormalDialog sees the current
        // dialog.
        abnormalCloseDialog = abnormalDialog
        return abnormalDialog
    }

    /**
     * Routes the base attach through attachAnchorView so the subscribers are registered whichever
     * entry point is used; a non-null view of another type fails the cast.
     */
    override fun attachView(attachedView: BaseView?) {
        attachAnchorView(attachedView as MultiRoomAnchorView?)
    }

    fun attachAnchorView(attachedView: MultiRoomAnchorView?) {
        super.attachView(attachedView)
        // Requests built with holdBy(this) reach this holder through getLifeHolder, so onAttach
        // runs before any subscriber can trigger one.
        lifecycleHolder.onAttach()
        setSlaveMuteSubscriber.register()
        linkCloseSubscriber.register()
        providerErrSubscriber.register()
    }

    override fun detachView(retainInstance: Boolean) {
        // Detaches the lifecycle holder and clears handler messages before the base detach, so no
        // queued link-mode change reaches the view afterwards.
        lifecycleHolder.onDetach()
        handler.removeCallbacksAndMessages(null as Any?)
        super.detachView(retainInstance)
        setSlaveMuteSubscriber.unregister()
        linkCloseSubscriber.unregister()
        providerErrSubscriber.unregister()
        if (dialog != null) {
            if (dialog?.isShowing == true && dialog != null) {
                dialog?.dismiss()
            }
        }
    }

    fun showAbnormalDialog(
        code: Int,
        subCode: Int = 0,
        msg: String = "\u5f53\u524d\u7f51\u7edc\u72b6\u51b5\u4e0d\u4f73\uff0c\u662f\u5426\u7ee7\u7eed\u76f4\u64ad?"
    ) {
        // Check-then-create on abnormalCloseDialog happens on the main thread, so calls from
        // subscribers and network callbacks cannot race into two dialogs.
        MainThreadExecutor.post(Runnable {
            val currentDialog = abnormalCloseDialog
            if (currentDialog == null || !currentDialog.isShowing) {
                // Skips when the view reports a link already showing; with a null anchorView the
                // dialog is still created, with a null activity.
                if (anchorView == null || !anchorView.isLinkShowing()) {
                    abnormalCloseDialog = createAbnormalDialog(anchorView?.getActivity(), msg, code, subCode)
                    abnormalCloseDialog?.setCanceledOnTouchOutside(false)
                    abnormalCloseDialog?.show()
                    // The push-stop trace is sent only when a dialog is actually shown.
                    TraceReporter.traceStartPushStop(code, subCode)
                }
            }
        })
    }

    /**
     * Only failure is handled: any error shows the abnormal dialog with code 2 and the default
     * message.
     */
    fun requestConnSuccess(linkId: String?) {
        FullTimeConnSuccessRequest(linkId, AccountManager.getMomoId(), true).holdBy(this).postTailSafe(object : ResponseCallback<ConnectConnSuccessEntity>() {
            override fun onError(ec: Int, em: String) {
                super.onError(ec, em)
                showAbnormalDialog(2)
            }
        })
    }

    fun requestCloseConnSuccess(
        momoid: String?,
        type: Int,
        callback: ResponseCallback<BaseApiBean>?
    ) {
        // Not held by this presenter's lifecycle, and the callback may be null.
        FullTimeCloseConnSuccessRequest(momoid, type).post(callback)
    }

    fun closeRoom(momoid: String?) {
        // Sent with no callback, so the result is not observed.
        CloseRoomRequest(momoid).post(null)
    }

    fun requestHostVoiceSettings(roomId: String?, muteType: Int, callback: () -> Unit) {
        // The callback runs only on error, never on success; the mute type is traced with the
        // error code and message.
        FullTimeHostLinkVoiceSettingsRequest(roomId, AccountManager.getMomoId(), muteType).holdBy(this).postHeadSafe(object : ResponseCallback<RoomHostLinkVoiceSettings>() {
            override fun onError(ec: Int, em: String) {
                super.onError(ec, em)
                if (callback != null) {
                    callback.invoke()
                }
                TraceReporter.traceMuteResult("slaveVoiceSettingsCallback", ec, em, muteType)
            }
        })
    }

    fun showSwapDialog(context: Context, callRoomId: String?) {
        // Any previous swap dialog is dismissed before the field is replaced, so only one is on
        // screen.
        if (dialog != null) {
            if (dialog?.isShowing == true && dialog != null) {
                dialog?.dismiss()
            }
        }
        dialog = ConfirmDialog2.create(context, ScreenUtils.getString(R.string.hani_invite_anchor_play), DialogInterface.OnClickListener { dialogInterface, which ->
            MomoAutoTrackerHelper.trackDialog(dialogInterface, which)
            // The shift request is sent only when a room id was given; its callbacks only defer to
            // the base class.
            if (callRoomId != null) {
                ShiftRoomRequest(callRoomId).post(object : ResponseCallback<BaseApiBean>() {
                    override fun onError(ec: Int, em: String?) {
                        super.onError(ec, em)
                    }

                    override fun onSuccess(bean: BaseApiBean?) {
                        super.onSuccess(bean)
                    }
                })
            }
            // Both buttons dismiss and clear the field, so detachView and the next call find
            // nothing stale.
            dialogInterface.dismiss()
            dialog = null
        }, DialogInterface.OnClickListener { dialogInterface, which ->
            MomoAutoTrackerHelper.trackDialog(dialogInterface, which)
            dialogInterface.dismiss()
            dialog = null
        })
        dialog?.setTitle("换班")
        dialog?.show()
    }

    override fun getLifeHolder(): LifecycleHolder = lifecycleHolder
}
