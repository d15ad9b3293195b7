/*
 * Component event that holds an LSGameBridgeBean, which only its constructor sets.
 */
package com.talvetra.molive.connect.lsgame.event

import com.talvetra.molive.api.beans.LSGameBridgeBean
import com.talvetra.molive.common.component.common.evet.BaseCmpEvent

class OnLSGameRadioEvent(data: LSGameBridgeBean):BaseCmpEvent {
    var bridgeBean = data
        private set
}
