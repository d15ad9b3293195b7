/*
 * Drives the guild-hall PK seat grid and tracks which on-mic user is picked as the gift and
 * product target. Room link data arrives through updateWindow or updateHallWindow and becomes
 * placeholders, backgrounds, cross-server mute marks and score text on the GamerPlaceholderView.
 * The picked user lives in pickHelper, and maskTempRoom temporarily overrides it for audience
 * links chosen from the gift menu. A pick flows through pickStar, the pickHelper and window
 * refresh, GuildHallActivityManager requests, and then pickStarAction, which broadcasts room id,
 * star id and gift-user data over EventCenter and CmpDispatcher. Other components read the state
 * back through the @OnCmpCall handlers. onAttach registers four subscribers, and onDetach calls
 * release, which unregisters them and clears the shared selection and hall state.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import android.os.Handler
import android.text.TextUtils
import com.talvetra.mediacore.audio.AudioVolumeWeight
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.extension.getExtObj
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.common.config.ThumbsConfigs
import com.talvetra.molive.common.profilelink.findConferenceItem
import com.talvetra.molive.common.profilelink.isOnline
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.guildhall.common.GuildHallActivityManager
import com.talvetra.molive.connect.guildhall.common.GuildHallDataWindow
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.common.GuildHallStarUtils
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.guildhall2.ConferenceItemList
import com.talvetra.molive.connect.guildhall2.ConnectMask
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.utils.StatTraceReporter
import com.talvetra.molive.connect.guildhall2.utils.getConferenceViewModel
import com.talvetra.molive.connect.guildhall2.utils.getConferenceLinkType
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.connect.guildhall2.utils.isAnonymous
import com.talvetra.molive.connect.guildhall2.utils.isHallMaskMode
import com.talvetra.molive.connect.guildhall2.utils.isHostView
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.GetCurrentUserMaskedCall
import com.talvetra.molive.foundation.eventcenter.event.GetGiftUserListCall
import com.talvetra.molive.foundation.eventcenter.event.GetLinkUserListCall
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall
import com.talvetra.molive.foundation.eventcenter.event.GetProfileLinkCall
import com.talvetra.molive.foundation.eventcenter.event.GetSelectedGiftUserCall
import com.talvetra.molive.foundation.eventcenter.event.GetSelectedStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.GiftUserList
import com.talvetra.molive.foundation.eventcenter.event.GuildHallProfileLinkDataChangeEvent
import com.talvetra.molive.foundation.eventcenter.event.GuildHallSelectAllEvent
import com.talvetra.molive.foundation.eventcenter.event.GuildHallSelectUserEvent
import com.talvetra.molive.foundation.eventcenter.event.HallMaskModeStatusCall
import com.talvetra.molive.foundation.eventcenter.event.MuteFixEvent
import com.talvetra.molive.foundation.eventcenter.event.ProductJump2PageEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductListsEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductSelectRoomIdEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductSelectStarIdEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.GuildHallSelectAllSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ShowLinkEncodeDataSubscriber
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.beauty.event.PublishUIEnableCall
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityResumeEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnFirstInitProfileEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnGiftMenuSelectEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.ShowLinkEncodeDataEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.call.GiftMenuShowCall
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissSubscriber
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GetSelectGiftUserIdEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.UpdateProductGiftUserDataEvent
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter
import com.talvetra.molive.media.sdk.feature.link.LinkBroadcaster
import com.talvetra.molive.media.sdk.player.RtcBroadcaster
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.live.component.ftpalNewLink.FtpalNewLinkHelper

/**
 * 公会厅 PK 宫位组件。
 * - 管理连麦视窗的占位图、背景与跨服静音标识
 * - 负责选中主播、礼物与商品面板联动
 * - 向外暴露连麦用户、选中主播与房间等 API
 */
