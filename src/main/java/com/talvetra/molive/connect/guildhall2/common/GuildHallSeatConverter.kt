package com.talvetra.molive.connect.guildhall2.common

import com.talvetra.molive.common.link.toLayoutParams
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.livesdk.layouter.converter.seat.SeatConverter
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter
import com.talvetra.molive.livesdk.room.LiveRoomHolder

/**
 * The hall's seats as its stream's SEI shows them (none: an empty layout).
 */
class GuildHallSeatConverter : SeatConverter<LiveRoomHolder> {
    /**
     * The config is not read. When the SEI gives no layout, an empty LinkSeatConverter stands in,
     * so callers never get null.
     */
    override fun convert(seiInfo: OnlineMediaPosition, config: LiveRoomHolder?): LinkSeatConverter =
        toLayoutParams(seiInfo) ?: LinkSeatConverter()
}
