/*
 * Lists what the audience game component asks of its view beyond the shared game contract: the
 * quit dialog, added players, forwarded game calls, control messages, exit and quit, and the
 * game's size.
 */
package com.talvetra.molive.connect.lsgame.audience

import android.app.Activity
import com.talvetra.molive.api.beans.PlayerListBean
import com.talvetra.molive.connect.lsgame.base.LSGameViewContract
import com.talvetra.molive.connect.lsgame.event.OnLSGameCallEvent
import com.talvetra.molive.connect.lsgame.state.GameLayoutSize
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl

interface AudienceView : LSGameViewContract {

    fun showQuitDialog(mActivity: Activity)

    fun addPlayer(playerBean: PlayerListBean.PlayerBean?)

    fun onGameCall(event: OnLSGameCallEvent)

    /**
     * Control messages of type 2 reach this method two seconds after the component receives them,
     * and all other types arrive at once.
     */
    fun showGameControl(lsGameControl: PbRoomLsGameControl)

    fun onGameExit()

    fun onGameQuit()

    /**
     * Its result is returned directly as the answer to an LSGameSizeCall.
     */
    fun getGameSize(): GameLayoutSize

    fun isGameStarted(): Boolean

    fun hideGameView()
}
