/*
 * Pushes the anchor's video encode settings to the RTC broadcaster whenever conference data
 * arrives for a guild hall room. It runs with the Gamer role and the CODE_16 window layout. Each
 * update reads the multi-mode layout, the anchor's own seat index and bitrate through
 * GuildHallHelper, and derives the encode size from them. It then scales that into a visual size
 * and applies both to the raw player. The last applied encode size is kept, so repeated data with
 * an unchanged size is skipped.
 */
package com.talvetra.molive.connect.guildhall.anchor

import com.talvetra.molive.api.beans.FulltimeEncodeConfig
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.guildhall2.utils.isSameSize
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.media.sdk.player.IRTCBroadcaster

class GuildHallAnchorEncodeController(mLiveActivity: ILiveActivity, private val player: DecoratePlayer?, mPhoneLiveViewHolder: PhoneLiveViewHolder, windowContainerView: WindowContainerView) : GuildHallAnchorMode(mLiveActivity, mPhoneLiveViewHolder, windowContainerView, GuildHallRole.Gamer, WindowLayout.CODE_16) {
    /**
     * Width and height last sent to the broadcaster; null until the first successful push, so the
     * first update always passes the size check.
     */
    private var lastEncodeSize: Pair<Int, Int>? = null

    override fun onConferenceData(dataEntity: RoomProfileLink.DataEntity?) {
        if (player == null || dataEntity == null) {
            return
        }

        val conference_data = dataEntity.conference_data
        val multiMode = conference_data?.multiMode ?: 0

        // A missing multiMode counts as 0, which means no multi-person layout and nothing to
        // encode for.
        if (multiMode == 0) {
            return
        }

        val layoutType = GuildHallHelper.getMultiModeOr(dataEntity)
        // The layout is stored before the bitrate and size checks, so it updates even when no
        // encode config is sent.
        layoutType.let { setLayoutType(it) }
        val selfPositionIndex = GuildHallHelper.getSelfPositionIndex(dataEntity)
        val vb = GuildHallHelper.getSelfVbitRate(dataEntity)
        // A zero bitrate for this anchor ends the update without touching the encoder or
        // lastEncodeSize.
        if (vb == 0) {
            return
        }
        val encodeSize = GuildHallHelper.resolveSize(layoutType, selfPositionIndex)
        // For example, a second update that resolves to the same width and height as the last push
        // returns here and re-sends nothing.
        if (encodeSize.isSameSize(lastEncodeSize)) {
            return
        }
        val visualSize = GuildHallHelper.scaleEncodeSize(encodeSize)
        val config = FulltimeEncodeConfig()
        config.vbit_rate = vb
        config.encodeWidth = encodeSize.first
        config.encodeHeight = encodeSize.second
        config.visualWidth = visualSize.first
        config.visualHeight = visualSize.second

        // lastEncodeSize is only recorded when the raw player is a broadcaster, so other players
        // are re-checked on every update. The visual size is set before the encode config is
        // applied.
        if (player?.rawPlayer is IRTCBroadcaster) {
            lastEncodeSize = encodeSize
            (player?.rawPlayer as IRTCBroadcaster).setVisualSize(visualSize.first, visualSize.second)
            (player?.rawPlayer as IRTCBroadcaster).updateEncodeConfig(config)
        }
    }
}
