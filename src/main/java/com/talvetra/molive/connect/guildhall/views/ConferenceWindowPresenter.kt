/*
 * Supplies the window menu and self-control actions for conference windows, acting through an
 * optional DecoratePlayer; when that player is null, closing and muting do nothing.
 */
package com.talvetra.molive.connect.guildhall.views

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.media.sdk.player.IRTCBroadcaster

/**
 * 会议窗口的处理；
 */
open class ConferenceWindowPresenter<T : ConferenceWindowView>(roomID: String?, linkMode: Int, private val player: DecoratePlayer?)
    : GuildHallLinkPresenter<T>(roomID, linkMode) {

    /**
     * 窗口菜单，自己的窗口有更多操作
     */
    override fun getMenuItems(windowView: T, isMuted: Boolean): List<String> {
        val entity = windowView.entity
        val momoid = entity?.momoid
        // The local user's own window gets five entries, led by a mute toggle whose label follows
        // isMuted; other windows get only gift and profile.
        if (isSelf(momoid)) {
            return listOf(if (isMuted) "取消静音" else "静音", "送礼", "结束联屏", "查看资料卡", "标签修改")
        }
        return listOf("送礼", "查看资料卡")
    }

    /**
     * 关闭自己
     */
    override fun closeSelf() {
        player?.let {
            if (it.isOnline) {
                // Disconnects only while the player reports being online, so a call made after
                // going offline does nothing.
                it.microDisconnect(player.playerInfo, 1)
            }
        }
    }

    /**
     * 设置本地麦克风静音
     */
    override fun applyMicState(muted: Boolean) {
        val player = player?.rawPlayer
        if (player is IRTCBroadcaster) {
            player.setLocalAudioMute(muted)
        }
    }
}
