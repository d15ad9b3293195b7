/*
 * Handles link type switch events only while its StateObserver is bound: onBind registers the
 * event subscriber and onUnbind removes it. Each event the user may act on (their own id, or any
 * id when isAnchor is true) becomes a ChangeLinkTypeRequest at path for the current room. On
 * success the player is set to voice only exactly when the new type is 2. On error, AUTH_REQUIRED
 * goes to the auth callback and any other code is shown as a toast.
 */
package com.talvetra.molive.social.live.component.ftpalaudio.module

import android.app.Activity
import android.text.TextUtils
import android.util.SparseArray
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.ChangeLinkTypeRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.connect.flashchat.events.OnSwitchLinkTypeEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.publisher.link.player.LinkPlayer
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.observer.base.EventObserver
import com.talvetra.molive.livesdk.template.observer.base.ObserverProvider
import com.talvetra.molive.livesdk.template.observer.base.StateObserver
import com.talvetra.molive.media.player.udp.base.UdpPlayer
import com.talvetra.molive.social.live.component.common.linktype.LinkTypeObserver

/**
 * While its link template runs, switches the viewer's own link (the anchor: any guest's) between
 * video (1) and voice only (2) at the business's path; a user the server wants verified first is
 * handed to the auth callback.
 */
class SwitchLinkTypeObserver(
    private val playerProvider: () -> UdpPlayer?,
    private val templateHost: LiveRoomHolder?,
    private val linkPlayer: LinkPlayer?,
    private val activity: Activity?,
    private val path: String,
    private val authCallback: AuthCallback?,
    private val isAnchor: Boolean,
) : LinkTypeObserver(), ObserverProvider<LinkPlayer> {

    /** The server asks the user to verify themselves (at the url) before linking with video. */
    interface AuthCallback {
        /**
         * The server's error message arrives in the url parameter.
         */
        fun onAuthRequired(errorCode: Int, url: String?)
    }

    /**
     * Delivers each event on the main thread to onSwitchLinkType.
     */
    private val switchSubscriber = object : EventSubscriber<OnSwitchLinkTypeEvent>() {
        override fun onEventMainThread(event: OnSwitchLinkTypeEvent) {
            onSwitchLinkType(event)
        }
    }

    /**
     * Ties the subscription to binding, so events that come before onBind or after onUnbind are
     * not handled.
     */
    private val observer = object : StateObserver<LinkPlayer>() {
        override fun onBind(holder: LiveRoomHolder?, publisher: LinkPlayer?, windows: SparseArray<WindowView<WindowData>>?) {
            switchSubscriber.register()
        }

        override fun onUnbind() {
            switchSubscriber.unregister()
        }
    }

    /**
     * Handing this observer to the template is what starts and stops the switching. If it is never
     * bound, no switch event is handled.
     */
    override fun getObserver(): EventObserver<LinkPlayer> = observer

    override fun onSwitchLinkType(event: OnSwitchLinkTypeEvent) {
        // A viewer acts only on events for their own account, while an anchor acts on any user's.
        // For example, a viewer with id A ignores an event for user B.
        if (!isAnchor && !TextUtils.equals(event.momoid, AccountManager.getMomoId())) {
            return
        }
        // The room id is null when templateHost is null, and the request is sent anyway.
        val request = ChangeLinkTypeRequest(path, templateHost?.getRoomId(), event.momoid, event.linkType)
        (activity as? LifeHoldable)?.let { request.holdBy(it) }
        request.post(object : ResponseCallback<BaseApiBean>() {
            override fun onSuccess(bean: BaseApiBean?) {
                // Any type other than 2 turns voice-only off, so both 1 and unknown types mean
                // video.
                val voiceOnly = event.linkType == 2
                // Prefers the player from the provider, and switches linkPlayer only when the
                // provider returns null. If both are null, nothing changes locally, even though
                // the server change has already succeeded.
                playerProvider()?.setVoiceOnly(voiceOnly) ?: linkPlayer?.setVoiceOnly(voiceOnly)
            }

            override fun onError(ec: Int, em: String?) {
                // With no auth callback, this error is dropped without a toast.
                if (ec == AUTH_REQUIRED) {
                    authCallback?.onAuthRequired(ec, em)
                } else {
                    ToastUtils.show(em)
                }
            }
        })
    }

    /**
     * Declared const so Java callers can read it as a static field.
     */
    companion object {
        /** The server's answer when the user must verify themselves first. */
        const val AUTH_REQUIRED = 20501
    }
}
