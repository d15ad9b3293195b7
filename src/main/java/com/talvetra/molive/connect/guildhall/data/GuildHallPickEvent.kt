/*
 * An event that names a user by momoId and gives its source; GuildHallLiveController ignores it
 * when from is "from_windows".
 */
package com.talvetra.molive.connect.guildhall.data

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

/**
 * 显示送礼系统
 *
 * @param showGiftMenu 是否打开送礼系统
 */
class GuildHallPickEvent(
    val momoId: String?,
    val from: String,
    val showGiftMenu: Boolean = false
) : BaseEvent() {
    companion object
}
