/*
 * Component data event that wraps a PbRoomLsGameControl message as its payload.
 */
package com.talvetra.molive.connect.lsgame.event

import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl

class OnLSGameControlEvent(param: PbRoomLsGameControl):BaseCmpDataEvent<PbRoomLsGameControl>(param)
