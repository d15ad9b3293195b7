/*
 * Runs the anchor side of a flash chat room. When the room profile loads, it attaches the online,
 * status, guide and panel child components, creates the presenter and registers observers on the
 * template. When the link profile loads, it posts whether a slaver is linked, hands seat data to
 * the layouter, adjusts the push encode settings and rebuilds the linker list. The view from
 * createWindowComponent and the clicker from createClicker live in fields that the presenter,
 * status callbacks and mute events reach later, so binding only happens if the view exists before
 * onProfileLoaded. Stopping the live posts a room status, closes the room, finishes the activity
 * and reopens the room.
 */
package com.talvetra.molive.connect.flashchat.anchor

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.CloseRoomRequest
import com.talvetra.molive.api.beans.FulltimeEncodeConfig
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.connect.common.ConnectCallback
import com.talvetra.molive.connect.common.audience.AudienceBaseWindow
import com.talvetra.molive.connect.common.audience.AudienceConfig
import com.talvetra.molive.connect.flashchat.clicker.window.PublisherClicker
import com.talvetra.molive.connect.flashchat.events.FlashChatUserGuideCall
import com.talvetra.molive.connect.flashchat.events.OnFlashChatLinkSuccessEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSlaverCloseEvent
import com.talvetra.molive.connect.flashchat.c.GuideComponent
import com.talvetra.molive.connect.flashchat.c.UserGuidePresenter
import com.talvetra.molive.connect.flashchat.link.BaseLinkLayouter
import com.talvetra.molive.connect.flashchat.link.FlashChatSeatLayouter
import com.talvetra.molive.connect.flashchat.link.MediaLinkLayouter
import com.talvetra.molive.connect.flashchat.notice.ConnectWaitVisibilityObserver
import com.talvetra.molive.connect.flashchat.online.FlashChatOnlineComponent
import com.talvetra.molive.connect.flashchat.online.FlashChatOnlineViewImpl
import com.talvetra.molive.connect.flashchat.FlashChatState
import com.talvetra.molive.connect.flashchat.component.FlashChatStatusComponent
import com.talvetra.molive.connect.flashchat.panel.FlashChatPanelComponent
import com.talvetra.molive.connect.flashchat.panel.FlashChatPanelViewImpl
import com.talvetra.molive.connect.flashchat.util.FlashChatLogger
import com.talvetra.molive.connect.flashchat.util.buildSeatConverter
import com.talvetra.molive.connect.flashchat.util.findLinkerByUid
import com.talvetra.molive.connect.flashchat.util.getLinkMicCanvasSize
import com.talvetra.molive.connect.flashchat.util.getLinkMicPosition
import com.talvetra.molive.connect.flashchat.util.getLinkMicType
import com.talvetra.molive.connect.flashchat.util.updateLinkers
import com.talvetra.molive.connect.flashchat.view.FlashChatApplyLinkView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.LiveNavigator
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityResumeEvent
import com.talvetra.molive.gui.activities.live.component.common.live.GetVideoRectCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.InterceptUserCardCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.OnCanFinishOrderCall
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.base.TemplateFactory
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter
import com.talvetra.molive.livesdk.publisher.impl.master.MasterPublisher
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.fulltime.master.FullTimeTemplate
import com.talvetra.molive.livesdk.template.fulltime.master.observer.FullTimeObserver
import com.talvetra.molive.social.live.api.SocialLiveApi
import com.talvetra.molive.social.live.component.ftpalaudio.data.FtpAlAudioWindowData
import com.talvetra.molive.social.live.component.ftpalaudio.layout.FTPalAudioLayoutManager
import com.talvetra.molive.social.live.component.ftpalaudio.publish.PushParamHelper
import com.talvetra.molive.social.live.component.newPal.SplashRenderer

class FlashChatAnchorComponent : AudienceBaseWindow<FullTimeTemplate, AnchorView, BaseLinkLayouter>(), FlashChatAnchorCallback {

    /**
     * Result of the last updateLinkers run; it is passed back in as the previous list on the next
     * link profile and also handed to the template.
     */
    private var linkers: List<FtpAlAudioWindowData> = emptyList()

