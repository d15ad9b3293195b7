package com.talvetra.molive.connect.guildhall2

import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback
import com.talvetra.molive.connect.common.audience.AudienceMode
import com.talvetra.molive.connect.guildhall.common.GuildHallStarUtils
import com.talvetra.molive.connect.guildhall2.anchor.GuildHallAnchorPresenter2
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode

/**
 * A star joining a guild hall 2 hall (a new-link mode): it enters the hall's room (link model 37)
 * from the source "guild_hall_star_join" and links into it; asked before the viewer's hall mode.
 */
class GuildHallStarJoinMode(callback: AudienceConnectCallback) : AudienceMode(callback) {

    override fun getModeName(): String = LiveMode.GuildHallAnchorRoom.name

    /**
     * Same rooms as GuildHallAudienceMode, plus the star-join source test on src.
     */
    override fun isMatch(): Boolean = LiveSettingsConfig.isNewLink() && LiveSettingsConfig.isNewLinkTemplate(1)
            && GuildHallStarUtils.isStarJoinSrc(callback.liveData?.src)
            && callback.liveData?.profile?.link_model == GuildHallAudienceMode.GUILD_HALL_MODE

    /**
     * 1 makes this mode be asked before GuildHallAudienceMode. That mode matches the same rooms
     * without the src test, so a joining star is never taken for a viewer.
     */
    override fun getPriority(): Int = 1

    /**
     * The live activity is read when the component is made. The presenter uses it for its dialog
     * and navigation.
     */
    override fun onCreateComponent(): AbsComponent<*> = GuildHallAnchorPresenter2(callback.liveActivity)

    /**
     * The presenter shows a confirm dialog and answers false, so the room stays open. Without that
     * presenter the room may close.
     */
    override fun onCanActivityFinish(): Boolean = (component as? GuildHallAnchorPresenter2)?.onCanActivityFinish() ?: true
}
