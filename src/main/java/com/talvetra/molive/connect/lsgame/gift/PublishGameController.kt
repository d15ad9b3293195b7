/*
 * Holds an optional face-gift game handler on the publishing side; release detaches its listeners
 * and drops it, and does nothing when none is held.
 */
package com.talvetra.molive.connect.lsgame.gift

import com.talvetra.molive.connect.lsgame.state.GameState
import com.talvetra.molive.media.publish.PublishView

class PublishGameController(
    private val publishView: PublishView,
    private val data: GameState
) {

    private var gameHandler: FaceGiftGameHandler? = null

    /**
     * 释放脸部礼物
     */
    fun release() {
        if (gameHandler != null) {
            gameHandler!!.clear()
            gameHandler = null
        }
    }

}
