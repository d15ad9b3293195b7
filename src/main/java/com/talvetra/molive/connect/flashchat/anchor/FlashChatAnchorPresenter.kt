/*
 * Runs the anchor side of a flash chat room on a fulltime master template. The create overrides
 * build the live SDK holder, the template with its error listener, the anchor link layouter and
 * the window view, whose panel is kept for later steps. When the room profile loads, it sets the
 * anchor role and attaches the online, status and guide child components and an AnchorPresenter.
 * Each profile link then posts the guest link event and refreshes the seat converter, the encode
 * config and the linker list. Attaching the template installs the link observer and the clicker,
 * which later receive status and events, and stopLive ends the push and leaves the room.
 */
package com.talvetra.molive.connect.flashchat.anchor

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.FulltimeEncodeConfig
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.connect.common.audience.AudienceConfig
import com.talvetra.molive.connect.common.audience.BaseTemplateConnectController
import com.talvetra.molive.connect.flashchat.FlashChatState
import com.talvetra.molive.connect.flashchat.clicker.sdk.FlashChatTemplate
import com.talvetra.molive.connect.flashchat.events.FlashChatUserGuideCall
import com.talvetra.molive.connect.flashchat.events.OnFlashChatLinkSuccessEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSlaverCloseEvent
import com.talvetra.molive.connect.flashchat.c.GuideComponent
import com.talvetra.molive.connect.flashchat.c.UserGuidePresenter
import com.talvetra.molive.connect.flashchat.link.BaseLinkLayouter
import com.talvetra.molive.connect.flashchat.link.FlashChatLinkLayouter
import com.talvetra.molive.connect.flashchat.notice.ConnectWaitVisibilityObserver
import com.talvetra.molive.connect.flashchat.online.FlashChatOnlineComponent
import com.talvetra.molive.connect.flashchat.online.FlashChatOnlineViewImpl
import com.talvetra.molive.connect.flashchat.component.FlashChatStatusComponent
import com.talvetra.molive.connect.flashchat.util.FlashChatLogger
import com.talvetra.molive.connect.flashchat.utils.buildSeatConverter
import com.talvetra.molive.connect.flashchat.utils.getSeiLinkerItems
import com.talvetra.molive.connect.flashchat.util.updateLinkers
import com.talvetra.molive.connect.flashchat.view.FlashChatStatusViewImpl
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.LiveNavigator
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode
import com.talvetra.molive.gui.activities.live.component.common.live.GetVideoRectCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.InterceptUserCardCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.OnCanFinishOrderCall
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.layouter.core.LayoutProvider
import com.talvetra.molive.livesdk.layouter.link.condition.LayoutCondition
import com.talvetra.molive.livesdk.template.base.ITemplate.Mode
import com.talvetra.molive.livesdk.template.base.ITemplate.Role
import com.talvetra.molive.livesdk.template.fulltime.master.observer.FulltimeLinkObserver
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk
import com.talvetra.molive.mediasdk.data.MediaSdkChainData
import com.talvetra.molive.mediasdk.wrapper.MediaSdkWrapper
import com.talvetra.molive.social.live.component.ftpalaudio.data.FtpAlAudioWindowData
import com.talvetra.molive.social.live.component.ftpalaudio.layout.FTPalAudioLayoutManager
import com.talvetra.molive.social.live.component.newPal.SplashHelper

