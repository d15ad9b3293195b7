/*
 * Component data event that hands its LSGameBridgeBean to the base class as the payload.
 */
package com.talvetra.molive.connect.lsgame.event

import com.talvetra.molive.api.beans.LSGameBridgeBean
import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent

class OnLSGameBridgeEvent(param:LSGameBridgeBean):BaseCmpDataEvent<LSGameBridgeBean>(param)
