package com.talvetra.molive.livesdk.layouter.converter.seat

import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter

/**
 * Turns the seats a stream's SEI shows into the layout of a link with this config (C).
 */
interface SeatConverter<C> {
    /**
     * config is nullable, so implementations must work without one.
     */
    fun convert(seiInfo: OnlineMediaPosition, config: C?): LinkSeatConverter
}
