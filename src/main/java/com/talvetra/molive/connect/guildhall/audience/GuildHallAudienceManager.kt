/*
 * Keeps the guild hall window layout, built with CODE_16, in step with two inputs. One is media
 * positions decoded from the player's SEI, which arrive through onMediaPositionChanged. The other
 * is the room's conference profile, which arrives through updateConferenceData. Both paths go
 * through updateConference, which refreshes online media from the stored cuids and styp, replaces
 * the conference entities, and sets per-window mute flags for the Audience role. The cuids and
 * styp fields are shared state: SEI updates write them and profile updates reuse them.
 */
package com.talvetra.molive.connect.guildhall.audience

import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.guildhall.base.GuildHallController
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.common.isPositive
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder

class GuildHallAudienceManager(
    mLiveActivity: ILiveActivity,
    mPhoneLiveViewHolder: PhoneLiveViewHolder,
    windowContainerView: WindowContainerView,
    private var mRole: GuildHallRole
) : GuildHallController(
    mLiveActivity,
    mPhoneLiveViewHolder,
    windowContainerView,
    mRole,
    WindowLayout.CODE_16
) {

    /**
     * Comes from the latest visible SEI update and stays null until one arrives; invisible updates
     * leave it unchanged.
     */
    private var cuids: List<OnlineMediaPosition.HasBean>? = null
    /**
     * 0 means not yet chosen. SEI can replace it with a supported link type, and a profile can
     * only set it while it is still 0.
     */
    private var styp: Int = 0

    override fun onLayoutChanged() {
        super.onLayoutChanged()
        // Only the hall owner reports room start on a layout change; a null liveData or roomId
        // skips the call.
        if (mRole == GuildHallRole.HallOwner) {
            getLiveActivity().liveData?.roomId?.let { onRoomStart(it) }
        }
    }

    private fun updateConference(dataEntity: RoomProfileLink.DataEntity?, force: Boolean) {
        val list = dataEntity?.conference_data?.list
        onDataUpdated(dataEntity)
        // For example, with styp 0 and a positive multiMode, styp becomes
        // GuildHallHelper.getMultiModeOr(dataEntity). Once it is non-zero, later profiles never
        // change it here.
        if (styp == 0 && dataEntity != null) {
            val multiMode = dataEntity.conference_data?.multiMode
            if (multiMode != null && multiMode.isPositive()) {
                styp = GuildHallHelper.getMultiModeOr(dataEntity)
            }
        }
        // force is true on the SEI path and false on the profile path.
        updateOnlineMedia(styp, cuids, force)
        // A null conference list leaves the current entities in place.
        list?.let { setConferenceEntities(it) }

        // Only audience viewers apply SEI mute flags; the styp argument passed here is not read by
        // updateMute.
        if (mRole == GuildHallRole.Audience) {
            updateMute(cuids, 2)
        }
    }

    private fun updateMute(cuids: List<OnlineMediaPosition.HasBean>?, styp: Int) {
        if (null == cuids || cuids.isEmpty()) {
            return
        }

        for (bean in cuids) {
            // Windows are looked up by the bean id as a string; ids with no window are skipped.
            val view = getWindowView(bean.id.toString())
            view?.mMute = bean.mu
        }
    }

    fun onMediaPositionChanged(visible: Boolean, mediaPosition: OnlineMediaPosition?) {
        // Invisible SEI updates are ignored entirely, so cuids and styp keep their previous
        // values.
        if (visible) {
            cuids = mediaPosition?.info?.cuids
            val styp = mediaPosition?.info?.styp
            // An unsupported styp is dropped, but cuids has already been replaced above.
            if (GuildHallHelper.isSupportedLinkType(styp)) {
                this.styp = mediaPosition?.info?.styp ?: this.styp
            }
            // Re-applies the current link data with force true, so the new positions are pushed
            // out.
            updateConference(getCurrentLinkData(), true)
        }
    }

    fun updateConferenceData(dataEntity: RoomProfileLink.DataEntity?) {
        updateConference(dataEntity, false)

        // After every profile update, onRoomExit runs with the room id whenever no PK animation
        // view exists.
        getLiveActivity().liveData?.roomId?.let {
            if (getPkAnimView() == null) {
                onRoomExit(it)
            }
        }
    }
}
