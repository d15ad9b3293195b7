/*
 * Connects server pushes, network requests and confirm dialogs to a GuildHallAnchorView for the
 * anchor side of a guild hall link. attachView registers three event subscribers whose main-thread
 * handlers forward slave mute changes, star close requests and provider errors to the view or to
 * showDialog. detachView unregisters them and drops pending handler messages, so the two calls
 * must be paired. Requests pass this presenter as their LifeHoldable. Failures and provider errors
 * surface through showDialog, and dialog taps call back into the view by action code.
 */
package com.talvetra.molive.connect.guildhall.anchor

import android.app.Activity
import android.os.Message
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.FullTimeCloseConnSuccessRequest
import com.talvetra.molive.api.FullTimeConnSuccessRequest
import com.talvetra.molive.api.FullTimeHostLinkVoiceSettingsRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.ConnectConnSuccessEntity
import com.talvetra.molive.api.beans.RoomHostLinkVoiceSettings
import com.talvetra.molive.common.mvp.BasePresenter
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkSetSlaveMute
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkStarRequestClose
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomProviderErr
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.MoliveHandler
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog
import com.talvetra.molive.impb.bean.DownProtos.AllDayRoomProviderErr
import com.talvetra.molive.impb.bean.DownProtos.Link.AllDayRoomLink_SetSlaveMute

class GuildHallAnchorPresenter(
        val anchorView: GuildHallAnchorView?
) : BasePresenter<GuildHallAnchorView>(), LifeHoldable {

    /**
     * Lifecycle handed out by getLifeHolder; it is attached in attachView and detached in
     * detachView.
     */
    private val lifeHolder = LifecycleHolder()

    /**
     * Pushes without a message body are ignored; otherwise the mute type is passed to the view.
     */
    private val setSlaveMuteEvent = object : EventSubscriber3<PbAllDayRoomLinkSetSlaveMute>() {
        override fun onEventMainThread(event: PbAllDayRoomLinkSetSlaveMute) {
            if (event.msg != null) {
                val type = (event.msg as AllDayRoomLink_SetSlaveMute).type
                anchorView?.onSlaveMuteChanged(type)
            }
        }
    }

    /**
     * Any star close request is reported to the view as dialog action 11.
     */
    private val linkCloseEvent = object : EventSubscriber3<PbAllDayRoomLinkStarRequestClose>() {
        override fun onEventMainThread(event: PbAllDayRoomLinkStarRequestClose) {
            this@GuildHallAnchorPresenter.anchorView?.onDialogAction(11)
        }

    }

    /**
     * Shows the server's error text in a dialog with action 1 and extra 0.
     */
    private val providerErrorEvent = object : EventSubscriber3<PbAllDayRoomProviderErr>() {
        override fun onEventMainThread(event: PbAllDayRoomProviderErr) {
            val msg = (event.msg as AllDayRoomProviderErr).errorMsg
            showDialog(1, 0, msg)
        }
    }

    private var dialog: ConfirmDialog? = null

    /**
     * Delayed messages only carry a what code, which is handed to the view through
     * onDelayedMessage.
     */
    private val handler: MoliveHandler = object : MoliveHandler() {
        override fun handleMessage(msg: Message) {
            anchorView?.onDelayedMessage(msg.what)
        }
    }

    /**
     * The first listener forwards the given action to the view. The second listener reports a
     * connection close with type 33 and closes the anchor link, but only while a view is attached.
     * The built dialog is also stored in the dialog field.
     */
    private fun buildDialog(activity: Activity?, msg: String, action: Int, @Suppress("UNUSED_PARAMETER") extra: Int): ConfirmDialog {
        return ConfirmDialog.create(activity, msg, "结束直播", "恢复直播", { dialog, which ->
            MomoAutoTrackerHelper.trackDialog(dialog, which)
            anchorView?.onDialogAction(action)

        }, { dialog, which ->
            MomoAutoTrackerHelper.trackDialog(dialog, which)

            if (this.view != null) {
                requestCloseConnSuccess(anchorView?.getRoomId(), 33, null)
                this.view?.onCloseAnchorLink()
            }
        }).apply {
            this@GuildHallAnchorPresenter.dialog = this
        }
    }

    /**
     * Subscribers are registered only after the base attach, so their handlers run with a view in
     * place.
     */
    override fun attachView(view: BaseView?) {
        super.attachView(view)
        lifeHolder.onAttach()
        setSlaveMuteEvent.register()
        linkCloseEvent.register()
        providerErrorEvent.register()
    }

    /**
     * Holds the request through this presenter and shows the network dialog with action 5 on
     * error.
     */
    fun requestConnSuccess(roomId: String?) {
        FullTimeConnSuccessRequest(roomId, AccountManager.getMomoId(), true)
                .holdBy(this).postTailSafe(object : ResponseCallback<ConnectConnSuccessEntity>() {
                    override fun onError(ec: Int, em: String) {
                        super.onError(ec, em)
                        showDialog(5)
                    }
                })
    }

    /**
     * Sent through postHeadSafe, unlike the tail post used for the connection success request.
     */
    fun requestVoiceSettings(roomId: String?, settingType: Int) {
        FullTimeHostLinkVoiceSettingsRequest(roomId, AccountManager.getMomoId(), settingType)
                .holdBy(this)
                .postHeadSafe(VoiceSettingsCallback())
    }

    /**
     * Posted without holdBy, so it is not tied to this presenter's lifecycle; the callback may be
     * null.
     */
    fun requestCloseConnSuccess(roomId: String?, closeType: Int, callback: ResponseCallback<BaseApiBean>?) {
        FullTimeCloseConnSuccessRequest(roomId, closeType).post(callback)
    }

    /**
     * Pending delayed messages are removed here, so onDelayedMessage cannot reach the view after
     * detach.
     */
    override fun detachView(retainInstance: Boolean) {
        lifeHolder.onDetach()
        handler.removeCallbacksAndMessages(null)
        super.detachView(retainInstance)
        setSlaveMuteEvent.unregister()
        linkCloseEvent.unregister()
        providerErrorEvent.unregister()
    }

    override fun getLifeHolder(): LifecycleHolder {
        return lifeHolder
    }

    /**
     * Cancels any delayed message queued under this what code, pairing with
     * sendHandlerMessageDelayed.
     */
    fun removeDelayedMessage(what: Int) {
        handler.removeMessages(what)
    }

    fun sendHandlerMessageDelayed(what: Int, @Suppress("UNUSED_PARAMETER") time: Long) {
        handler.sendEmptyMessageDelayed(what, time)
    }

    /**
     * Posted to the main thread, so it can be called from network or event callbacks. The default
     * message covers poor network conditions.
     */
    fun showDialog(action: Int, extra: Int = 0, msg: String = "当前网络状况不佳，是否继续直播?") {
        MainThreadExecutor.post(Runnable {
            if (dialog?.isShowing == true || anchorView?.canShowDialog() == true) {
                return@Runnable
            }

            // Clicking outside the dialog does not dismiss it; the user must pick one of the two
            // buttons.
            dialog = buildDialog(anchorView?.getActivity(), msg, action, extra).apply {
                setCanceledOnTouchOutside(false)
                show()
            }
        })
    }


    private class VoiceSettingsCallback : ResponseCallback<RoomHostLinkVoiceSettings>() {}
}