    /**
     * Set only when the connect layouter's core is a FlashChatSeatLayouter; otherwise stays null
     * and updateLinkLayout has nothing to give the converter to.
     */
    private var linkLayouter: FlashChatSeatLayouter? = null

    /**
     * The online child created in onProfileLoaded; stays null when no holder was available.
     */
    private var profileDispatcher: FlashChatOnlineComponent? = null
    private var anchorController: AnchorPresenter? = null

    /**
     * Assigned in createWindowComponent; onProfileLoaded binds it to the presenter and gives its
     * container to the template observer, both skipped while it is null.
     */
    private var linkWindow: AnchorView? = null

    private var templateObserver: FullTimeObserver? = null

    /**
     * Replaced on every onLinkProfileLoaded with the newest link profile.
     */
    private var profileLink: RoomProfileLink.DataEntity? = null

    /**
     * 成功加载房间信息
     */
    override fun onProfileLoaded(profile: RoomProfile.DataEntity) {
        super.onProfileLoaded(profile)
        // The anchor role is written to shared state before any child component below is created.
        FlashChatState.role = ITemplate.Role.Anchor
        // All four children need the holder; with a null holder none is attached and
        // profileDispatcher stays null.
        holder?.let {
            val onlineComponent = FlashChatOnlineComponent(activity, profile, FlashChatOnlineViewImpl(activity, it))
            profileDispatcher = onlineComponent
            attachChild(onlineComponent)
            attachChild(FlashChatStatusComponent(activity, FlashChatApplyLinkView(activity, true, it)))
            attachChild(GuideComponent(activity, true, UserGuidePresenter(activity, it, profile)))
            attachChild(FlashChatPanelComponent(activity, true, FlashChatPanelViewImpl(activity, it, profile)))
        }

        anchorController = AnchorPresenter(profile.roomid, liveActivity?.liveData?.src, this)
        val stars = profile.stars
        // Only the first star's id becomes the session id; a null or empty list, or a null first
        // entry, leaves it unset.
        if (stars != null && stars.isNotEmpty() && stars[0] != null) {
            anchorController?.setSessionId(stars[0].starid)
        }
        linkWindow?.let { anchorController?.bindView(it) }

        // The observer is built and registered in one step, so the field is only set when it was
        // added to the template.
        template?.let { template ->
            templateObserver = FullTimeObserver(template.roomHolder, template, linkWindow?.container).also { template.addStateObserver(it) }
        }
        // listOfNotNull drops a null clicker (no publisher), so then only the wait observer is
        // added; createClicker also stores the clicker field as a side effect.
        listOfNotNull(createWaitObserver(), createClicker()).forEach { template?.addObserver(it) }

        SplashRenderer.render(holder?.rootContentView, profile.rawSplash, true)
    }

    /**
     * 成功加载连麦信息
     */
    override fun onLinkProfileLoaded(entity: RoomProfileLink.DataEntity) {
        super.onLinkProfileLoaded(entity)
        profileLink = entity
        // Entries from mc come first and entries from list follow, in that order.
        val consumers = ArrayList<RoomProfileLink.DataEntity.ConferenceItemEntity>()
        entity.conference_data?.mc?.let { consumers.addAll(it) }
        // Only the first entry of list names the slaver; with ids "a" and "b" the slaver is "a",
        // and a missing or empty list leaves it empty.
        var slaverId: String = ""

        entity.conference_data?.list?.let { list ->
            consumers.addAll(list)
            if (list.size > 0) {
                slaverId = list[0].momoid
            }
        }

        // An empty slaver id posts a close event carrying the own account id; any other id posts a
        // link success for that slaver.
        if (TextUtils.isEmpty(slaverId)) {
            EventCenter.post(OnFlashChatSlaverCloseEvent(AccountManager.getMomoId()))
        } else {
            EventCenter.post(OnFlashChatLinkSuccessEvent(slaverId))
        }

        var linkLayouterCore = connectLayouter?.layouterCore
        if (linkLayouterCore is FlashChatSeatLayouter) {
            linkLayouter = connectLayouter?.layouterCore as FlashChatSeatLayouter
        }

        // Seat data goes to the layouter first, then encode settings, then the linker list; the
        // callback stores the new list and pushes it to the template.
        updateLinkLayout(entity, connectLayouter)
        pushEncodeParams(entity)
        updateLinkers(emptyMap(), consumers, linkers, connectLayouter, template?.layoutListener) { list ->
            linkers = list
            template?.setLinkers(list)
        }
    }

