/*
 * Undoes a face gift on a playback player: removes the GameState's mask model from the player's 3D
 * engine, resets the filter adjust level and detaches the game handler. release runs these in that
 * order, and each step does nothing if its target is absent.
 */
package com.talvetra.molive.connect.lsgame.gift

import com.talvetra.molive.connect.lsgame.state.GameState
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.media.sdk.feature.adjustfilter.AdjustFilter

class PlayerGiftController(
    private val player: DecoratePlayer,
    private val data: GameState
) {

    private var gameHandler: FaceGiftGameHandler? = null

    /**
     * 重置滤镜调节
     */
    fun resetAdjustFilter() {
        val rawPlayer = player.rawPlayer
        // Only a raw player that implements AdjustFilter is reset, to level 0; other players are
        // left as they are.
        if (rawPlayer is AdjustFilter) {
            val adjustFilter = rawPlayer as AdjustFilter
            adjustFilter.setAdjustLevel(0)
        }
    }

    /**
     * 移除特效
     */
    fun removeMaskModel() {
        data.faceGiftInfo?.maskModel?.let {
            player.removePL3DEngineMaskModel(it)
        }
    }

    /**
     * 释放脸部礼物
     */
    fun release() {
        removeMaskModel()
        resetAdjustFilter()

        if (gameHandler != null) {
            gameHandler!!.clear()
            gameHandler = null
        }
    }

}
