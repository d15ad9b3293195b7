/*
 * Reacts to link connection events for the presenter. A close reason of 1 releases the link and
 * then exits it with 5. Any other close reason, and every join or switch failure, is reported to
 * the media template as a MediaError. A reconnect by the user matching getAgoraMomoId calls
 * requestConnSuccess for the room.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.text.TextUtils
import com.talvetra.molive.livesdk.chain.error.TaskChainException
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.template.observer.base.ListObserver
import com.talvetra.molive.mediasdk.template.ErrorType
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate

internal class ConnectStateObserver(private val presenter: MultiRoomLinkPresenter, private val mediaTemplate: MediaSdkTemplate<*>) : ListObserver<WindowData>() {

    override fun onConnectionChanged(connected: Boolean, closeReason: Int) {
        if (closeReason == 1) {
            // exitLink is passed to releaseLink as its completion block, so it runs only when
            // releaseLink invokes it.
            presenter.releaseLink(closeReason) {
                presenter.exitLink(5, closeReason)
            }

        } else {
            // Close reasons other than 1 are treated as media failures, and the connected flag is
            // not read here.
            mediaTemplate.notifyError(ErrorType.MediaError, TaskChainException("onDisConnected", ErrorType.MediaError.getCode()))
        }
    }

    override fun onUserReconnected(user: String) {
        // TextUtils.equals treats two nulls as equal, so only a user id equal to getAgoraMomoId's
        // result counts as the anchor reconnecting.
        if (TextUtils.equals(user, presenter.getAgoraMomoId())) {
            presenter.linkManager.requestConnSuccess(presenter.getRoomId())
        }
    }

    override fun onTrySwitchError(errorCode: Int) {
        mediaTemplate.notifyError(ErrorType.MediaError, TaskChainException("onTrySwitchPlayer", ErrorType.MediaError.getCode()))
    }

    override fun onJoinFailed(user: String) {
        mediaTemplate.notifyError(ErrorType.MediaError, TaskChainException("onJoinFail", ErrorType.MediaError.getCode()))
    }
}