    override fun onTemplateFactoryCreated(templateFactory: TemplateFactory) {
        super.onTemplateFactoryCreated(templateFactory)
        // Every template factory made for this component uses the anchor link provider.
        templateFactory.setLayoutProvider(AnchorLinkProvider())
    }

    // 连麦座位信息交给当前的连麦布局
    private fun updateLinkLayout(entity: RoomProfileLink.DataEntity, layouter: ConferenceMediaLayouter<*, *>?) {
        // A null converter from buildSeatConverter leaves the current one unchanged.
        if (layouter is BaseLinkLayouter) {
            buildSeatConverter(entity)?.let { linkLayouter?.setLinkSetConverter(it) }
        }
    }

    // 按服务端下发的窗口参数调整推流码率和分辨率
    private fun pushEncodeParams(linkProfile: RoomProfileLink.DataEntity) {
        // Stops early unless the own account is among the linkers, has a window and a non-zero bit
        // rate.
        val slave = findLinkerByUid(linkProfile, AccountManager.getMomoId()) ?: return
        val slaveWindow = slave.window ?: return
        if (slaveWindow.vbitRate == 0) {
            return
        }
        val vbitRate = slaveWindow.vbitRate
        // Both sides must be non-zero: a 720×0 size shows the toast and returns with no encode
        // change.
        val serverEncodeSize = Pair(slaveWindow.encodeWidth.toInt(), slaveWindow.encodeHeight.toInt()).takeIf { it.first != 0 && it.second != 0 }
                ?: let {
                    ToastUtils.show("encodeSize \u53c2\u6570\u975e\u6cd5")
                    return
                }

        val nowVisualSize = getLinkMicCanvasSize(publishView)
        val nowVisualPosition = getLinkMicPosition(publishView)
        val vbit_rate = getLinkMicType(publishView)

        Logger.d("FTPalAudio_ChangePushParam", "serverEncodeSize 11111: $serverEncodeSize")
        // When the current canvas size and the type value both match the server values, nothing is
        // reapplied.
        if (nowVisualSize.first == serverEncodeSize.first && nowVisualSize.second == serverEncodeSize.second && vbitRate == vbit_rate) {
            return
        } else {
            Logger.d("FTPalAudio_ChangePushParam", "serverEncodeSize : $serverEncodeSize nowVisualSize : $nowVisualPosition")
        }

        // The server size is normalized before use; visual width and height are not set here, so
        // the log shows their defaults.
        val mEncodeSize = EncodeSizeHelper.normalize(serverEncodeSize)
        val config = FulltimeEncodeConfig()
        config.vbit_rate = vbitRate
        config.encodeWidth = mEncodeSize.first
        config.encodeHeight = mEncodeSize.second
        Logger.d("FTPalAudio_ChangePushParam", "vbit_rate:${config.vbit_rate}; encodeSize(${config.encodeWidth},${config.encodeHeight}); visual:(${config.visualWidth},${config.visualHeight})")

        // The config is applied only while a publish view exists.
        publishView?.let { PushParamHelper.setEncodeConfig(it, config) }
    }

    /**
     * 连麦状态改变, 刷新点击项
     */
    override fun onStatusChanged(status: Int) {
        // Ignored when no clicker was created because the template had no publisher.
        clicker?.refreshItem(status)
    }

    /**
     * 结束直播
     */
    override fun stopLive() {
        // A finishing activity means teardown is already under way, so no status, close request or
        // relaunch is sent.
        if (liveActivity?.nomalActivity?.isFinishing == true) {
            FlashChatLogger.logAndTrace("Anchor stopLive. activity is finishing! return.")
            return
        }
        publishView?.setReleaseFrom(1)
        // The room id is read before finish so the close request and the relaunch use the same id.
        val roomId = template?.roomHolder?.roomId
        postRoomStatus(5)
        CloseRoomRequest(roomId, "falsh_chat_star_quit_normal").post(null)
        liveActivity?.nomalActivity?.finish()
        LiveNavigator.startLiveRoom(liveActivity?.liveContext, roomId, "falsh_chat_star_quit_normal", liveActivity?.liveData?.originSrc)
    }

