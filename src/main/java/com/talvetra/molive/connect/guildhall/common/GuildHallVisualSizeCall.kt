/*
 * Component call typed to VisualSizeBean, adding nothing to BaseCmpCall.
 */
package com.talvetra.molive.connect.guildhall.common

import com.talvetra.molive.common.component.common.call.BaseCmpCall

class GuildHallVisualSizeCall : BaseCmpCall<VisualSizeBean>() {

}
