package com.talvetra.molive.connect.common.audience

import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.livesdk.template.base.ITemplate

/**
 * What a viewer's new-link mode links as: its live mode, the template's mode, the link type (the
 * player's business type) and the link model of the rooms and SEI it follows.
 */
class AudienceModeConfig(
    private val liveMode: ILiveActivity.LiveMode,
    private val mode: ITemplate.Mode,
    private val linkType: Int,
    private val linkModel: Int
) {
    fun getLiveMode(): ILiveActivity.LiveMode = liveMode

    fun getMode(): ITemplate.Mode = mode

    /**
     * The type the player plays for, handed over as its business type.
     */
    fun getLinkType(): Int = linkType

    /**
     * Matched against the connect mode of each parsed SEI; a SEI of another link model is dropped.
     */
    fun getLinkModel(): Int = linkModel
}
