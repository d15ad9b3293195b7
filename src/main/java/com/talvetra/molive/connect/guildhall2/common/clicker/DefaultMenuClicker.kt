/*
 * Gives BaseWindowClicker a concrete microphone hook and a default menu. Muting is applied
 * according to the runtime type of the publisher passed in. The menu depends on whether the window
 * belongs to the current account.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.publisher.Publisher
import com.talvetra.molive.livesdk.publisher.impl.master.MasterPublisher
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.media.sdk.player.IRTCBroadcaster
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

open class DefaultMenuClicker<T : WindowView<*>>(
		roomId: String?,
		linkMode: Int,
		private val publisher: Publisher?
) : BaseWindowClicker<T>(roomId, linkMode) {

	override fun setMicMuted(isMuted: Boolean) {
		// Master publishers are muted and get a volume set. Slaver publishers are muted only when
		// their player is an IRTCBroadcaster.
		if (publisher is MasterPublisher) {
			publisher.setMute(isMuted)
			publisher.setVolume(if (isMuted) 0.8f else 0.2f)
		} else if (publisher is SlaverPublisher && publisher.player is IRTCBroadcaster) {
			val player = publisher.player as IRTCBroadcaster
			player.setLocalAudioMute(isMuted)
		}
		// This is a separate if rather than an else, so a publisher that is also a MediaWrapper
		// gets this call too.
		if (publisher is MediaWrapper) {
			publisher.setAudioMute(isMuted)
		}
	}

	/**
	 * The current account's own window gets five entries, with the mute label following muted; any
	 * other window gets two.
	 */
	open fun buildMenuItems(windowView: T, muted: Boolean): MutableList<String> {
		val entity = windowView.windowData
		return if (isSelf(entity?.momoid)) {
			mutableListOf("标签修改", if (muted) "取消静音" else "静音", "送礼", "结束联屏", "查看资料卡")
		} else {
			mutableListOf("送礼", "查看资料卡")
		}
	}

	/**
	 * Left empty, so closeConnection on one's own window does nothing in this class.
	 */
	override fun executeDefault() {}
}
