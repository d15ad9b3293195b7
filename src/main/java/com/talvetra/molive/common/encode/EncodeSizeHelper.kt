package com.talvetra.molive.common.encode

import android.graphics.Rect
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter
import android.text.TextUtils
import com.talvetra.molive.api.beans.FulltimeEncodeConfig
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer

/**
 * The encode size of a linker's push, from the window the server gives it in the link profile.
 */
object EncodeSizeHelper {
    @JvmStatic
    fun isMicOpen(linker: RoomProfileLink.DataEntity.ConferenceItemEntity): Boolean = !ConnectUtils.isMuted(linker.mute_type)

    /** The user's encode size in the link, or null when it has no window with a size. */
    @JvmStatic
    fun calculate(data: RoomProfileLink.DataEntity?, momoid: String?): Pair<Int, Int>? {
        val window = findLinker(data, momoid)?.window ?: return null
        // The window's sizes are truncated to whole numbers. A zero or negative side means no
        // size, so the result is null.
        val size = Pair(window.encodeWidth.toInt(), window.encodeHeight.toInt())
        return if (size.first > 0 && size.second > 0) size else null
    }

    /** An encoder takes even sizes: odd ones are rounded down. */
    @JvmStatic
    fun normalize(size: Pair<Int, Int>): Pair<Int, Int> = Pair(size.first / 2 * 2, size.second / 2 * 2)

    /** Sets the user's push encode config of the link on the player. */
    @JvmStatic
    fun applyToPlayer(player: DecoratePlayer?, data: RoomProfileLink.DataEntity?, momoid: String?, force: Boolean) {
        // Both lookups find the same linker. Without a window or a positive size, the player keeps
        // the config it had.
        val window = findLinker(data, momoid)?.window ?: return
        val size = calculate(data, momoid) ?: return
        // For example, 721 x 1279 is pushed as 720 x 1278.
        val normalized = normalize(size)
        val config = FulltimeEncodeConfig()
        config.vbit_rate = window.vbitRate
        config.encodeWidth = normalized.first
        config.encodeHeight = normalized.second
        player?.setLinkEncodeConfig(config)
    }

    /** The room of the linked star (guests first, then hosts), or null. */
    @JvmStatic
    fun findStarRoomId(data: RoomProfileLink.DataEntity?, starId: String?): String? =
        if (TextUtils.isEmpty(starId)) null else findLinker(data, starId)?.roomid

    /** The height over the width of the converter's canvas, or the default while it has no size. */
    fun getAspectRatio(converter: LinkSeatConverter, default: Float): Float =
        if (converter.width > 0 && converter.height > 0) converter.height.toFloat() / converter.width else default

    /** Whether the rect differs from the last one. */
    fun isRectChanged(rect: Rect?, last: Rect?): Boolean = rect != last

    /** The current user's item in the link, or null. */
    fun findConferenceItem(data: RoomProfileLink.DataEntity?): RoomProfileLink.DataEntity.ConferenceItemEntity? =
        findLinker(data, AccountManager.getMomoId())

    private fun findLinker(data: RoomProfileLink.DataEntity?, momoid: String?): RoomProfileLink.DataEntity.ConferenceItemEntity? {
        val conference = data?.conference_data ?: return null
        // Guests in list are searched before hosts in mc, so a momoid found in both resolves to
        // its guest item. A null momoid matches only an item whose momoid is null.
        return (conference.list.orEmpty() + conference.mc.orEmpty()).firstOrNull { TextUtils.equals(it.momoid, momoid) }
    }
}
