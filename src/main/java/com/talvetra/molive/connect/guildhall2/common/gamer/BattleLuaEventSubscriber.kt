/*
 * Forwards each hall battle event to the room callback bridge as a one-entry map, keyed by the
 * message's type with its JSON as the value, under the name "HallBattle".
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.molive.bridge.BridgeManager
import com.talvetra.molive.bridge.LTRoomCallbackBridger
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleLua
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import java.util.HashMap

class BattleLuaEventSubscriber : EventSubscriber3<PbHallBattleLua>() {

    override fun onEventMainThread(param: PbHallBattleLua) {
        // A null msg sends nothing.
        param.msg?.run {
            val map = HashMap<String, Any>()
            map[getType()] = getJson()
            BridgeManager.obtianBridger(LTRoomCallbackBridger::class.java).send("HallBattle", map)
        }
    }
}