    /**
     * Answers false for every call.
     */
    @OnCmpCall
    fun interceptUserCard(call: InterceptUserCardCall): Boolean {
        return false
    }

    private fun createWaitObserver(): ConnectWaitVisibilityObserver<MasterPublisher> {
        // The observer wraps the holder's wait window view, which is null when there is no holder.
        return ConnectWaitVisibilityObserver<MasterPublisher>(holder?.waitWindowView)
    }

    /**
     * 是否允许关闭Activity
     */
    @OnCmpOrderCall
    fun onCanFinishOrderCall(call: OnCanFinishOrderCall): Boolean {
        // Answers false for every finish query.
        return false
    }

    @OnCmpCall
    fun getVideoRect(call: GetVideoRectCall): Rect {
        // Only an FTPalAudioLayoutManager core has the player rect; any other core, or a null
        // layouter, yields an empty rect.
        return (connectLayouter?.layouterCore as? FTPalAudioLayoutManager)?.playerRect ?: Rect()
    }

    private fun createClicker(): PublisherClicker? {
        // Without a publisher no clicker exists; otherwise the new clicker is kept so
        // onStatusChanged and onFlashChatEvent can reach it.
        val publisher = template?.publisher ?: return null
        return PublisherClicker(publisher).also { clicker = it }
    }

    fun getWindowComponent(host: WindowContainerView): ConnectCallback {
        // The cast holds only while createWindowComponent returns a ConnectCallback; it also
        // replaces linkWindow.
        return createWindowComponent(host) as ConnectCallback
    }

    override fun onFlashChatEvent(key: String, value: Int) {
        // Mute key and value go straight to the clicker, if one exists.
        clicker?.setMuteState(key, value)
    }

    private var clicker: PublisherClicker? = null

    override fun createWindowComponent(host: WindowContainerView): AnchorView {
        // Each call builds a new AnchorView and overwrites linkWindow, so the presenter binds
        // whichever view was made last before onProfileLoaded.
        return AnchorView(holder, connectLayouter, this).also { linkWindow = it }
    }

    override fun createLinkLayouter(): BaseLinkLayouter {
        // A fresh instance per call; getLayouterFactory calls this too, so both return separate
        // layouters.
        return AnchorFlashChatLink(this, activity)
    }

    override fun createLiveConfig(): AudienceConfig {
        // Flash chat mode on the fulltime template; the two numbers pass through unchanged.
        return AudienceConfig(ILiveActivity.LiveMode.FlashChat, ITemplate.Mode.Fulltime, 159, 44)
    }

    override fun getLayouterFactory(): ConferenceMediaLayouter<*, *> {
        return createLinkLayouter() as ConferenceMediaLayouter<*, *>
    }

    private class AnchorFlashChatLink(private val owner: FlashChatAnchorComponent, context: Context) : BaseLinkLayouter(context) {

        /**
         * Seat layout is always enabled for the anchor.
         */
        override fun isSeatLayoutEnabled(): Boolean {
            return true
        }
    }

    @OnCmpEvent
    fun onActivityResume(call: OnActivityResumeEvent) {
        // Only link model 44, the same value passed in createLiveConfig, unpauses the publisher on
        // resume.
        if (roomProfile?.link_model == 44) {
            template?.publisher?.setPaused(false)
        }
    }

    private class AnchorLinkProvider : MediaLinkLayouter() {
        override fun shouldFixOutParent(): Boolean {
            // Always fixes the out parent.
            return true
        }
    }

    @OnCmpOrderCall
    fun getAnchorView(call: FlashChatUserGuideCall): View? {
        // Null until onProfileLoaded has created the presenter.
        return anchorController?.getGuideView(call)
    }

    fun postRoomStatus(status: Int) {
        val roomId = template?.roomHolder?.roomId
        // Sends the given status for the current room id, passing this component along; stopLive
        // uses it with status 5.
        SocialLiveApi.postRoomStatus(roomId, this, status)
    }

    override fun onDetach() {
        super.onDetach()
        // The presenter's view is detached after the base detach, with false passed through.
        anchorController?.detachView(false)
    }

}
