/*
 * Declares the operations on guild hall connect seats: reading the holder view, hall data, seat
 * windows and profile link, and finding, registering, closing and relabeling a seat window by
 * momoId. closeConnect takes a roomId, and callers may omit the reason, which defaults to 0, and
 * the callback, which defaults to a no-op.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.util.SparseArray
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.data.GuildHallInfo
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder

/**
 * 公会厅连线座位的操作接口
 */
interface GuildHallConnectController {
    val holderView: PhoneLiveViewHolder?

    val guildHallData: GuildHallInfo?

    val connectSeats: SparseArray<GuildHallWindowView2>?

    fun findConnect(momoId: String): GuildHallWindowView2?

    fun closeConnect(roomId: String?, closeReason: Int = 0, runnable: () -> Unit = {})

    fun putConnect(momoId: String, window: GuildHallWindowView2)

    /**
     * Both arguments are nullable, so implementations must accept a missing id or an unknown sex.
     */
    fun setConnectFlag(momoId: String?, isMale: Boolean?)

    fun updateSeatState(s: Int, position: Int)

    fun setConnectText(momoId: String, nickName: String)

    val profileLink: RoomProfileLink.DataEntity?

}
