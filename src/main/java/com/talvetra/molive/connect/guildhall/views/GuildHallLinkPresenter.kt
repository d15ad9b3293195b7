/*
 * Turns actions on a guild hall conference window into local changes or server requests, using
 * isSelf to check whether the target id is the logged-in account. When the target is the own
 * account, closing goes to the subclass's closeSelf. Muting the own account runs applyMuteMode,
 * which sets the mic via applyMicState, sends a voice-settings request, then stores the mode on
 * the window. For other users a close or voice-settings request is posted with the room id and,
 * for mute, with linkMode as well.
 */
package com.talvetra.molive.connect.guildhall.views

import android.text.TextUtils
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.FullTimeAudioVoiceSettingsRequest
import com.talvetra.molive.api.FullTimeCloseConnRequest
import com.talvetra.molive.api.FullTimeHostLinkVoiceSettingsRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.RoomClearGuestScoreRequest
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.RoomHostLinkVoiceSettings
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.connect.common.connect.ConnectHelper
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder
import com.talvetra.molive.sdk.R

abstract class GuildHallLinkPresenter<T : ConferenceWindowView>(
    private val roomId: String?,
    private val linkMode: Int
) : WindowActionHandler<T> {


    /**
     * 移除的是当前用户自己时调用
     */
    abstract fun closeSelf()

    /**
     * Posts the filled builder as an event, so display is left to the ShowUserCardEvent handler.
     */
    open fun showUserCard(momoId: String?, entity: ConferenceItemEntity) {
        val builder = UserCardBuilder()
        builder.setMomoid(momoId)
        builder.setShowFollow(true)
        builder.setSourceTag("live_phone_star")
        builder.setFollowSrc("src_follow_user_profile")
        builder.setNick(entity.nickname)
        builder.setCardType(1002)
        EventCenter.post(ShowUserCardEvent(builder))
    }

    override fun showProfileCard(windowView: T, momoId: String?) {
        windowView.entity?.let { showUserCard(momoId, it) }
    }


    override fun closeLink(momoId: String?) {
        // Removing oneself goes to the subclass rather than to a close request.
        if (isSelf(momoId)) {
            closeSelf()
        } else {
            FullTimeCloseConnRequest(roomId, momoId, 1).post(ResponseCallback())
        }
    }

    override fun clearStarLight(windowView: T, momoId: String?) {
        // On success ClearScoreCallback refreshes this window so the cleared score shows.
        RoomClearGuestScoreRequest(roomId, momoId).tryHoldBy(this).postHeadSafe(ClearScoreCallback(windowView))
    }

    abstract fun applyMicState(enable: Boolean)

    fun applyMuteMode(windowView: T, momoId: String?, mode: Int) {
        // Modes 1 and 3 turn the mic on and others turn it off, and the window's mute then holds
        // the last mode applied.
        applyMicState(mode == 1 || mode == 3)
        requestVoiceSettings(roomId, mode)
        windowView.mute = mode
    }


    open fun canMute(windowView: T, momoId: String?, enable: Boolean): Boolean {
        // A window whose mute is 1 refuses the own-account change and shows a toast.
        if (windowView.mute == 1) {
            ToastUtils.show(R.string.hani_pk_cant_mute_self)
            return false
        }
        return true
    }

    override fun setMute(windowView: T, momoId: String?, enable: Boolean) {
        if (isSelf(momoId)) {
            if (canMute(windowView, momoId, enable)) {
                // For the own account, enable gives 3, so applyMicState(true), and disable gives
                // 2, which turns the mic off.
                val mode = if (enable) 3 else 2
                applyMuteMode(windowView, momoId, mode)
            }

        } else {
            // For other users, 1 or 2 goes straight to the server and nothing changes locally.
            val mode = if (enable) 1 else 2
            FullTimeAudioVoiceSettingsRequest(roomId, momoId, mode, linkMode)
                    .postHeadSafe(ResponseCallback())
        }
    }

    override fun sendGift(windowView: T, momoId: String?) {
        // No gift view opens for an empty id or for a window without an entity.
        if (TextUtils.isEmpty(momoId)) {
            return
        }
        windowView.entity?.let {
            ConnectHelper.showLinkSyncView(momoId, it.avatar,
                    it.nickname, 3, false, false, true)
        }
    }


    open fun isSelf(momoId: String?): Boolean {
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(momoId, AccountManager.getMomoId())
    }

    private fun requestVoiceSettings(roomId: String?, mode: Int) {
        val request = FullTimeHostLinkVoiceSettingsRequest(roomId,
                AccountManager.getMomoId(), mode)
        request.postHeadSafe(VoiceSettingsCallback())
    }

    class ClearScoreCallback(private val windowView: ConferenceWindowView) : ResponseCallback<BaseApiBean>() {
        override fun onSuccess(bean: BaseApiBean?) {
            super.onSuccess(bean)
            windowView.refreshWindow()
        }
    }

    class VoiceSettingsCallback : ResponseCallback<RoomHostLinkVoiceSettings>() {
        override fun onError(ec: Int, em: String) {
            super.onError(ec, em)

        }
    }

}
