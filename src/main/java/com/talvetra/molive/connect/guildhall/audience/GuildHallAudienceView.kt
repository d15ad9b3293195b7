/*
 * Presents the guild hall audience side by forwarding every GuildHallView callback to a lazily
 * created GuildHallAudienceManager. It also feeds the player's JSON data into a SeiInfoHandler.
 * onStart lays out the windows, registers this object as the player's JSON callback, sets the
 * business type and installs a window click presenter. onStop releases the manager and
 * unregisters. Player JSON goes onCallback → radioCallback.handleSeiJson, and position updates
 * reach manager.onMediaPositionChanged. Subclasses can pass another role and override
 * createWindowHolder.
 */
package com.talvetra.molive.connect.guildhall.audience

import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.guildhall.views.ConferenceWindowPresenter
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.media.player.IPlayer
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.radio.SeiInfoHandler

open class GuildHallAudienceView(
    var mLiveActivity: ILiveActivity,
    val mPlayer: DecoratePlayer?,
    val mWindowContainerView: WindowContainerView,
    val mPhoneLiveViewHolder: PhoneLiveViewHolder,
    val role: GuildHallRole = GuildHallRole.Audience
) : GuildHallAudienceLifecycle, IPlayer.PlayerCallback {

    /**
     * Kotlin lazy builds this once, on first use, with the constructor role. After onStop calls
     * release, any later access returns that same released instance.
     */
    protected val manager: GuildHallAudienceManager by lazy {
        GuildHallAudienceManager(mLiveActivity, mPhoneLiveViewHolder, mWindowContainerView, role)
    }
    /**
     * Overrides three SeiInfoHandler hooks: acceptSeiInfo keeps only connect mode 37,
     * isSeiInfoChanged flags differing positions, and onSeiInfoUpdate hands updates to the
     * manager.
     */
    private var radioCallback: SeiInfoHandler = object : SeiInfoHandler() {

        override fun onSeiInfoUpdate(
            visible: Boolean,
            mediaPosition: OnlineMediaPosition?
        ) {
            manager.onMediaPositionChanged(visible, mediaPosition)
        }

        // only SEI info of the guild hall link model (37) is handled
        override fun acceptSeiInfo(seiInfo: OnlineMediaPosition): Boolean {
            return ConnectUtils.getConnectMode(seiInfo) == 37
        }

        override fun isSeiInfoChanged(
            oldSeiInfo: OnlineMediaPosition,
            newSeiInfo: OnlineMediaPosition
        ): Boolean {
            // Counts as changed when ConnectUtils.isSamePosition finds the two positions differ.
            return !ConnectUtils.isSamePosition(oldSeiInfo, newSeiInfo)
        }
    }

    override fun onLinkListChanged(type: Int, waitList: List<String>) {
        manager.onLinkListChanged(type, waitList)
    }

    override fun onEmotionChosen(chooseEmotion: ChooseEmotionEvent.ChooseEmotion) {
        manager.onEmotionChosen(chooseEmotion)
    }

    override fun onPkInfoUpdated(info: DownProtos.UpdateHallPKInfo?) {
        manager.onPkInfoUpdated(info)
    }

    override fun onLongValueChanged(
        liveid: String?,
        fansid: Long
    ) {
        manager.onLongValueChanged(liveid, fansid)
    }

    override fun onBoxedValueChanged(userId: String?, value: Boolean?) {
        manager.onBoxedValueChanged(userId, value)
    }

    override fun onBoolValueChanged(userId: String, value: Boolean) {
        manager.onBoolValueChanged(userId, value)
    }

    override fun onStateChanged(value: Boolean) {
        manager.onStateChanged(value)
    }

    override fun onDataUpdated(dataEntity: RoomProfileLink.DataEntity?) {
        // The manager is updated first, so the layout type read below reflects this data.
        manager.updateConferenceData(dataEntity)
        // Null data, conference_data or list counts as 0.
        val count = dataEntity?.conference_data?.list?.size ?: 0
        val layoutType = manager.getLayoutType()
        // For example, two conference entries with layout CODE_22 give the window at index 2 the
        // anchor wait background. Any other count or layout leaves that window unchanged.
        if (count == 2 && layoutType == WindowLayout.CODE_22) {
            val windowView = manager.getWindowViewAt(2)
            val subMode = mLiveActivity.liveData.profile?.sub_mode ?: 0
            if (windowView != null) {
                windowView.waitBg = R.drawable.hani_bg_guild_anchor_window_bg
            }
        }
    }

    override fun onStart() {
        // Runs first; for the hall owner this triggers onRoomStart with the room id.
        manager.onLayoutChanged()
        // Registration is what routes player JSON into onCallback. With a null player, no SEI
        // updates ever reach the manager.
        mPlayer?.addJsonDataCallback(this)
        mPlayer?.businessType = 124
        manager.setOnWindowViewClickListener(createWindowHolder())
    }

    /**
     * Open hook for subclasses; the default presenter gets a room id that may be null, connect
     * mode 37 and the player.
     */
    open fun createWindowHolder(): ConferenceWindowPresenter<GuildHallWindowView> {
        return ConferenceWindowPresenter<GuildHallWindowView>(
            mLiveActivity.liveData?.roomId,
            37,
            mPlayer
        )
    }

    override fun onStop() {
        // Releases the lazy manager; this also creates it if it was never used.
        manager.release()
        mPlayer?.removeJsonDataCallback(this)
    }

    override fun getRoomId(): String {
        // Falls back to an empty string when liveData or roomId is null.
        return mLiveActivity.liveData?.roomId ?: ""
    }

    override fun getGiftMenu(): GiftMenuPanel? {
        return manager.getGiftMenu()
    }

    override fun getGuildHallData(): GuildHallUserRoom {
        return manager.getGuildHallData()
    }

    override fun onCallback(json: String?) {
        // Passes the raw JSON, which may be null, to the SEI handler unchanged.
        radioCallback.handleSeiJson(json)
    }
}
