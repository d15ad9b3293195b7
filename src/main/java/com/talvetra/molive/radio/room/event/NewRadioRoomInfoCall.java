package com.talvetra.molive.radio.room.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;
import com.talvetra.molive.radio.bean.NewRadioRoomCallInfoBean;

/**
 * Asks the open radio room (dispatcher "NewRadio") which room it is.
 */
public class NewRadioRoomInfoCall extends BaseCmpCall<NewRadioRoomCallInfoBean> {
}
