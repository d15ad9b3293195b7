/*
 * Event that carries an LSGameLuaFuncBean; luaFuncBean is set only by the constructor.
 */
package com.talvetra.molive.connect.lsgame.event

import com.talvetra.molive.api.beans.LSGameLuaFuncBean
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnLSGameBridgeDoLuaFuncEvent(param: LSGameLuaFuncBean):BaseEvent() {
    var luaFuncBean: LSGameLuaFuncBean = param
        private set
}
