package com.talvetra.molive.connect.guildhall2

import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback
import com.talvetra.molive.connect.common.audience.AudienceMode
import com.talvetra.molive.connect.guildhall2.audience.GuildHallAudienceController
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode

/**
 * The viewer's guild hall 2 (a new-link mode): a room of link model 37 while the new link and its
 * template are on.
 */
class GuildHallAudienceMode(callback: AudienceConnectCallback) : AudienceMode(callback) {

    override fun getModeName(): String = LiveMode.GuildHallRoom.name

    /**
     * All three must hold, and template 1 is required. A missing liveData or profile compares null
     * with 37 and fails.
     */
    override fun isMatch(): Boolean = LiveSettingsConfig.isNewLink() && LiveSettingsConfig.isNewLinkTemplate(1)
            && callback.liveData?.profile?.link_model == GUILD_HALL_MODE

    /**
     * onCanActivityFinish asks this component. Until it exists, or if it is another type, the room
     * may close.
     */
    override fun onCreateComponent(): AbsComponent<*> = GuildHallAudienceController()

    /** Whether the room may close: not while the viewer is linked (they leave the link first). */
    override fun onCanActivityFinish(): Boolean = (component as? GuildHallAudienceController)?.checkCanLeave() ?: true

    /**
     * The same model as GuildHallManagerRoomMode's GUILD_HALL_LINK_MODEL and the star join mode's
     * room test.
     */
    companion object {
        /** The rooms' link model of the guild hall. */
        const val GUILD_HALL_MODE = 37
    }
}
