/*
 * Receives the reply to the channel key request posted by RoundInfoEventSubscriber, stores the
 * dynamic key as the battle view model's remark, and subscribes the hall battle presenter to the
 * remote room with that key.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.ChannelKey
import com.talvetra.molive.connect.guildhall2.utils.getBattleVM
import com.talvetra.molive.foundation.log.Logger

class ChannelKeyCallback(
    private val parent: RoundInfoEventSubscriber
) : ResponseCallback<ChannelKey>() {

    override fun onSuccess(key: ChannelKey?) {
        super.onSuccess(key)
        val battleVM = parent.presenter.liveActivity?.getBattleVM()
        // Missing key data stores an empty remark.
        battleVM?.remark = key?.data?.dynamic_key ?: ""
        Logger.d(
            "GuildHallDataWindow",
            "battleVM?.remoteRoomId : ${battleVM?.remoteRoomId} --- ${if (battleVM?.remark.isNullOrEmpty()) "" else "***"}"
        )
        // Subscribes only when the remote room id is above zero; a missing view model reads as 0.
        if (battleVM?.remoteRoomId ?: 0L > 0) {
            parent.presenter.getHallBattlePresenter()
                ?.subscribeOtherRoom(battleVM?.remoteRoomId ?: 0L, true, battleVM?.remark ?: "default_key")
        }
        Logger.d("UDPPlayer", "动态key: ${if (key?.data?.dynamic_key.isNullOrEmpty()) "" else "***"}")
    }

    override fun onError(ec: Int, em: String) {
        super.onError(ec, em)
        val battleVM = parent.presenter.liveActivity?.getBattleVM()
        // On error it still subscribes, with the key "error", even if the room id falls back to 0.
        parent.presenter.getHallBattlePresenter()
            ?.subscribeOtherRoom(battleVM?.remoteRoomId ?: 0L, dynamicKey = "error")
    }
}
