/*
 * Holds a component and a game state and builds start requests for that component.
 */
package com.talvetra.molive.connect.lsgame.common

import com.talvetra.molive.api.BaseApiRequeset
import com.talvetra.molive.api.SlaveStartPubRequest
import com.talvetra.molive.api.beans.SlaveStartPubEntity
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.connect.lsgame.state.GameState

class LSGameStartHelper(
    private var component: AbsComponent<*>,
    private var doubleIceData: GameState
) {

    /**
     * Builds a SlaveStartPubRequest from the four arguments and binds it to the held component
     * through holdBy before returning it.
     */
    fun requestStartPub(roomId: String?, gameId: String?, anchorLocation: Int, pubType: Int):
            BaseApiRequeset<SlaveStartPubEntity> {

        return SlaveStartPubRequest(roomId, gameId, anchorLocation, pubType).holdBy(component)
    }

    fun getComponent(): AbsComponent<*> {
        return this.component
    }
}
