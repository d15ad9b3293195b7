/*
 * Runnable the presenter posts with a delay, handing a control message to whatever view exists
 * when it runs.
 */
package com.talvetra.molive.connect.lsgame.anchor

import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl

class LSGameControlTask(private val control: PbRoomLsGameControl, private val owner: LSGameAnchorPresenter) : Runnable {

    override fun run() {
        owner.getView()?.onGameControl(control)
    }

}
