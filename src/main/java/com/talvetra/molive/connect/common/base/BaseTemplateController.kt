package com.talvetra.molive.connect.common.base

import android.widget.FrameLayout
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.beans.RoomSettings
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.common.ConnectCallback
import com.talvetra.molive.connect.common.audience.AudienceConfig
import com.talvetra.molive.connect.common.audience.LinkLayerComponent
import com.talvetra.molive.connect.common.mode.ModeComponent
import com.talvetra.molive.connect.multiroom.anchor.link.PlayerConnectController
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.livesdk.base.TemplateFactory
import com.talvetra.molive.livesdk.holder.PlayerDataSource
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.fulltime.slaver.FullTimeSlaverTemplate
import com.talvetra.molive.media.player.IjkPlayer
import com.talvetra.molive.media.player.JsonDataPlayer
import com.talvetra.molive.media.player.bean.PlayerBean
import com.talvetra.molive.media.publish.PublishView

/**
 * A new-link anchor mode's component for an anchor who watches the room instead of publishing
 * (off the mic): its own player plays the room (T: the link template on that player), under the
 * link's layer (V) and the seats' windows (A). It follows the room's profile, its settings, its
 * profile link and the SEI of its link model, whose mode (styp) it hands on.
 */
abstract class BaseTemplateController<T : FullTimeSlaverTemplate, V : ConnectCallback, A : BaseLayouterAdapter<*, *>> :
    LinkLayerComponent<T, V, A>(), ModeComponent {
    private var player: DecoratePlayer? = null
    private var windowContainerView: WindowContainerView? = null
    private var config: AudienceConfig? = null
    /**
     * onSettingsLoaded runs at most once: on the first profile link that finds the settings there.
     * Settings that come later wait for the next profile link.
     */
    private var settingsLoaded = false
    /**
     * One instance is kept so that onDetach removes the same object it added.
     */
    private val seiCallback = JsonDataPlayer.PlayerCallback { onSei(it) }

    protected abstract fun createView(windowContainerView: WindowContainerView): V

    protected abstract fun createLinkAdapter(): A

    protected abstract fun createAudienceConfig(): AudienceConfig

    /** The room's profile came the first time: the link template is there. */
    protected open fun onProfileLoaded(roomProfileData: RoomProfile.DataEntity) {
    }

    /** The room's profile (each time). */
    protected open fun onProfileUpdated(roomProfileData: RoomProfile.DataEntity) {
    }

    protected open fun onProfileLinkChanged(profileLink: RoomProfileLink.DataEntity) {
    }

    /** The room's settings (once, they come before its profile link). */
    protected open fun onSettingsLoaded(settings: RoomSettings.DataEntity) {
    }

    /** The stream's SEI of this link model: its seats on its canvas, and its mode (styp). */
    protected open fun onSeiChanged(seiInfo: OnlineMediaPosition, linkSeatConverter: LinkSeatConverter, seiType: Int) {
    }

    /** The link template is put together here: what lays its windows out is added. */
    protected open fun onSessionAttached(session: TemplateFactory?) {
    }

    protected open fun onDestroy() {
    }

    /** The link template the room's player plays in. */
    @Suppress("UNCHECKED_CAST")
    protected open fun createTemplate(): T = PlayerConnectController() as T

    /**
     * The config and the player must exist before attachRoom. The template reads linkConfig, and
     * onFactory takes its data source from the player.
     */
    override fun attach(liveActivity: ILiveActivity, windowContainerView: WindowContainerView, publishView: PublishView?, viewHolder: PhoneLiveViewHolder) {
        this.windowContainerView = windowContainerView
        config = createAudienceConfig()
        val roomPlayer = DecoratePlayer(liveActivity.nomalActivity)
        roomPlayer.setRawPlayer(IjkPlayer(liveActivity.nomalActivity))
        // -1 is MATCH_PARENT, so the player fills the media layout.
        viewHolder.layoutMedia.addView(roomPlayer, FrameLayout.LayoutParams(-1, -1))
        player = roomPlayer
        attachRoom(liveActivity, windowContainerView, viewHolder)
    }

    override fun onComponentSwitched(previousModeName: String?) {
    }

    override fun newLayouter(): A = createLinkAdapter()

    override fun newLayer(windowContainerView: WindowContainerView): V = createView(windowContainerView)

    override fun newTemplate(): T = createTemplate()

    /**
     * Null before attach.
     */
    override fun linkConfig(): AudienceConfig? = config

    override fun linkRole(): ITemplate.Role = ITemplate.Role.Slaver

    override fun onFactory(factory: TemplateFactory, roomHolder: LiveRoomHolder) {
        // The data source is set before the room holder is built, and both happen before
        // factory.build.
        roomHolder.setDataSource(PlayerDataSource(player))
        roomHolder.build()
        onSessionAttached(factory)
    }

    override fun onProfile(profile: RoomProfile.DataEntity, first: Boolean) {
        // Only the first profile starts play and adds the SEI callback. With no config, the
        // business type is 0.
        if (first) {
            player?.addJsonDataCallback(seiCallback)
            player?.setBusinessType(config?.businessType ?: 0)
            player?.startPlay(PlayerBean().also {
                it.setRoomid(getLiveActivity()?.liveData?.roomId)
                it.linkModel = profile.link_model
                it.setUrl(profile.urls)
            })
            // On the first profile, both onProfileLoaded and onProfileUpdated run, in that order.
            onProfileLoaded(profile)
        }
        onProfileUpdated(profile)
    }

    override fun onProfileLink(profileLink: RoomProfileLink.DataEntity) {
        val settings = getLiveActivity()?.liveData?.settings
        if (!settingsLoaded && settings != null) {
            settingsLoaded = true
            onSettingsLoaded(settings)
        }
        onProfileLinkChanged(profileLink)
    }

    private fun onSei(json: String?) {
        // An SEI that does not parse is dropped.
        val position = ConnectUtils.parseSei(json) ?: return
        // SEI of another link model is ignored.
        if (ConnectUtils.getConnectMode(position) != config?.linkModel) {
            return
        }
        val converter = LinkSeatConverter()
        // With no canvas, the converter's size is left unset. Seat bounds are cut to whole
        // numbers, e.g. 12.9 becomes 12.
        position.canvas?.let { converter.setWidth(it.w).setHeight(it.h) }
        position.info?.cuids?.forEach {
            converter.addWindowSite(it.x.toInt(), it.y.toInt(), it.w.toInt(), it.h.toInt())
        }
        // With no styp, the mode is 0.
        onSeiChanged(position, converter, position.info?.styp ?: 0)
    }

    override fun onDetach() {
        // The subclass cleans up first, while the player and template are still there. The
        // callback goes before release so no SEI arrives after it. The layer's container goes
        // last, in super.
        onDestroy()
        player?.removeJsonDataCallback(seiCallback)
        player?.release()
        player?.let { getViewHolder()?.layoutMedia?.removeView(it) }
        getTemplate()?.release()
        super.onDetach()
    }

    override fun getView(): V? = getLayer()

    fun getTemplate(): T? = getLinkTemplate()

    fun getAdapter(): A? = getLayouter()

    fun getPlayer(): DecoratePlayer? = player

    fun getViewHolder(): PhoneLiveViewHolder? = getHolder()

    fun getWindowContainerView(): WindowContainerView? = windowContainerView

    fun getProfileLink(): RoomProfileLink.DataEntity? = getLinkEntity()

    fun getConfig(): AudienceConfig? = config

    val rootComponent: AbsComponent<*>
        get() = getLiveActivity().rootComponent

    protected fun addPlayerCallback(callback: JsonDataPlayer.PlayerCallback) {
        player?.addJsonDataCallback(callback)
    }

    protected fun removePlayerCallback(callback: JsonDataPlayer.PlayerCallback) {
        player?.removeJsonDataCallback(callback)
    }

    /** The link users that the stream's last SEI shows. */
    protected fun getSeiUserSet(): Set<String> = ConnectUtils.getSeiUserIds(player?.lastSei)

    /** A hall battle plays the room for the battle's business type (126), else the mode's. */
    protected fun setPkMode(pk: Boolean) {
        // Outside a battle with no config, the business type is 0.
        player?.setBusinessType(if (pk) 126 else config?.businessType ?: 0)
    }
}
