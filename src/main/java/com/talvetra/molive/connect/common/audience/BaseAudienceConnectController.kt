package com.talvetra.molive.connect.common.audience

import android.app.Activity
import android.text.TextUtils
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.common.connect.ConnectHelper
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.livesdk.layouter.converter.seat.SeatConverter
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk
import com.talvetra.molive.media.player.JsonDataPlayer
import com.talvetra.molive.mediasdk.template.MediaTemplateBuilder
import com.talvetra.molive.mediasdk.template.startApplyConnect
import com.talvetra.molive.mediasdk.wrapper.MediaSdkWrapper
import com.talvetra.molive.social.radio.RadioSeiListener

/**
 * A viewer's link in a new-link mode, run by the media SDK's template (T, with its chain data P):
 * the seats' windows (M), the layer over the media (V) and the link's config (C). It follows the
 * stream's SEI of its link model, the room's profile and its profile link: the viewer found among
 * the linked users links in, and leaving the link tells the server.
 */
abstract class BaseAudienceConnectController<P, T : FulltimeMasterSdk<P>, V, M : BaseLayouterAdapter<*, *>, C : LiveRoomHolder> :
    AbsComponent<V>(null, null), AudienceViewAttachable {
    private var liveActivity: ILiveActivity? = null
    private var viewHolder: PhoneLiveViewHolder? = null
    private var player: DecoratePlayer? = null
    private var linkManager: M? = null
    private var connectView: V? = null
    private var mediaTemplate: T? = null
    private var currentSei: OnlineMediaPosition? = null
    private var roomProfile: RoomProfile.DataEntity? = null
    private var seatConverter: SeatConverter<C>? = null
    /**
     * Iterated over a copy in onSei, so a listener may add or remove listeners from inside its
     * callback.
     */
    private val seiListeners = ArrayList<RadioSeiListener>()
    /**
     * One instance, so onDetach removes the very callback onAttach added.
     */
    private val seiCallback = JsonDataPlayer.PlayerCallback { onSei(it) }

    protected abstract fun onLinkStarted(time: Long, enabled: Boolean, token: String)

    protected abstract fun onLinkFinished(time: Long)

    /** The stream's SEI of this link model: its seats, and its mode (the SEI's styp). */
    protected abstract fun onHandleSei(seiInfo: OnlineMediaPosition, linkSeatConvert: LinkSeatConverter, seiMode: Int)

    protected abstract fun configTemplate(templateBuilder: MediaTemplateBuilder<M, T, C>)

    protected abstract fun createLinkConfig(): C

    protected abstract fun createLinkManager(): M

    protected abstract fun createConnectView(container: WindowContainerView?): V

    protected abstract fun createMediaTemplate(): T

    protected abstract fun getModeConfig(): AudienceModeConfig

    protected abstract fun createSeatConverter(): SeatConverter<C>

    /** Whether a SEI that repeats the last one is passed over. */
    protected abstract fun isSeiOptEnabled(): Boolean

    /** Whether the room may close now (false: it stays open). */
    abstract fun checkCanLeave(): Boolean

    override fun attach(
        liveActivity: ILiveActivity?,
        windowContainerView: WindowContainerView?,
        player: DecoratePlayer?,
        viewHolder: PhoneLiveViewHolder
    ) {
        attachPlayer(liveActivity, windowContainerView, player, viewHolder)
    }

    /** The room's views: the seats' windows go over its media. */
    open fun attachPlayer(
        activity: ILiveActivity?,
        container: WindowContainerView?,
        player: DecoratePlayer?,
        viewHolder: PhoneLiveViewHolder
    ) {
        this.liveActivity = activity
        this.viewHolder = viewHolder
        this.player = player
        // The seats' windows go into the view holder's media layout.
        linkManager = createLinkManager().also { it.setContainer(viewHolder.layoutMedia) }
        connectView = createConnectView(container)
    }

    override fun onAttach() {
        super.onAttach()
        // The callback is added first; then the profile is replayed before the profile link, since
        // a link is only handled once the first profile has built the template.
        player?.addJsonDataCallback(seiCallback)
        onInitProfile(OnInitProfileEvent(liveActivity?.liveData?.profile))
        onInitProfileLink(OnInitProfileLinkEvent(liveActivity?.liveData?.profileLink))
        // The player's last SEI is handled at once instead of waiting for the next one.
        player?.lastSei?.let { onSei(it) }
    }

    override fun onDetach() {
        super.onDetach()
        player?.removeJsonDataCallback(seiCallback)
        removeListener()
    }

    @OnCmpEvent
    fun onInitProfile(event: OnInitProfileEvent) {
        val profile = event.data ?: return
        // The same profile instance is ignored; a new one replaces roomProfile, but only the first
        // builds the template.
        if (profile === roomProfile) {
            return
        }
        val first = mediaTemplate == null
        roomProfile = profile
        if (first) {
            val config = createLinkConfig()
            seatConverter = createSeatConverter()
            mediaTemplate = createMediaTemplate().also {
                val builder = MediaTemplateBuilder<M, T, C>()
                // The builder is configured before the template takes the config and the builder's
                // layout provider.
                configTemplate(builder)
                it.attach(config)
                it.setLayoutProvider(builder.layoutProvider)
            }
            // Runs only with the first profile.
            onAttachPlayer(profile, player)
        }
    }

    @OnCmpEvent
    fun onInitProfileLink(event: OnInitProfileLinkEvent) {
        val profileLink = event.data ?: return
        // A profile link arriving before the first profile is dropped, not kept; onAttach replays
        // the current one after the profile.
        if (mediaTemplate != null) {
            onProfileLinkUpdate(profileLink)
        }
    }

    /** The room's profile came the first time, with the room's player. */
    open fun onAttachPlayer(roomProfileData: RoomProfile.DataEntity, player: DecoratePlayer?) {
    }

    /** The room's linked users: the viewer among them links in. */
    open fun onProfileLinkUpdate(profileLink: RoomProfileLink.DataEntity) {
        val self = profileLink.conference_data?.list?.firstOrNull { TextUtils.equals(it.momoid, AccountManager.getMomoId()) }
        val status = getMediaTemplate()?.getStatusHolder()
        // Links in only when listed, not yet Connected, and with a player; another profile link
        // while Connected does nothing.
        if (self != null && status?.status != StatusHolder.Status.Connected && player != null) {
            val wrapper = MediaSdkWrapper(player)
            wrapper.connect(getModeConfig().getLinkModel())
            getMediaTemplate()?.setMediaWrapper(wrapper)
            // Marked Connected here, so later profile links do not connect again; the start is
            // reported enabled, with an empty token.
            status?.status = StatusHolder.Status.Connected
            onLinkStarted(System.currentTimeMillis(), true, "")
        }
    }

    /** The viewer taps an empty seat (or the apply button, -1) to apply for it. */
    open fun onApplyClick(position: Int) {
        getMediaTemplate()?.let { startApplyConnect(it, "apply", position) }
    }

    /** The viewer leaves the link: the server hears it and the link player leaves. */
    open fun disconnect() {
        // The server is told through ConnectHelper before the media wrapper is dropped;
        // onLinkFinished gets the local time of leaving.
        ConnectHelper.closeConnect(player, getMediaTemplate()?.getStatusHolder(), 0)
        getMediaTemplate()?.setMediaWrapper(null)
        onLinkFinished(System.currentTimeMillis())
    }

    /** The viewer asked to leave the room while linked: they leave the link first. */
    protected fun requestDisconnect() {
        disconnect()
    }

    /** Lets go of what the link holds (the component leaves the room). */
    open fun removeListener() {
        seiListeners.clear()
        // The template is released but the field is kept, so a later profile does not build it
        // again.
        mediaTemplate?.release()
    }

    /** The viewer starts unlinked. */
    protected fun initLinkState() {
        getMediaTemplate()?.getStatusHolder()?.status = StatusHolder.Status.Normal
    }

    /** The link type the room's player and the link's config take (the player's business type). */
    protected fun updateLinkType(linkType: Int) {
        player?.setBusinessType(linkType)
        // Without a template only the player gets the type.
        mediaTemplate?.getLinkConfig()?.setBusinessType(linkType)
    }

    /** The SEI's seats are laid out again. */
    protected fun handleSeiPosition(seiInfo: OnlineMediaPosition) {
        // Replaces the SEI kept by onSei; later repeats are compared with this one.
        currentSei = seiInfo
        linkManager?.notifyLayoutChanged()
    }

    protected fun addSeiListener(listener: RadioSeiListener) {
        seiListeners.add(listener)
    }

    protected fun removeSeiListener(listener: RadioSeiListener) {
        seiListeners.remove(listener)
    }

    private fun onSei(json: String?) {
        val position = ConnectUtils.parseSei(json) ?: return
        // A SEI arriving before the template exists is dropped, and currentSei stays as it was.
        if (ConnectUtils.getConnectMode(position) != getModeConfig().getLinkModel() || mediaTemplate == null) {
            return
        }
        // With the option on, a SEI whose positions match the last handled one is skipped, so a
        // stream repeating one layout reaches listeners once.
        if (isSeiOptEnabled() && currentSei != null && ConnectUtils.isSamePosition(currentSei, position)) {
            return
        }
        currentSei = position
        ArrayList(seiListeners).forEach { it.onSei(position) }
        // With no seat converter an empty LinkSeatConverter is used; the link config is cast to C
        // unchecked.
        val converter = seatConverter?.convert(position, getMediaTemplate()?.getLinkConfig() as C?) ?: LinkSeatConverter()
        // A SEI without info or styp is handled as mode 0.
        onHandleSei(position, converter, position.info?.styp ?: 0)
    }

    /**
     * Throws if called before attach has set the activity.
     */
    override fun getActivity(): Activity = liveActivity!!.nomalActivity

    override fun getView(): V? = connectView

    protected val rootComponent: AbsComponent<*>
        get() = liveActivity!!.rootComponent

    fun getLiveActivity(): ILiveActivity? = liveActivity

    fun getViewHolder(): PhoneLiveViewHolder? = viewHolder

    fun getLinkManager(): M? = linkManager

    fun getMediaTemplate(): T? = mediaTemplate

    fun getMediaWrapper(): MediaSdkWrapper? = mediaTemplate?.getMediaWrapper()

    fun getSdkParams(): P? = mediaTemplate?.chainData

    fun getProfileLinkData(): RoomProfileLink.DataEntity? = liveActivity?.liveData?.profileLink

    fun getCurrentSei(): OnlineMediaPosition? = currentSei

    /** The room's star, whose seat the link's windows leave out. */
    protected fun getAnchorId(): String? = liveActivity?.liveData?.starId

    /** The viewer's role in the link. */
    protected fun hallRoleIdOf(): Int = mediaTemplate?.getLinkConfig()?.role?.ordinal ?: 0

    /** Whether the viewer is linked now. */
    fun isLinkOnline(): Boolean = getMediaWrapper()?.isConnected() == true

    /** The link users (their ids in the stream) the stream's last SEI shows. */
    protected fun getSeiUserIds(): Set<String> = ConnectUtils.getSeiUserIds(player?.lastSei)

}
