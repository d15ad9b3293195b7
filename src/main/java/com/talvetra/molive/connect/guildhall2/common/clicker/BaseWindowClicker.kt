/*
 * Handles the actions for a single link window: ending a link, showing a user card, muting,
 * clearing a guest score and opening a message view. Most actions first check whether the target
 * id is the logged-in account (isSelf). Actions on one's own window run locally through the
 * subclass hooks executeDefault and setMicMuted. Actions on other users are sent as server
 * requests carrying roomId. updateMuteState keeps the local microphone, a voice-settings request
 * and the window view in step, in that order. Of the nested callbacks, only
 * ClearGuestScoreCallback changes the view.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.text.TextUtils
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.FullTimeAudioVoiceSettingsRequest
import com.talvetra.molive.api.FullTimeCloseConnRequest
import com.talvetra.molive.api.FullTimeHostLinkVoiceSettingsRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.RoomClearGuestScoreRequest
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.RoomHostLinkVoiceSettings
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.common.connect.ConnectHelper
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.sdk.R

/**
 * roomId is passed unchanged into every request below and may be null; linkMode is read only by
 * the remote mute request in toggleMute.
 */
abstract class BaseWindowClicker<T : WindowView<*>>(
		val roomId: String?,
		private val linkMode: Int) {

	protected class HostVoiceSettingsCallback : ResponseCallback<RoomHostLinkVoiceSettings>() {
		override fun onError(ec: Int, em: String) {
			super.onError(ec, em)
		}
	}

	/**
	 * Returns true at once for a GuildHallWindowView2 whose role is HallOwner or Holder. Otherwise
	 * a window whose own muteType is 1 is refused with a toast.
	 */
	open fun canMute(windowView: T, momoId: String?, muteType: Int): Boolean {
		if (windowView is GuildHallWindowView2) {
			if (windowView.getRole() == GuildHallRole.HallOwner || windowView.getRole() == GuildHallRole.Holder) {
				return true
			}
		}
		if (windowView.muteType == 1) {
			ToastUtils.show(R.string.hani_pk_cant_mute_self)
			return false
		}
		return true
	}

	protected class ClearGuestScoreCallback(private val windowView: WindowView<*>) : ResponseCallback<BaseApiBean>() {
		override fun onSuccess(bean: BaseApiBean?) {
			super.onSuccess(bean)
			windowView.clearScore()
		}
	}

	/**
	 * Sends the current account's id with the given type. HostVoiceSettingsCallback only hands
	 * errors to the base handler, so nothing here reacts to the result.
	 */
	private fun postVoiceSettings(linkRmId: String?, type: Int) {
		FullTimeHostLinkVoiceSettingsRequest(linkRmId, AccountManager.getMomoId(), type).postHeadSafe(HostVoiceSettingsCallback())
	}

	/**
	 * TextUtils.equals treats two nulls as equal, so a null momoId counts as self only when
	 * AccountManager.getMomoId() also returns null.
	 */
	open fun isSelf(momoId: String?): Boolean = TextUtils.equals(momoId, AccountManager.getMomoId())

	abstract fun executeDefault()

	/**
	 * 关闭(结束)连线
	 */
	open fun closeConnection(momoId: String?) {
		// For one's own window, the subclass decides what ending means: DefaultMenuClicker does
		// nothing, while GuildHallMenuClicker shows a confirmation first.
		if (isSelf(momoId)) {
			executeDefault()
		} else {
			// For another user, the close request is sent with a plain callback, so its result is
			// not acted on here.
			FullTimeCloseConnRequest(roomId, momoId, 1).post(ResponseCallback<BaseApiBean>())
		}
	}

	/**
	 * 拉起个人信息卡片
	 */
	open fun showCard(windowView: T, momoId: String?) {
		// The card is shown only when the window has data; the id comes from the argument, not
		// from the window data.
		val userInfo = windowView.windowData
		if (userInfo != null) {
			showUserCard(momoId, userInfo)
		}
	}

	/**
	 * 切换禁麦状态
	 */
	open fun toggleMute(windowView: T, momoId: String?, muteType: Int) {
		//是否已禁麦
		val isMuted = (muteType == 1) || (muteType == 3)

		// For one's own window, the new muteType is applied locally once canMute allows it; for
		// others, the request goes to the server instead.
		if (isSelf(momoId)) {
			if (canMute(windowView, momoId, muteType)) {
				updateMuteState(windowView, momoId, muteType)
			}
		} else {
			//mute1表示禁麦，mute2表示解除禁麦
			val mute = if (isMuted) 1 else 2
			// Example: muteType 3 counts as muted and sends mute 1; any other value, such as 2,
			// sends 2.
			FullTimeAudioVoiceSettingsRequest(roomId, momoId, mute, linkMode).postHeadSafe(ResponseCallback<BaseApiBean>())
		}
	}

	/**
	 * Also called by GuildHallClicker2's slave-mute subscriber for server-pushed types. Example:
	 * muteType 3 gives setMicMuted(true), a request with type 3 and roomId as the link room id,
	 * then view.onMuteTypeChanged(3).
	 */
	fun updateMuteState(windowView: T, momoId: String?, muteType: Int) {
		//是否已禁麦
		val isMuted = (muteType == 1) || (muteType == 3)

		setMicMuted(isMuted)
		postVoiceSettings(roomId, muteType)

		windowView.onMuteTypeChanged(muteType)
	}

	/**
	 * The card is not shown here: it is posted as a ShowUserCardEvent through EventCenter, with
	 * fixed source tags and card type 1002.
	 */
	open fun showUserCard(momoId: String?, entity: WindowData) {
		val builder = UserCardBuilder()
		builder.setMomoid(momoId)
		builder.setShowFollow(true)
		builder.setSrc("live_phone_star")
		builder.setFollowSrc("src_follow_user_profile")
		builder.setNick(entity.nickname)
		builder.setCardType(1002)
		EventCenter.post(ShowUserCardEvent(builder))
	}

	abstract fun setMicMuted(isMuted: Boolean)

	open fun clearGuestScore(windowView: T, momoId: String?) {
		// The window's score is cleared only in onSuccess, so a failed request leaves the view
		// unchanged.
		RoomClearGuestScoreRequest(roomId, momoId).tryHoldBy(this).postHeadSafe(ClearGuestScoreCallback(windowView))
	}

	open fun sendMessage(windowView: T, momoId: String?) {
		// A null or empty id returns before the window data is read.
		if (TextUtils.isEmpty(momoId)) {
			return
		}
		val userInfo = windowView.windowData
		if (userInfo != null) {
			ConnectHelper.showLinkSyncView(momoId, userInfo.avatar, userInfo.nickname, 3, false, false, true)
		}
	}
}