class FlashChatAnchorPresenter : BaseTemplateConnectController<FulltimeMasterSdk<MediaSdkChainData>, AnchorView, BaseLinkLayouter, LiveRoomHolder>(),
        FlashChatAnchorCallback {

    private var anchorHelper: AnchorPresenter? = null
    /**
     * Set only in createWindowPresenter, and read when binding the AnchorPresenter and when
     * building the link observer, so both see null if the window was not created first.
     */
    private var anchorPanel: AnchorView? = null
    /**
     * Captured in onProfileLinkLoaded only when the link layouter's layout manager is a
     * FlashChatLinkLayouter; otherwise it keeps its previous value, which may be null.
     */
    private var flashChatLayouter: FlashChatLinkLayouter? = null
    private var linkPresenter: FlashChatOnlineComponent? = null
    private var observer: FulltimeLinkObserver? = null

    private val mediaSdkModel = MediaSdkChainData()
    /**
     * Created and added as a template observer in onTemplateAttached; until then onFlashChatEvent
     * and onStatusChanged do nothing.
     */
    private var clicker: FlashChatTemplate? = null
    /**
     * Passed to updateLinkers as the previous windows and replaced by the list its callback
     * returns.
     */
    private var linkers: List<FtpAlAudioWindowData> = emptyList()

    private var profileLink: RoomProfileLink.DataEntity? = null

    override fun onRoomProfileLoaded(entity: RoomProfile.DataEntity) {
        super.onRoomProfileLoaded(entity)
        // Marks this device as the anchor in the shared flash chat state before any child
        // component is built.
        FlashChatState.setRole(Role.Anchor)

        val holder = getViewHolder()
        // Without a view holder the online, status and guide components are skipped, so
        // linkPresenter stays null.
        if (holder != null) {
            val onlineComponent = FlashChatOnlineComponent(activity, entity, FlashChatOnlineViewImpl(activity, holder))
            linkPresenter = onlineComponent
            attachChild(onlineComponent)

            attachChild(FlashChatStatusComponent(activity, FlashChatStatusViewImpl(activity, true, holder)))
            attachChild(GuideComponent(activity, true, UserGuidePresenter(activity, holder, entity)))
        }
        anchorHelper = AnchorPresenter(entity.roomid, getLiveActivity()?.liveData?.src, this)
        val stars = entity.stars
        // Only the first star's id is used; an empty list or a null first entry leaves the star id
        // unset.
        if (!stars.isNullOrEmpty() && stars[0] != null) {
            anchorHelper?.setStarId(stars[0]!!.starid)
        }
        anchorHelper?.bindView(anchorPanel)
        SplashHelper.showSplash(getView()?.getRootView(), entity.rawSplash, true)
    }

    override fun onProfileLinkLoaded(profileLink: RoomProfileLink.DataEntity) {
        super.onProfileLinkLoaded(profileLink)

        this.profileLink = profileLink

        // The mc entries are merged first, then the list entries. Only the first list entry
        // supplies the guest's star id, so a profile with mc entries but no list entries counts as
        // having no guest.
        val linkers = arrayListOf<RoomProfileLink.DataEntity.ConferenceItemEntity>()
        profileLink.conference_data?.mc?.let { linkers.addAll(it) }
        var starId = ""
        profileLink.conference_data?.list?.let {
            linkers.addAll(it)
            if (it.size > 0) {
                starId = it[0].momoid
            }
        }
        //嘉宾链接状态回调
        if (TextUtils.isEmpty(starId)) {
            // An empty star id, for example from a missing or empty list, posts a close event
            // carrying this account's own id; otherwise the first guest's id is posted as linked.
            EventCenter.post(OnFlashChatSlaverCloseEvent(AccountManager.getMomoId()))
        } else {
            EventCenter.post(OnFlashChatLinkSuccessEvent(starId))
        }

        // Must run before updateLinkLayouter, which writes the seat converter through
        // flashChatLayouter.
        if (getLinkLayouter()?.getLayoutManager() is FlashChatLinkLayouter) {
            flashChatLayouter = getLinkLayouter()?.getLayoutManager() as FlashChatLinkLayouter
        }

        updateLinkLayouter(profileLink, getLinkLayouter())

        updateEncodeSize(profileLink)

        val query = getTemplate()?.getLayoutListener()

        // Passes an empty map, the freshly merged conference items, the stored previous windows,
        // the layouter and the template's layout listener; the callback stores the resulting
        // windows and pushes them to the template.
        updateLinkers(emptyMap(), linkers, this.linkers, getLinkLayouter(), query) {
            this.linkers = it
            getTemplate()?.setLinkers(it)
        }
    }

    /**
     * Sets a seat converter built from the profile link on flashChatLayouter; nothing changes when
     * the layouter is not a BaseLinkLayouter, the profile yields no converter, or
     * flashChatLayouter is null.
     */
    private fun updateLinkLayouter(profileLink: RoomProfileLink.DataEntity, layouter: LayoutProvider<*, *>?) {
        if (layouter is BaseLinkLayouter) {
            val linkConverter = profileLink.buildSeatConverter()
            if (linkConverter != null) {
                flashChatLayouter?.setLinkSetConverter(linkConverter)
            }
        }
    }

    /**
     * Applies this account's push settings from the profile link to the media wrapper. It returns
     * silently when there is no linker item or window or when the bitrate is 0, and shows a toast
     * when the width or height is 0. It also skips when the server size equals the current encode
     * size: a server 720x1280 against a current 720x1280 returns, while a current 540x960 goes
     * through EncodeSizeHelper.adjust into a new config with the server bitrate.
     */
    private fun updateEncodeSize(profileLink: RoomProfileLink.DataEntity) {
        val linkItem = profileLink.getSeiLinkerItems(AccountManager.getMomoId()) ?: return
        val windowInfo = linkItem.window ?: return


        if (windowInfo.vbitRate == 0) {
            return
        }
        val vbitRate = windowInfo.vbitRate
        val serverEncodeSize = Pair(windowInfo.encodeWidth.toInt(), windowInfo.encodeHeight.toInt())
        if (serverEncodeSize.first == 0 || serverEncodeSize.second == 0) {
            ToastUtils.show("encodeSize 参数非法")
            return
        }

        val wrapper = getMediaWrapper()
        val encodeSize = wrapper?.getEncodeSize()
        Logger.d("FTPalAudio_ChangePushParam", "serverEncodeSize 11111: $serverEncodeSize")
        // A missing wrapper or a null size does not block the update; only an exact match on both
        // width and height returns early.
        if (encodeSize != null) {
            if (encodeSize.first == serverEncodeSize.first && encodeSize.second == serverEncodeSize.second) {
                // encodeSize 没有变化，不用重置
                return
            }
        }

        val adjustedEncodeSize = EncodeSizeHelper.adjust(serverEncodeSize)
        val temp = FulltimeEncodeConfig()
        temp.vbit_rate = vbitRate
        temp.encodeWidth = adjustedEncodeSize.first
        temp.encodeHeight = adjustedEncodeSize.second
        Logger.d("FTPalAudio_ChangePushParam", "vbit_rate:${temp.vbit_rate}; encodeSize(${temp.encodeWidth},${temp.encodeHeight}); visual:(${temp.visualWidth},${temp.visualHeight})")
        getMediaWrapper()?.setEncodeConfig(temp)
    }

    override fun onTemplateAttached(sdk: FulltimeMasterSdk<MediaSdkChainData>) {
        super.onTemplateAttached(sdk)
        // The link observer is built from getTemplate(), with its live SDK cast to LiveRoomHolder
        // and the anchor panel's content layout, which is null when no panel exists.
        val fulltimeSdk = getTemplate()
        if (fulltimeSdk != null) {
            val linkObserver = FulltimeLinkObserver(fulltimeSdk.getLiveSdk() as LiveRoomHolder?, fulltimeSdk, anchorPanel?.getContentLayout())
            observer = linkObserver
            fulltimeSdk.setLinkObserver(linkObserver)
        }
        // The wait-window observer is added before the clicker; createClicker also stores the
        // clicker so that later events and status reach it.
        val list = listOf(
                createWaitWindowObserver(),
                createClicker()
        )
        list.forEach { f ->
            getTemplate()?.addObserver(f)
        }
    }

    override fun onFlashChatEvent(method: String, value: Int) {
        clicker?.onEvent(method, value)
    }

    override fun onStatusChanged(status: Int) {
        clicker?.updateStatus(status)
    }

    override fun stopLive() {
        val value = "falsh_chat_star_quit_normal"
        // When the activity is already finishing, the method logs and returns without stopping the
        // push or navigating again; a missing activity does not stop the sequence.
        getLiveActivity()?.nomalActivity?.isFinishing?.let {
            if (it) {
                FlashChatLogger.log("AnchorSDK stopLive. activity is finishing! return.")
                FlashChatLogger.record("AnchorSDK stopLive. activity is finishing! return.")
                return
            }
        }
        getMediaWrapper()?.stopPush(1)
        // The same reason string is recorded on both the template's chain data and the live SDK
        // holder after the push stops.
        getTemplate()?.getChainData()?.setStopReason(value)
        (getTemplate()?.getLiveSdk() as LiveRoomHolder?)?.setStopReason(value)
        // The room id is read before the activity finishes, then passed to LiveNavigator with the
        // stop reason and the origin source.
        val roomId = (getTemplate()?.getLiveSdk() as LiveRoomHolder?)?.getRoomId()
        getLiveActivity()?.nomalActivity?.finish()
        LiveNavigator.navigate(getLiveActivity()?.liveContext, roomId, value, getLiveActivity()?.liveData?.originSrc)
    }

    override fun onDetach() {
        super.onDetach()
        anchorHelper?.detachView(false)
    }

    override fun createWindowPresenter(view: WindowContainerView): AnchorView {
        // Stores the panel so onRoomProfileLoaded and onTemplateAttached can use it; it receives
        // whatever getLinkLayouter returns at this point.
        anchorPanel = AnchorView(getViewHolder(), getLinkLayouter(), this)
        return anchorPanel!!
    }

    override fun createLinkLayouter(): BaseLinkLayouter {
        // Returns the layouter variant with seat layout enabled, bound to this presenter.
        return AnchorFlashChatLink(this, activity)
    }

    override fun createLiveSdk(): LiveRoomHolder {
        // Role, business type and live mode are set before prepare; each createAudienceConfig call
        // builds a new config with the same values.
        return LiveRoomHolder(getLiveActivity()).apply {
            setRole(Role.Anchor)
            setBusinessType(createAudienceConfig().getBusinessType())
            setLiveMode(createAudienceConfig().getLiveMode())
            prepare()
        }
    }

    override fun createSdkTemplate(): FulltimeMasterSdk<MediaSdkChainData> {
        val sdk = FulltimeMasterSdk(mediaSdkModel).apply {
            // The listener holds this same template and stops it on any media error before handing
            // off to the default handling.
            setMediaListener(AnchorMediaTemplateListener(this@apply))
        }
        return sdk
    }

    override fun createLayoutProvider(): LayoutCondition<LiveRoomHolder> {
        return AnchorLinkCondition()
    }

    override fun createAudienceConfig(): AudienceConfig {
        // Uses the FlashChat live mode with the fulltime template mode; the two numbers are passed
        // through as given.
        return AudienceConfig(LiveMode.FlashChat, Mode.Fulltime, 159, 44)
    }

    private fun createWaitWindowObserver(): ConnectWaitVisibilityObserver<MediaSdkWrapper> {
        val sdk = getViewHolder()
        // A null view holder yields an observer with a null wait window view.
        return ConnectWaitVisibilityObserver<MediaSdkWrapper>(sdk?.waitWindowView)
    }

    private fun createClicker(): FlashChatTemplate {
        clicker = FlashChatTemplate()
        return clicker!!
    }

    @OnCmpOrderCall
    fun onCanFinishOrderCall(call: OnCanFinishOrderCall): Boolean {
        return false
    }

    @OnCmpOrderCall
    fun getAnchorView(call: FlashChatUserGuideCall): View? {
        // Returns null until onRoomProfileLoaded has created the AnchorPresenter.
        return anchorHelper?.getAnchorView(call)
    }

    @OnCmpCall
    fun getVideoRect(call: GetVideoRectCall): Rect {
        // Any layout manager but an FTPalAudioLayoutManager, or none, yields an empty rect.
        return (getLinkLayouter()?.getLayoutManager() as? FTPalAudioLayoutManager)?.playerRect ?: Rect()
    }

    @OnCmpCall
    fun interceptUserCard(call: InterceptUserCardCall): Boolean {
        return false
    }
}
