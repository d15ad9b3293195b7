package com.talvetra.molive.connect.guildhall2

import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.common.mode.ConnectAnchorMode
import com.talvetra.molive.connect.common.mode.ModeCallbacks
import com.talvetra.molive.connect.common.mode.ModeComponent
import com.talvetra.molive.connect.constant.ConnectMode
import com.talvetra.molive.connect.guildhall2.owner.GuildHallOwnerWindow
import com.talvetra.molive.connect.guildhall2.ownerWithoutOnline.GuildHallOwnerPresenter
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode

/**
 * The hall owner's guild hall 2 (a new-link mode): the owner's room of link model 37 with the
 * new-link template, while the new link is on. On the mic (sub_mode 1) the owner hosts the hall
 * (GuildHallOwnerWindow); off the mic (sub_mode 0) the owner watches it (ownerWithoutOnline's
 * GuildHallOwnerPresenter).
 */
class GuildHallManagerRoomMode(callbacks: ModeCallbacks) : ConnectAnchorMode(callbacks) {

    override fun getLiveMode(): String = LiveMode.GuildHallManagerRoom.name

    override fun getConnectModeName(): String = ConnectMode.GuildHall.name

    /**
     * Only sub_mode 1 (on the mic) or 0 (off the mic) qualifies. Any other sub_mode, or a missing
     * profile, leaves the mode unsupported.
     */
    override fun isSupport(): Boolean = LiveSettingsConfig.isNewLink() && LiveSettingsConfig.isNewLinkTemplate(1) &&
        callbacks.liveData?.profile?.link_model == GUILD_HALL_LINK_MODEL &&
        (isOnMic() || callbacks.liveData?.profile?.sub_mode == SUB_MODE_OFF_MIC)

    /**
     * Chosen once, at creation. A later sub_mode change does not swap the component.
     */
    override fun onCreateComponent(): ModeComponent = if (isOnMic()) GuildHallOwnerWindow() else GuildHallOwnerPresenter()

    /**
     * Anything but 1, null included, counts as off the mic. The off-mic presenter is then made.
     */
    private fun isOnMic(): Boolean = callbacks.liveData?.profile?.sub_mode == SUB_MODE_ON_MIC

    companion object {
        const val GUILD_HALL_LINK_MODEL = 37
        const val SUB_MODE_ON_MIC = 1
        const val SUB_MODE_OFF_MIC = 0
    }
}
