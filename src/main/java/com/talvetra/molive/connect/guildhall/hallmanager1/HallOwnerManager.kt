/*
 * Runs the hall-owner anchor mode and keeps the publisher's encoder sized to the owner's cell in
 * the current layout. Each conference update picks a layout type, looks up the owner's cell and
 * video bitrate, and scales the cell size. It pushes a new encode config only when the scaled size
 * differs from the last one sent. That last size is remembered and exposed through getVisualSize.
 */
package com.talvetra.molive.connect.guildhall.hallmanager1

import com.talvetra.molive.api.beans.FulltimeEncodeConfig
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.anchor.GuildHallAnchorMode
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.common.VisualSizeBean
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.media.publish.PublishView

class HallOwnerManager(mLiveActivity: ILiveActivity, mPublishView: PublishView, windowContainerView: WindowContainerView, mPhoneLiveViewHolder: PhoneLiveViewHolder) : GuildHallAnchorMode(mLiveActivity, mPhoneLiveViewHolder, windowContainerView, GuildHallRole.HallOwner, WindowLayout.CODE_12) {

    private val publishView: PublishView = mPublishView
    /**
     * This is null until the first encode config is sent, and getVisualSize returns null until
     * then.
     */
    private var encodeSize: Pair<Int, Int>? = null

    fun getVisualSize(): VisualSizeBean? {
        return encodeSize?.let {
            VisualSizeBean(it.first, it.second)
        }
    }

    override fun onConferenceData(entity: RoomProfileLink.DataEntity?) {
        if (entity == null) return
        // A null or zero multi-mode falls back to CODE_12. For example, multiMode 0 gives CODE_12,
        // while any nonzero value is used as the layout type itself.
        val multiMode = entity.getConference_data()?.multiMode ?: 0
        val layoutType = if (multiMode == 0) WindowLayout.CODE_12 else multiMode
        setLayoutType(layoutType)
        val selfCell=GuildHallHelper.instance.getSelfPositionIndex(entity)
        val vbitRate = GuildHallHelper.instance.getSelfVbitRate(entity)
        // With a zero bitrate the layout type still changes, but the encoder keeps its previous
        // config and encodeSize stays unchanged.
        if (vbitRate == 0) return
        val size = GuildHallHelper.resolveSize(layoutType,selfCell)
        val target = GuildHallHelper.scaleEncodeSize(size)
        // Reconfigure the encoder only when the target size changes
        if (encodeSize?.first == target.first && encodeSize?.second == target.second) return
        encodeSize = target
        val config = FulltimeEncodeConfig()
        config.vbit_rate=vbitRate
        config.encodeWidth=target.first
        config.encodeHeight=target.second
        // The visual size is set equal to the encode size, and both come from the scaled target.
        config.visualWidth=target.first
        config.visualHeight=target.second
        publishView.setEncodeConfig(config)
    }
}