class GuildHallGamerComponent(
    private val activity: ILiveActivity?,
    private val view: GamerPlaceholderView,
    val conferenceLayouter: ConferenceMediaLayouter<RoomProfileLink.DataEntity.ConferenceItemEntity, GuildHallWindowView2>?,
    private val presenterProvider: () -> GamerPkDataSource?,
    private val roleProvider: () -> GuildHallRole
) : AbsComponent<GamerPlaceholderView>(activity?.nomalActivity, view) {

    val liveActivity: ILiveActivity?
        get() = activity

    val gamerView: GamerPlaceholderView
        get() = view

    /**
     * Both presenter and role are re-read from their providers on every access, so consecutive
     * reads inside one method may see different objects.
     */
    private val presenter get() = presenterProvider()
    private val role get() = roleProvider()
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the component;
     * posts on it run after the current message finishes.
     */
    private val handler: Handler = Handler()

    /**
     * Holds the last custom-mode result; getProfile acts only when a new profile flips this value.
     */
    private var guildHallEnabled = false
    /**
     * Snapshot stored by updateProfileLink, read only by the mute helpers and getLinkUserCount;
     * other paths read activity.liveData.profileLink instead.
     */
    private var profileLink: RoomProfileLink.DataEntity? = null
    /**
     * Gift-panel cache written by createGiftUserData when isCacheData is true and returned by
     * getSelectGiftUser.
     */
    private var giftUserData: GiftMenuPanel? = null
    val pickHelper: GuildHallDataWindow = GuildHallDataWindow()
    /**
     * Starts as "" rather than null, so the first pickStarAction with a null id is not treated as
     * a repeat, because TextUtils.equals(null, "") is false.
     */
    private var lastPickedMomoId: String? = ""

    /**
     * Latched to true by isHallPickable once a cached entry matches the source room; nothing shown
     * resets it.
     */
    private var audienceMatched = false

    /**
     * Set when the gift menu picks an online audience link; getCurrentRoom prefers it over
     * pickHelper, and a type-2 window dismiss clears it.
     */
    private var maskTempRoom: GuildHallUserRoom? = null

    /**
     * Both selection subscribers only repaint the pick highlight on the current windows; they do
     * not change the picked user.
     */
    private val selectAllSubscriber: GuildHallSelectAllSubscriber = object : GuildHallSelectAllSubscriber() {
        override fun onEventMainThread(event: GuildHallSelectAllEvent) {
            pickHelper.updateWindows(conferenceLayouter?.windowViews, activity)
        }
    }

    private val selectUserSubscriber = object : EventSubscriber<GuildHallSelectUserEvent>() {
        override fun onEventMainThread(event: GuildHallSelectUserEvent) {
            pickHelper.updateWindows(conferenceLayouter?.windowViews, activity)
        }
    }

    private val windowDismissSubscriber = object : OnWindowDismissSubscriber() {
        override fun onEventMainThread(event: OnWindowDismissEvent) {
            // Only dismiss type 2 is handled; every other type leaves maskTempRoom intact.
            if (event.type != 2) return
            maskTempRoom = null
            // The selected star id comes from another component via a synchronous dispatcher call,
            // not from pickHelper.
            val starId = CmpDispatcher.getInstance().sendCall(GetSelectedStarIdCall()) as String?
            if (!GuildHallHelper.isAudienceOnline(activity?.liveData?.profileLink, starId)) {
                Logger.d("GuildHall.DevLog", "当前选中的用户不是观众上麦")
                return
            }
            Logger.d("GuildHall.DevLog", "当前选中的用户是观众上麦！！！")
            // After the dismiss, the product side is re-targeted at the seat picked in pickHelper,
            // and that panel is cached.
            val giftUserData = createGiftUserData(pickHelper.currentStar?.userId)
            EventCenter.post(UpdateProductSelectRoomIdEvent(activity?.liveData?.roomId))
            EventCenter.post(UpdateProductSelectStarIdEvent(pickHelper.currentStar?.userId))
            CmpDispatcher.getInstance().sendEvent(UpdateProductGiftUserDataEvent(giftUserData))
            val isMaskMode = activity?.isHallMaskMode() ?: false
            GuildHallStarUtils.postProductListsUpdate(isMaskMode)
            EventCenter.post(ProductJump2PageEvent())
        }
    }

    private val showLinkEncodeSubscriber = object : ShowLinkEncodeDataSubscriber() {
        override fun onEventMainThread(event: ShowLinkEncodeDataEvent) {
            setLinkEncode(event.isShowEncodeData)
        }
    }

    /** 以指定用户为礼物接收人，窗口信息取自当前选中的宫位，不缓存。 */
    private fun createAudienceGiftUserData(momoId: String?): GiftMenuPanel {
        // Only the avatar and nickname come from the picked seat; the user id and the host
        // comparison use momoId.
        val window: GuildHallWindowView2? = conferenceLayouter?.findWindow(pickHelper.currentStar?.userId)
        val windowInfo = window?.getConferenceItem()
        val windowAvatar = windowInfo?.avatar ?: ""
        val windowNickname = windowInfo?.nickname ?: ""
        val starId = activity?.liveData?.starId
        // The seventh argument is false only when momoId equals the room's starId, that is, when
        // the target is the host.
        return GiftMenuPanel(true, momoId, windowAvatar, windowNickname, true, true, !TextUtils.equals(starId, momoId), false)
    }

    private fun createGiftUserData(momoId: String?, isCacheData: Boolean = true): GiftMenuPanel {
        // The panel's user id always comes from pickHelper.currentStar; momoId only feeds the host
        // comparison for the seventh argument.
        val window: GuildHallWindowView2? = conferenceLayouter?.findWindow(pickHelper.currentStar?.userId)
        val windowInfo = window?.getConferenceItem()
        val windowAvatar = windowInfo?.avatar ?: ""
        val windowNickname = windowInfo?.nickname ?: ""
        val starId = activity?.liveData?.starId
        val isMaster = TextUtils.equals(starId, momoId)
        val giftMenuPanel = GiftMenuPanel(true, pickHelper.currentStar?.userId, windowAvatar, windowNickname, true, true, !isMaster, false)
        // Callers that pass false get a panel without replacing the one getSelectGiftUser returns.
        if (isCacheData) giftUserData = giftMenuPanel
        return giftMenuPanel
    }

    /**
     * Full refresh for new link data. It pushes the list to the presenter, redraws placeholders
     * and mute marks, optionally re-checks anonymity, and then keeps the current pick if that user
     * is still online or chooses a default one.
     */
    fun updateWindow(
        profileLink: RoomProfileLink.DataEntity?,
        powerType: Int?,
        isSwitchScheme: Boolean = false
    ) {
        //是否需要隐藏占位
        val needHideSite = profileLink?.getExtObj()?.isHidePlaceholder == 1
        presenter?.updateConferenceList(profileLink?.conference_data?.list)
        val waitPlaceholderDrawable = if (needHideSite) R.drawable.transparent else waitIcon
        val defaultBg = windowBackgroundRes
        val pkViewModel = activity?.getPkViewModel()
        // Mirrors the cross-server mute type into the PK view model, so that a missing extension
        // resets it to 0.
        if (pkViewModel != null) {
            val connectMaskType = profileLink?.getExtObj()?.outSideSlaverMuteType ?: 0
            pkViewModel.outSideSlaverMuteType = connectMaskType
        }
        val connectMaskResId = getCrossServerIcon(profileLink?.getExtObj()?.outSideSlaverMuteType ?: 0)
        view.setConnectMask(connectMaskResId, profileLink?.getExtObj()?.mutePosition ?: -1)
        // A missing extension gives null, and null != 0 is true, so onClear also runs when
        // profileLink or its extension is null.
        if (profileLink?.getExtObj()?.outSideSlaverMuteType != 0) {
            Logger.d("GuildHall.DevLog", "muteCrossServerImg : $connectMaskResId")
            view.onClear()
        }
        view.updatePlaceHolder(waitPlaceholderDrawable, defaultBg, text = "")
        // This may overwrite the background just set, replacing it with the anchor window
        // background for hall-battle power types.
        showHallBattleBackground(powerType, waitPlaceholderDrawable)
        if (view is GamerPkView) {
            (view as GamerPkView).updateTeamMap(presenter?.getPkMap())
            (view as GamerPkView).updatePkUsers(presenter?.getPkList() ?: emptyList())
        }
        // A scheme switch skips the anonymity check, so the pick is not dropped or refetched
        // during that switch.
        if (!isSwitchScheme) {
            handleAnonymityChange(profileLink)
        }
        //初始化房间 如果当前点击的宫位用户下麦了，需要更换默认点击的用户
        if (pickHelper.currentStar != null && profileLink.isOnline(pickHelper.currentStar?.userId)) {
            pickHelper.updateWindows(conferenceLayouter?.windowViews, activity)
            Logger.d("debug-dev-hall-mask", "mPickHelper.mPickedStarAndRoom == null || !profileLink.isOnline(mPickHelper.mPickedStarAndRoom?.userId) --- else ")
        } else {
            pickHelper.setDefaultStar(role, activity, profileLink, "updateWindow")
            pickStar(pickHelper.currentStar?.userId, false)
            CmpDispatcher.getInstance().sendEvent(GuildHallProfileLinkDataChangeEvent(profileLink?.conference_data?.list).also { it.setNeedRefresh(true) })
            Logger.d("debug-dev-hall-mask", "mPickHelper.mPickedStarAndRoom == null || !profileLink.isOnline(mPickHelper.mPickedStarAndRoom?.userId)")
        }

        // Score text is built from the same list, but only when real scores are hidden; posting
        // defers it until after the placeholder updates above.
        handler.post(object : Runnable {
            override fun run() {
                if (!ThumbsConfigs.getInstance().isShowRealScore) {
                    view.setExtraParams(FtpalNewLinkHelper.buildScoreTextMap(profileLink?.conference_data?.list))
                }
            }
        })
    }

    /** 大厅 PK 类型下，视窗改用主播窗口背景。 */
    private fun showHallBattleBackground(powerType: Int?, placeholder: Int) {
        if (GuildHallHelper.isHallBattleType(powerType ?: -1)) {
            if (activity?.liveData?.profile?.sub_mode == 1) {
            }
            val bg = R.drawable.hani_bg_guild_anchor_window_bg
            view.updatePlaceHolder(placeholder, bg, 1, "")
        }
    }

    /**
     * The host view always gets the host wait icon. Otherwise, Holder and HallOwner get the host
     * icon and every other role gets the audience icon.
     */
    private val waitIcon: Int
        get() {
            val w = if (role == GuildHallRole.Holder || role == GuildHallRole.HallOwner) R.drawable.icon_guild_hall_card_wait else R.drawable.icon_guild_hall_card_wait_audience
            return if (activity != null && activity.isHostView()) R.drawable.icon_guild_hall_card_wait else w
        }

    /**
     * Example: with sub_mode 0 and role HallOwner, the result is transparent. The Audience role is
     * transparent in any mode, and all other cases get the anchor background.
     */
    private val windowBackgroundRes: Int
        get() {
            val isSingleMode = activity != null && activity.liveData?.profile?.sub_mode == 0
            val hide = (isSingleMode && role == GuildHallRole.HallOwner) || role == GuildHallRole.Audience
            return if (hide) R.drawable.transparent else R.drawable.hani_bg_guild_anchor_window_bg
        }

    /**
     * Type 1 maps to the unmuted cross-server icon, type 2 to the muted one, and any other value,
     * including 0, maps to transparent.
     */
    private fun getCrossServerIcon(type: Int): Int = when (type) {
        1 -> R.drawable.hani_icon_hall_unmute_cross_server
        2 -> R.drawable.hani_icon_hall_mute_cross_server
        else -> R.drawable.transparent
    }

    /**
     * 清空 PK 数据并刷新视窗占位，未选中主播时重新选择默认主播。
     */
    fun updateHallWindow(profileLink: RoomProfileLink.DataEntity?) {
        // Passing null clears the presenter's conference list, so PK data starts empty for this
        // refresh.
        presenter?.updateConferenceList(null)
        val placeholder = waitIcon
        val bg = windowBackgroundRes
        view.updatePlaceHolder(placeholder, bg, text = "")
        (view as? GamerPkView)?.updateTeamMap(null)
        handleAnonymityChange(profileLink)
        val hasPickedStar = pickHelper.currentStar != null
        if (!hasPickedStar) {
            pickHelper.setDefaultStar(role, activity, profileLink, "updateHallBattleWindow")
        }
        // Runs even when a star is already picked, so windows, hall requests and the gift panel
        // are refreshed; pickStarAction's repeat check stops duplicate broadcasts.
        pickStar(pickHelper.currentStar?.userId, false)
        if (!hasPickedStar) {
            // The refresh event is sent only when a default star had to be chosen.
            CmpDispatcher.getInstance().sendEvent(GuildHallProfileLinkDataChangeEvent(profileLink?.conference_data?.list).also { it.setNeedRefresh(true) })
            Logger.d("debug-dev-hall-mask", "mPickHelper.mPickedStarAndRoom == null || !profileLink.isOnline(mPickHelper.mPickedStarAndRoom?.userId)")
        }

        handler.post(object : Runnable {
            override fun run() {
                if (!ThumbsConfigs.getInstance().isShowRealScore) {
                    view.setExtraParams(FtpalNewLinkHelper.buildScoreTextMap(profileLink?.conference_data?.list))
                }
            }
        })
    }

    /** 全员匿名或选中主播匿名状态变化时，切回厅主或刷新大厅数据。 */
    private fun handleAnonymityChange(profileLink: RoomProfileLink.DataEntity?) {
        // The all-anonymous flag is read from the hall data source only; any other presenter type
        // yields null and skips that branch.
        val anonymitySetAll = (presenter as? GamerHallPkDataSource)?.anonymitySetAll
        Logger.d("debug-dev-hall-mask", "handleChangeToAnonymityEvent --- getAnonymitySetAll : $anonymitySetAll --- pickedRoomId : ${pickHelper.currentStar?.roomId}")
        // The flag is consumed by resetting it, so the toast and the cleared pick happen once per
        // flag; a null pick makes updateWindow choose a default star.
        if (anonymitySetAll == true) {
            (presenter as? GamerHallPkDataSource)?.resetAnonymitySetAll()
            ToastUtils.show("房间已开启全员匿名，已为您切换至厅主")
            pickHelper.currentStar = null
        } else if (pickHelper.currentStar != null) {
            // The old and new entries are matched by room id, not by momo id, so a seat whose
            // occupant changed still matches.
            val newItem = profileLink?.conference_data?.list?.firstOrNull {
                TextUtils.equals(GuildHallHelper.getRoomId(it), pickHelper.currentStar?.roomId)
            }
            Logger.d("debug-dev-hall-mask", "oldStatus isAnonymity : ${pickHelper.currentStar?.conferenceItem?.isAnonymous()} === PickedMomoId : ${pickHelper.currentStar?.conferenceItem?.momoid} --- isAnonymity : ${newItem?.isAnonymous()} === id : ${newItem?.momoid}")
            val oldItem = pickHelper.currentStar?.conferenceItem
            // A switch from named to anonymous drops the pick.
            if (oldItem != null && !oldItem.isAnonymous() && newItem != null && newItem.isAnonymous()) {
                ToastUtils.show("你选中的主播切换匿名模式，已为您切换至厅主")
                pickHelper.currentStar = null
            } else {
                val previousItem = pickHelper.currentStar?.conferenceItem
                // A switch from anonymous to named keeps the pick and forces a fresh
                // hall-extension request after clearing the old one.
                if (previousItem != null && previousItem.isAnonymous() && newItem != null && !newItem.isAnonymous()) {
                    GuildHallActivityManager.resetHallExt()
                    GuildHallActivityManager.requestHallExt(pickHelper.currentStar?.roomId, pickHelper.currentStar?.userId, activity?.liveData?.roomId, true)
                }
            }
            // Storing the latest entry makes the next call compare against current anonymity; with
            // no matching entry, the old item stays.
            if (newItem != null) {
                pickHelper.currentStar?.conferenceItem = newItem
            }
        }
    }

    /** 根据在线状态更新音量指示。 */
    fun setOnlineVolumes(position: OnlineMediaPosition?) {
        // Entries with null or empty ids are dropped before parsing.
        val data = position?.info?.cuids
            ?.filter { !it.id.isNullOrEmpty() }
            ?.map {
                AudioVolumeWeight().apply {
                    try {
                        // A non-numeric id throws before volume is assigned, so that entry is kept
                        // with uid -1 and the default volume.
                        uid = it.id.toInt()
                        volume = it.vo
                    } catch (e: NumberFormatException) {
                        uid = -1
                        Logger.e("GuildHall.Link")
                    }
                }
            }
        // No callback is made when no entries remain, so the view keeps its previous levels.
        if (data.isNullOrEmpty()) return
        view.onVolumeWeights(data.toTypedArray())
    }

    /** 观众连麦时关闭 LinkBroadcaster 的本地视频。 */
    fun updateLinkMute(linkBroadcaster: LinkBroadcaster?) {
        // Link type 3 counts as audience. Local video is muted for audience links and unmuted
        // otherwise, and the call is made only when the current state differs; if the current user
        // is not in the snapshot, nothing changes.
        if (linkBroadcaster == null) return
        val selfLink = profileLink?.findConferenceItem(AccountManager.getMomoId())
        if (selfLink != null) {
            val isAudience = selfLink.linkType == 3
            if (isAudience) {    //观众
                if (!linkBroadcaster.isLocalVideoMuted) linkBroadcaster.muteLocalVideo(true)
            } else if (linkBroadcaster.isLocalVideoMuted) linkBroadcaster.muteLocalVideo(false)
        }
    }

    /** 观众连麦时关闭 RtcBroadcaster 的本地视频。 */
    fun updateLocalVideoMute(rtcBroadcaster: RtcBroadcaster?) {
        if (rtcBroadcaster == null) return
        // Unlike updateLinkMute, this sets the mute state on every call where the current user is
        // found, even if it is unchanged.
        val selfLink = profileLink?.findConferenceItem(AccountManager.getMomoId())
        if (selfLink != null) {
            val isAudience = selfLink.linkType == 3
            rtcBroadcaster.setLocalVideoMute(isAudience)
        }
    }

    /**
     * True only for an entry with the same momoid that is an audience link and is not anonymous;
     * an empty or null id returns false at once.
     */
    private fun isAudienceLinkOnline(activity: ILiveActivity?, momoId: String?): Boolean {
        if (TextUtils.isEmpty(momoId)) return false
        activity?.liveData?.profileLink?.conference_data?.list?.forEach {
            if (TextUtils.equals(it.momoid, momoId) && GuildHallHelper.isAudienceLink(it) && !it.isAnonymous()) {
                return true
            }
        }
        return false
    }

    /**
     * Order matters: the helper first resolves the pick against the live link, windows repaint,
     * hall keys and extensions are requested for the resolved user, the gift panel is cached, and
     * then the shared selection is broadcast.
     */
    fun pickStar(pickedMomoId: String?, fromUi: Boolean?) {
        Logger.d("GuildHallDataWindow", "[GuildHall]pickStarAction 1111111111111111111111111111111")
        // The resolved user may differ from pickedMomoId, so everything after this reads
        // currentStar rather than the argument.
        pickHelper.pickStar(pickedMomoId, activity, activity?.liveData?.profileLink)
        pickHelper.updateWindows(conferenceLayouter?.windowViews, activity)
        val curPickedMomoId = pickHelper.currentStar?.userId
        Logger.d("GuildHallDataWindow", "[GuildHall] pickedMomoId : $pickedMomoId --- curPickedMomoId : $curPickedMomoId")
        GuildHallActivityManager.updateHallKey(pickHelper.currentStar?.roomId, curPickedMomoId)
        GuildHallActivityManager.requestHallExt(pickHelper.currentStar?.roomId, curPickedMomoId, activity?.liveData?.roomId)
        createGiftUserData(curPickedMomoId)
        pickStarAction(curPickedMomoId, fromUi)
    }

    private fun pickStarAction(pickedMomoId: String?, fromUi: Boolean?) {
        Logger.d("GuildHall.DevLog", "pickedMomoId : $pickedMomoId --- lastPickedMomoId : $lastPickedMomoId")
        // Repeats are skipped only when fromUi is exactly false. For example, picking the same id
        // with fromUi null or true still broadcasts.
        if (TextUtils.equals(pickedMomoId, lastPickedMomoId) && fromUi == false) return
        lastPickedMomoId = pickedMomoId
        // The tag "from_windows" makes onGuildHallPickEvent ignore this event, which stops a pick
        // from re-triggering itself.
        CmpDispatcher.getInstance().sendEvent(GuildHallPickEvent(pickHelper.currentStar?.userId, "from_windows"))
        val giftUserData = createGiftUserData(pickHelper.currentStar?.userId)
        EventCenter.post(UpdateProductSelectRoomIdEvent(activity?.liveData?.roomId))
        EventCenter.post(UpdateProductSelectStarIdEvent(pickHelper.currentStar?.userId))
        // A tap from the UI opens the gift menu on the new target; other picks update the open or
        // closed menu quietly.
        if (fromUi == true) {
            CmpDispatcher.getInstance().sendEvent(GiftMenuActionEvent("show_gift_menu", giftUserData))
        } else {
            val selectGiftUserId = CmpDispatcher.getInstance().sendCall(GetSelectGiftUserIdEvent()) as String?
            val audienceOnline = isAudienceLinkOnline(activity, selectGiftUserId)
            val isGiftMenuShow = CmpDispatcher.getInstance().sendCall(GiftMenuShowCall()) as Boolean?
            Logger.d("GuildHall.DevLog", "audienceOnline : $audienceOnline --- isGiftMenuShow : $isGiftMenuShow")
            // The gift data is not overwritten only when the menu's selected user is an online,
            // named audience link and the menu is not reported hidden (true or null).
            if (!audienceOnline || isGiftMenuShow == false) {
                Logger.d("GuildHall.DevLog", "audienceOnline 1111111111")
                CmpDispatcher.getInstance().sendEvent(UpdateProductGiftUserDataEvent(giftUserData))
            }
        }
        val isMaskMode = activity?.isHallMaskMode() ?: false
        GuildHallStarUtils.postProductListsUpdate(isMaskMode)
        EventCenter.post(ProductJump2PageEvent())
    }

    fun refreshGiftUsers(
        cachedEntries: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?,
        fresh: List<RoomProfile.DataEntity.StarsEntity>?
    ) {
        // A hidden menu ends the refresh; a null answer from the dispatcher continues.
        val isShowing = CmpDispatcher.getInstance().sendCall(GiftMenuShowCall()) as Boolean?
        if (isShowing == false) return
        val selectGiftUserId = CmpDispatcher.getInstance().sendCall(GetSelectGiftUserIdEvent()) as String?
        val list = CmpDispatcher.getInstance().sendCall(GetGiftUserListCall()) as GiftUserList?

        list?.users?.forEach { TextUtils.equals(it?.momoId, selectGiftUserId) }

        cachedEntries?.forEach { entry ->
            TextUtils.equals(entry.momoid, selectGiftUserId)
        }
    }

    fun setLinkEncode(isShow: Boolean) {
        // Every window value is cast to GuildHallWindowView2, and the same visibility is applied
        // to all of them.
        conferenceLayouter?.windowViews?.let { map ->
            for (i in 0 until map.size()) {
                map.keyAt(i)
                (map.valueAt(i) as GuildHallWindowView2).setEncodeInfoVisible(isShow)
            }
        }
    }

    /**
     * Returns true only after an earlier call latched audienceMatched and the source room has
     * since left the list. Example: call one sees room R and returns false; call two, with R gone
     * or a null list, returns true.
     */
    fun isHallPickable(cachedEntries: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?): Boolean {
        // Without a room id parsed from the live source, nothing can match, so the result is
        // false.
        if (TextUtils.isEmpty(pickHelper.parseRoomId(activity?.liveData?.src))) return false
        if (audienceMatched) {
            val isEmpty = cachedEntries?.all { TextUtils.isEmpty(GuildHallHelper.getRoomId(it)) || !TextUtils.equals(GuildHallHelper.getRoomId(it), pickHelper.parseRoomId(activity?.liveData?.src)) } ?: true
            if (isEmpty) return true
        }
        cachedEntries?.let { f ->
            f.forEach { item ->
                if (!TextUtils.isEmpty(GuildHallHelper.getRoomId(item))) {
                    if (TextUtils.equals(GuildHallHelper.getRoomId(item), pickHelper.parseRoomId(activity?.liveData?.src))) audienceMatched = true
                }
            }
        }
        return false
    }

    /**
     * Priority order is the masked audience room, then the picked star, then a new room built from
     * the host's starId and roomId, so the result is never null.
     */
    fun getCurrentRoom(): GuildHallUserRoom {
        if (maskTempRoom != null) {
            Logger.d("GuildHall.DevLog", "maskTempGuildHallUserRoom != null")
            return maskTempRoom as GuildHallUserRoom
        }
        Logger.d("GuildHall.DevLog", "maskTempGuildHallUserRoom is null !!!!!!!!!!!")

        return pickHelper.currentStar ?: GuildHallUserRoom(activity?.liveData?.starId, activity?.liveData?.roomId)
    }

    fun updateProfileLink(profileLink: RoomProfileLink.DataEntity) {
        this.profileLink = profileLink
    }

    fun release() {
        // Product selection ids are cleared to empty strings and the shared hall state is reset,
        // so the next room starts without a stale target.
        windowDismissSubscriber.unregister()
        EventCenter.post(UpdateProductSelectRoomIdEvent(""))
        EventCenter.post(UpdateProductSelectStarIdEvent(""))
        GuildHallActivityManager.hallRoomId = null
        GuildHallActivityManager.resetHallState()
        GuildHallActivityManager.requestedRoomId = ""

        selectAllSubscriber.unregister()
        selectUserSubscriber.unregister()
        showLinkEncodeSubscriber.unregister()

        LiveImHelper.detach()
    }

    /**
     * False when the link is null or the current account has no conference entry.
     */
    fun isCurrentUserAnonymous(profileLink: RoomProfileLink.DataEntity?): Boolean = profileLink != null && profileLink.findConferenceItem(AccountManager.getMomoId())?.isAnonymous() ?: false

    /**
     * False when there is no activity.
     */
    @OnCmpCall
    fun getHallMaskModeStatus(call: HallMaskModeStatusCall?): Boolean = activity?.isHallMaskMode() ?: false

    /**
     * Masked means the current link type is 3.
     */
    @OnCmpCall
    fun isCurrentUserMasked(call: GetCurrentUserMaskedCall?): ConnectMask = ConnectMask(activity?.getConferenceLinkType() == 3)

    /**
     * Returns the snapshot stored by updateProfileLink, which is null until that has been called.
     */
    @OnCmpCall
    fun getLinkUserCount(call: GetProfileLinkCall): RoomProfileLink.DataEntity? = profileLink

    /**
     * An empty list is returned when the activity or its conference view model is missing.
     */
    @OnCmpCall
    fun getLinkUserList(call: GetLinkUserListCall?): ConferenceItemList = ConferenceItemList(activity?.getConferenceViewModel()?.confItems ?: emptyList())

    @OnCmpCall
    fun getSelectGiftUser(call: GetSelectedGiftUserCall?): GiftMenuPanel? {
        Logger.d("GuildHall.DevLog", if (giftUserData != null) "getSelectGiftUser : giftUserData is ${giftUserData?.momoId}" else "getSelectGiftUser === giftUserId : ${giftUserData?.momoId}")
        // When nothing is cached or the id is empty, the host is picked; pickStar refills
        // giftUserData, and the extra pickStarAction is skipped by the repeat check if the
        // resolved id equals the host id.
        if (giftUserData == null || TextUtils.isEmpty(giftUserData?.momoId)) {
            pickStar(activity?.liveData?.starId, false)
            pickStarAction(activity?.liveData?.starId, false)
        }
        Logger.d("GuildHall.DevLog", "getSelectGiftUser === after === : ${giftUserData?.momoId}")
        return giftUserData
    }

    /**
     * Publishing is disabled only for the Audience role in hall mask mode.
     */
    @OnCmpCall
    fun getPublishEnable(call: PublishUIEnableCall?): Boolean = !((activity?.isHallMaskMode() ?: false) && roleProvider() == GuildHallRole.Audience)

    /**
     * Both product calls resolve through getCurrentRoom, so a masked audience room takes
     * precedence here as well.
     */
    @OnCmpCall
    fun getProductListSelectStarIdCall(call: GetProductListSelectStarIdCall?): String? = getCurrentRoom().userId

    @OnCmpCall
    fun getProductListSelectStarIdCall(call: GetProductListSelectStarRoomCall?): GuildHallUserRoom = getCurrentRoom()

    @OnCmpEvent
    fun updateLinkEvent(call: OnInitProfileLinkEvent?) {

    }

    /**
     * Only a change in custom mode acts, forcing a fresh hall-extension request for the current
     * pick and a product list reload.
     */
    @OnCmpEvent
    fun getProfile(call: OnInitProfileEvent?) {
        val profile = call?.data as RoomProfile.DataEntity?
        val isGuildHallEnabledFrom = GuildHallStarUtils.isCustomMode(profile)
        if (isGuildHallEnabledFrom == guildHallEnabled) return
        guildHallEnabled = isGuildHallEnabledFrom
        val momoId = pickHelper.currentStar?.userId
        GuildHallActivityManager.resetHallExt()
        GuildHallActivityManager.requestHallExt(pickHelper.currentStar?.roomId, momoId, activity?.liveData?.roomId, true)
        EventCenter.post(UpdateProductListsEvent())
    }

    @OnCmpEvent
    fun onActivityResumeEvent(call: OnActivityResumeEvent) {
        // Each resume asks listeners to reapply mute state.
        EventCenter.post(MuteFixEvent())
    }

    @OnCmpEvent
    fun updateLinkEvent(call: OnFirstInitProfileEvent?) {
        // Room data loads 800 ms later on the main thread, while PK data loads immediately when
        // the profile's PK type is 1.
        MainThreadExecutor.postDelayed(object : Runnable {
            override fun run() {
                presenter?.loadRoomData(activity?.liveData?.roomId)
            }
        }, 800L)

        if (call?.profile?.guildHallPKType == 1) {
            presenter?.loadPkData(activity?.liveData?.roomId)
        }
        // This sets the baseline that later getProfile calls compare against, without triggering
        // their refetch.
        guildHallEnabled = GuildHallStarUtils.isCustomMode(call?.profile)
    }

    @OnCmpEvent
    fun onGiftMenuSelectEvent(event: OnGiftMenuSelectEvent?) {
        if (view == null) return
        // An online audience link does not go through pickHelper; it becomes a temporary masked
        // room with an uncached panel, so the seat pick stays unchanged.
        val isAudienceOnline = GuildHallHelper.isAudienceOnline(activity?.liveData?.profileLink, event?.momoId)
        StatTraceReporter.reportTrace("guildHall.pickStar", mapOf("src" to StatTraceReporter.giftType, "momoid" to event?.momoId, "isAudienceOnline" to isAudienceOnline))
        if (!isAudienceOnline) {
            Logger.d("GuildHall.DevLog", "onGiftMenuSelectEvent --- isAudienceOnline = false")
            // A non-audience target goes through the normal pick; maskTempRoom is left as it is.
            pickStar(event?.momoId, false)
        } else {
            maskTempRoom = GuildHallUserRoom(event?.momoId, activity?.liveData?.roomId)
            Logger.d("GuildHall.DevLog", "onGiftMenuSelectEvent --- isAudienceOnline = true !!! === event?.momoId + ${event?.momoId}")
            val giftUserData = createAudienceGiftUserData(event?.momoId)
            CmpDispatcher.getInstance().sendEvent(UpdateProductGiftUserDataEvent(giftUserData))
            EventCenter.post(UpdateProductSelectRoomIdEvent(activity?.liveData?.roomId))
            EventCenter.post(UpdateProductSelectStarIdEvent(event?.momoId))
            val isMaskMode = activity?.isHallMaskMode() ?: false
            GuildHallStarUtils.postProductListsUpdate(isMaskMode)
            EventCenter.post(ProductJump2PageEvent())
        }
    }

    @OnCmpEvent
    fun onGuildHallPickEvent(event: GuildHallPickEvent?) {
        if (view == null) return
        // Events tagged "from_windows" come from pickStarAction and are ignored to avoid a loop.
        if (event != null && event.from != "from_windows") {
            val isAudienceOnline = GuildHallHelper.isAudienceOnline(activity?.liveData?.profileLink, event.momoId)
            // For audience links the gift menu opens on that user, but the posted star id is still
            // the seat picked in pickHelper.
            if (isAudienceOnline) {
                val giftUserData = createAudienceGiftUserData(event.momoId)
                EventCenter.post(UpdateProductSelectRoomIdEvent(activity?.liveData?.roomId))
                EventCenter.post(UpdateProductSelectStarIdEvent(pickHelper.currentStar?.userId))
                CmpDispatcher.getInstance().sendEvent(GiftMenuActionEvent("show_gift_menu", giftUserData))
                val isMaskMode = activity?.isHallMaskMode() ?: false
                GuildHallStarUtils.postProductListsUpdate(isMaskMode)
                EventCenter.post(ProductJump2PageEvent())
            } else pickStar(event.momoId, event.showGiftMenu)
        }
    }

    override fun onAttach() {
        super.onAttach()
        // The hall-extension header is requested with this room's id in both positions before the
        // subscribers start listening.
        GuildHallActivityManager.requestHallExtHead(activity?.liveData?.roomId, activity?.liveData?.roomId)
        windowDismissSubscriber.register()
        selectAllSubscriber.register()
        selectUserSubscriber.register()
        showLinkEncodeSubscriber.register()
    }

    override fun onDetach() {
        super.onDetach()
        // Detaching always runs release, so the subscribers registered in onAttach are
        // unregistered here.
        release()
    }
}
