/*
 * Restarts and refreshes a seat's playback in a flash-chat room, on top of the base slave plugin.
 * restartPlayer releases the current player and reports the restart to ConnectHelper. It then
 * attaches one PlayerHelper kept across restarts and plays again with the player info captured
 * before release. updateSeatStatus refreshes a seat through the controller. Both paths reset the
 * status holder to Normal.
 */
package com.talvetra.molive.connect.flashchat.link

import com.talvetra.molive.api.beans.RoomPUrl
import com.talvetra.molive.connect.common.connect.ConnectHelper
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.fulltime.slaver.plugin.BaseSlaverPlugin
import com.talvetra.molive.media.player.helper.PlayerHelper

class FlashChatPlayerPlugin(
    private val params: LiveRoomHolder,
    private val publisher: SlaverPublisher?,
    private val statusHolder: StatusHolder
) : BaseSlaverPlugin(params, publisher, statusHolder) {

    private var playerHelper: PlayerHelper? = null

    // 重启播放器。
    override fun restartPlayer(seatIndex: Int) {
        // Without a player there is nothing to restart, so this returns before the status changes.
        getPublisher()?.getPlayer() ?: return
        // Captured before release so the restart replays the same info.
        val playerInfo = getPublisher().getPlayerInfo()

        // 设置播放器状态。
        getStatusHolder().setStatus(StatusHolder.Status.Normal)

        // 重置播放器。
        getPublisher().getPlayer()?.release()
        ConnectHelper.onRestartPlayer(getParams().getRoomId(), getPublisher().getConfig(), seatIndex)

        // Built once and reused on later restarts; getController must be a LifeHoldable or the
        // cast throws.
        if (null == playerHelper) {
            playerHelper = PlayerHelper(getController() as LifeHoldable, object : PlayerHelper.Callback {
                override fun changePlayer(url: RoomPUrl?, type: Int) {
                    // When the helper switches URLs, the current player's own info takes the new
                    // room URL and replays, and the helper is set on that player again.
                    getPublisher().getPlayer()?.let { player ->
                        val info = player.playerInfo
                        info.setRoomUrl(url)
                        player.startPlay(info)
                        player.setPlayerHelper(playerHelper)
                    }
                }
            })
        }
        // 设置播放地址链接帮助器。
        getPublisher().getPlayer()?.setPlayerHelper(playerHelper)
        getPublisher().getPlayer()?.startPlay(playerInfo)
    }

    // 更新麦位状态。
    override fun updateSeatStatus(reset: Boolean, seatIndex: Int) {
        getController().updateSeat(seatIndex)
        // 设置播放器状态。
        getStatusHolder().setStatus(StatusHolder.Status.Normal)
    }


}
