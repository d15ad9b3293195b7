/*
 * Anchor view contract that the presenter drives for quitting, the quit dialog and room
 * game-control messages.
 */
package com.talvetra.molive.connect.lsgame.anchor

import android.app.Activity
import com.talvetra.molive.connect.lsgame.base.LSGameViewContract
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl

interface LSGameAnchorView : LSGameViewContract {
    fun onGameQuit()

    fun showQuitDialog(activity: Activity)

    fun onGameControl(control: PbRoomLsGameControl)
}
