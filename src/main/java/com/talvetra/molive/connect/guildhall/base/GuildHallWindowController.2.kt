/*
 * Lays out and drives the guild hall co-hosting windows inside a WindowContainerView, plus the
 * extra entry views and PK overlays that sit over them. It shows which entry views appear for each
 * role, binds conference entries to windows by 1-based position, and attaches each user's video
 * view by encrypted id. The usual order is onDataUpdated to store the link data and settle the
 * role, then updateConferenceEntities to bind windows, record PK teams, reattach video and refresh
 * the gift target. PK stage changes come either from IM through onPkInfoUpdated or from
 * requestPkInfo. Both paths create the overlay views lazily and tear them down together. State
 * shared across these paths includes windowViews, channelViews, teamMap and pickedStarHolder.
 */
package com.talvetra.molive.connect.guildhall.base

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.AppManager
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.GetGuildHallPKInfoRequest
import com.talvetra.molive.api.GetHallConfigRequest
import com.talvetra.molive.api.GuildHallChangePositionRequest
import com.talvetra.molive.api.GuildHallChooseWindowModeRequest
import com.talvetra.molive.api.GuildHallWaitListRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.UserRelationFollowRequest
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.GuildHallConfig
import com.talvetra.molive.api.beans.GuildHallPKData
import com.talvetra.molive.api.beans.GuildHallPKInfo
import com.talvetra.molive.api.beans.GuildHallWaitList
import com.talvetra.molive.api.beans.UserRelationFollow
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.config.ThumbsConfigs
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.guildhall.common.GuildHallActivityManager
import com.talvetra.molive.connect.guildhall.common.GuildHallDataWindow
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.common.isHostOnline
import com.talvetra.molive.connect.guildhall.common.getLegalWindowPositionAt
import com.talvetra.molive.connect.guildhall.common.getPositionIndex
import com.talvetra.molive.connect.guildhall.data.GuildHallInfo
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.guildhall.data.GuildHallWindowPositions
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.guildhall.views.GuildHallBeginPkAnimView
import com.talvetra.molive.connect.guildhall.views.GuildHallInteractivePkView
import com.talvetra.molive.connect.guildhall.views.GuildHallManageView
import com.talvetra.molive.connect.guildhall.views.GuildHallModeDialog
import com.talvetra.molive.connect.guildhall.views.GuildHallPkScoreBoardView
import com.talvetra.molive.connect.guildhall.views.GuildHallPkTimerView
import com.talvetra.molive.connect.guildhall.views.GuildHallSwitchModeView
import com.talvetra.molive.connect.guildhall.views.GuildHallViewContract
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowListener
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView
import com.talvetra.molive.connect.guildhall.views.TagManagerPopup
import com.talvetra.molive.connect.guildhall.views.WindowActionHandler
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.connect.window.WindowViewFactory
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.foundation.eventcenter.event.ProductJump2PageEvent
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdatePackageProductListsEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductSelectRoomIdEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductSelectStarIdEvent
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.UpdateProductGiftUserDataEvent
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.ListDialog
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.live.component.ftpalNewLink.FtpalNewLinkHelper

/**
 * 公会厅联屏窗口控制
 */
class GuildHallWindowController(
        mLiveActivity: ILiveActivity,
        mPhoneLiveViewHolder: PhoneLiveViewHolder,
        mWindowContainerView: WindowContainerView,
        mRole: GuildHallRole,
        defaultLayoutType: Int
) : GuildHallViewContract {

    /**
     * Supplies liveData (roomId, starId, profile), the live context, and the liveLifeHolder that
     * the wait list, PK info, config, mode and position requests are held by.
     */
    private val liveActivity = mLiveActivity

    /**
     * Only its bulletListView is used here, as the anchor for the mode dialog and the tag popup.
     */
    private val phoneLiveViewHolder = mPhoneLiveViewHolder

    /**
     * Every window and overlay created here is added to this container at a Rect taken from
     * positionConfig.
     */
    private val windowContainerView = mWindowContainerView

    /**
     * Can change in onDataUpdated, but only to Holder, so once a user is upgraded the role stays
     * Holder for the life of this controller.
     */
    private var role = mRole
    /**
     * Decides how many windows there are, where they sit, and several binding flags. Only
     * onLayoutChanged replaces it.
     */
    private var layoutType = defaultLayoutType

    /**
     * Source of every window and overlay position, indexed by layoutType for the windows.
     */
    private val positionConfig = GuildHallWindowPositions()

    /**
     * This and the overlay fields below are created lazily by their show method, stay null until
     * then, and are set back to null when removed. The non-null check is what stops a view from
     * being added twice.
     */
    private var manageView: GuildHallManageView? = null

    private var switchModeView: GuildHallSwitchModeView? = null

    private var interactivePkView: GuildHallInteractivePkView? = null

    private var pkTimerView: GuildHallPkTimerView? = null

    private var pkScoreBoardView: GuildHallPkScoreBoardView? = null

    /**
     * Because it is created only when null, a repeated stage 1 update does not replay the
     * animation until stage 4 or onRoomClose removes it.
     */
    private var beginPkAnimView: GuildHallBeginPkAnimView? = null

    /**
     * Until setWindowClickListener is called, the action menu never opens and menu item actions do
     * nothing.
     */
    private var windowClickListener: WindowActionHandler<GuildHallWindowView>? = null

    /**
     * Video views keyed by encrypted user id. onChannelAdd fills it, onChannelRemove empties it,
     * and refreshChannelViews moves the views into matching windows.
     */
    private val channelViews = ArrayMap<String, View>()

    /**
     * One view per slot, with 1-based mPosition. It is rebuilt from scratch on every
     * layoutWindowViews call.
     */
    private val windowViews = mutableListOf<GuildHallWindowView>()

    /**
     * Holds roomProfileLink from onDataUpdated and configData from requestHallConfig. Many goto
     * targets and switches read it at click time.
     */
    private val guildHallData = GuildHallInfo()

    private var subMode: Int

    // 维护当前礼物列表展示用户和送礼用户数据
    private val pickedStarHolder: GuildHallDataWindow = GuildHallDataWindow()

    // 礼物栏第一次进来或者切换直播间要更新
    private var needsUpdate = true

    // pk信息
    private var pkInfoData = GuildHallPKData()

    // pk蓝队用户
    private var blueUsers: List<DownProtos.HallPKUser>? = null

    // pk红队用户
    private var redUsers: List<DownProtos.HallPKUser>? = null

    // 连麦用户数据
    private var conferenceEntities: List<RoomProfileLink.DataEntity.ConferenceItemEntity>? = null

    /**
     * Maps momoid to a team string. updateConferenceEntities only adds or overwrites entries, so a
     * user keeps an earlier team until stage 4 sets every value to TEAM_NONE.
     */
    private val teamMap = HashMap<String, String>()

    // profile是否带有Link信息
    private var hasLink = false

    /**
     * A single listener shared by every window created in layoutWindowViews. Each callback first
     * checks whether the window holds an entity.
     */
    private val itemListener = object : GuildHallWindowListener {
        // Handles a window tap. For an empty slot, HallOwner gets the slave invite goto when a
        // host is already online or a two-item invite list when not, Holder always gets the slave
        // goto, and other roles get nothing. For a filled slot, HallOwner sees the user card and
        // everyone else sees the action menu, after which the gift target moves to that user.
        override fun onWindowRemoved(view: GuildHallWindowView) {
            // 说明是无数据占位窗口
            if (view.entity == null) {
                when (getRole()) {
                    GuildHallRole.HallOwner -> {
                        if (ArrayList(windowViews).isHostOnline()) {
                            jumpToSlaveGoto()
                        } else {
                            // Index 0 opens the host invite goto, and any other index opens the
                            // slave invite goto.
                            val items = mutableListOf("邀请主持人", "邀请主播")
                            val dialog = ListDialog(getLiveContext(), items)
                            dialog.setOnItemSelectedListener(object : OnItemSelectedListener {
                                override fun onItemSelected(selected: Int) {
                                    if (selected == 0) {
                                        InnerGoto.execute(guildHallData.configData?.inviteHostGoto, ScreenUtils.getContext())
                                    } else {
                                        jumpToSlaveGoto()
                                    }
                                }
                            })
                            dialog.show()
                        }
                    }
                    GuildHallRole.Holder -> {
                        jumpToSlaveGoto()
                    }
                    else -> {}
                }
                // Returning here keeps empty slots away from the user card, the menu and the gift
                // retarget below.
                return
            }
            when (getRole()) {
                GuildHallRole.HallOwner -> {
                    showUserCard(view)
                }
                else -> {
                    onWindowViewClick(view)
                }
            }

            // 发送GuildHallPickEvent切换送礼用户
            val momoId = view.momoId
            val currentStar = pickedStarHolder.currentStar?.userId
            // Tapping the window that is already the gift target sends no new pick. When the
            // target differs, the gift panel data is updated without opening the menu.
            if (!TextUtils.equals(currentStar, momoId)) {
                onBoxedValueChanged(momoId, false)
                Logger.d("GuildHallDataWindow", "发送GuildHallPickEvent pickedStarAndRoom=$pickedStarHolder.pickedStarAndRoom")
            }
        }

        // On a filled window, owners, holders and the window's own user open the tag editor, and
        // editing is limited to self when the role is neither owner nor holder. Anyone else falls
        // through to the normal tap handling.
        override fun onInviteAccepted(momoId: String, encryptId: String, view: GuildHallWindowView) {
            if (view.entity != null) {
                if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder || TextUtils.equals(view.momoId, AccountManager.getMomoId())) {
                    showTagEditDialog(role != GuildHallRole.HallOwner && role != GuildHallRole.Holder, momoId)
                } else {
                    onWindowRemoved(view)
                }
            }
        }

        // Only owners and holders act here, by asking the server to swap this user into the lead
        // position.
        override fun onInviteRejected(momoId: String, encryptId: String, view: GuildHallWindowView) {
            if (view.entity != null && (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder)) {
                changeWindowPosition(momoId)
            }
        }

        // Follows the window's user unless that window is the current account's own.
        override fun onInviteCancelled(momoId: String, encryptId: String, view: GuildHallWindowView) {
            if (view.entity != null && !TextUtils.equals(view.entity?.momoid, AccountManager.getMomoId())) {
                followUser(momoId, view)
            }
        }

    }

    /**
     * The last list passed to updateConferenceEntities. requestPkInfo uses it to rebind windows
     * after setting the teams.
     */
    val conferenceEntity: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?
        get() = this.conferenceEntities

    private var giftMenuData: GiftMenuPanel? = null

    /**
     * Gates requestWaitList to one request. Sending a request sets it false, and only init and
     * onRoomClose set it back to true, so later calls do nothing until the room closes.
     */
    private var canRequestWaitList = false

    /**
     * initViews runs while the flag is still false, so its showManageView does not request the
     * wait list. configData is also still null at this point, so the mode switch and PK entry
     * views are skipped until requestHallConfig succeeds.
     */
    init {
        subMode = liveActivity.liveData.profile.sub_mode
        initViews()
        canRequestWaitList = true
    }

    /**
     * 根据当前位置查找观众信息
     */
    private fun findConferenceItemByPosition(position: Int?, list: List<RoomProfileLink.DataEntity.ConferenceItemEntity>): RoomProfileLink.DataEntity.ConferenceItemEntity? {
        // The first entry whose positionIndex equals the window position wins, so a duplicate
        // position leaves the later entry unbound.
        return list.find { it.positionIndex == position }
    }

    /**
     * 根据位置更新窗口
     */
    private fun bindWindowView(windowCount: Int, position: Int, entity: RoomProfileLink.DataEntity.ConferenceItemEntity?, isUpdateRelation: Boolean) {
        // A position with no window turns every call below into a no-op. The wait image depends on
        // role, and a null entity resets the window to its placeholder without touching the other
        // fields.
        val view = getWindowViewByPosition(position)
        view?.waitImg = if (role == GuildHallRole.Holder || role == GuildHallRole.HallOwner) {
            R.drawable.icon_guild_hall_card_wait
        } else {
            R.drawable.icon_guild_hall_card_wait_audience
        }
        view?.setSubMode(liveActivity.liveData.profile.sub_mode)
        if (entity == null) {
            view?.reset()
            return
        }
        // For example, in THUMB_NEWLINE_LAYOUT the window at position 1 gets false and position 2
        // gets true.
        view?.needThumbNewline = layoutType == WindowLayout.THUMB_NEWLINE_LAYOUT && position > 1
        view?.bindEntity(entity, role)

        // Audience windows never receive the mute state.
        if (role != GuildHallRole.Audience) {
            view?.mute = entity.mute_type
        }
        // Direction arrows show only in extended layouts and only for owners and holders. Position
        // 1 never shows them, so in an extended layout an owner sees arrows on windows 2 and
        // above.
        view?.showDirection = if (GuildHallHelper.isInExtendedRange(layoutType)) {
            if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder) {
                position != 1
            } else false
        } else false
        // 控制关注按钮的显示和隐藏
        view?.mFollow = shouldShowFollow(entity, isUpdateRelation)

        view?.tag = GuildHallHelper.getDisplayTag(entity)
        // This is null for a user never seen in a PK team list.
        view?.team = teamMap[entity.momoid]
        // Runs after bindEntity so the adjustment applies to the freshly bound follow view of the
        // first window.
        if (position == 1 && layoutType == WindowLayout.FIRST_WINDOW_STYLED_LAYOUT) {
            view?.adjustFollowLayout()
        }
    }

    /**
     * The animation plays only when the view is newly created. bringToFront keeps it above windows
     * already in the container, and layoutWindowViews brings it to front again after each rebuild.
     */
    private fun showBeginPkAnim(data: GuildHallPKInfo.GuildHallPKInfoData) {
        if (beginPkAnimView == null) {
            beginPkAnimView = WindowViewFactory.createWindowView(129) as GuildHallBeginPkAnimView
            windowContainerView.addWindowView(beginPkAnimView, positionConfig.getBeginPkAnimPosition())
            beginPkAnimView?.bringToFront()
            beginPkAnimView?.play(data)
        }
    }

    private fun showModeSwitchDialog(onConfirm: () -> Unit) {
        // The message names the mode opposite to the current one: speak mode asks about switching
        // to grid mode, and any other layout asks about speak mode. Cancel does nothing.
        ConfirmDialog2.create(liveActivity.liveContext, "提示", "确认要切换到${if (GuildHallHelper.isSpeakMode(layoutType)) "宫格模式" else "演讲模式"}?", "我再想想", "确认",
                DialogInterface.OnClickListener { _, _ -> },
                DialogInterface.OnClickListener { _, _ -> onConfirm.invoke() }).show()
    }

    /**
     * With the performance mode open, the hall picks its window layout from all of its modes
     * (normal, director, performance), as guild hall 2's menu offers them too.
     */
    private fun showModeDialog() {
        // Opened only from the switch mode view when configData has isPerformOpen equal to 1. It
        // is anchored at the bullet list view.
        GuildHallModeDialog(liveActivity.nomalActivity, liveActivity.liveData?.roomId, 0)
                .showAt(phoneLiveViewHolder.bulletListView)
    }

    private fun showTagEditDialog(editSelfOnly: Boolean, momoId: String) {
        // The popup receives the full conference list, so it works from the latest link data
        // rather than from the window.
        TagManagerPopup(liveActivity.nomalActivity)
                .setData(guildHallData.roomProfileLink?.conference_data?.list, momoId, editSelfOnly, liveActivity?.liveData?.roomId)
                .show(phoneLiveViewHolder.bulletListView)
    }

    /**
     * Returns true for the current account's own window and for an entry with follow equal to 1.
     * Otherwise it returns the opposite of isUpdateRelation, so another unfollowed user gets false
     * only when the link data carries relation updates.
     */
    private fun shouldShowFollow(entity: RoomProfileLink.DataEntity.ConferenceItemEntity?, isUpdateRelation: Boolean): Boolean {
        return if (TextUtils.equals(entity?.momoid, AccountManager.getMomoId())) {
            true
        } else if (entity != null && entity.follow == 1) {
            true
        } else !isUpdateRelation
    }

    /**
     * Does nothing when the window has no momoId.
     */
    private fun showUserCard(view: GuildHallWindowView) {
        if (!TextUtils.isEmpty(view.momoId)) {
            val momoId = view.momoId
            val userCardBuilder = UserCardBuilder().apply {
                setMomoid(momoId)
                setShowFollow(true)
                setSrc("live_phone_star")
                setFollowSrc("src_follow_user_profile")
                setNick(view.mNick)
                setCardType(1002)
            }

            EventCenter.post(ShowUserCardEvent(userCardBuilder))
        }
    }

    /**
     * Only a successful response sets the window's follow flag. A failure leaves the flag as it
     * was.
     */
    private fun followUser(momoId: String, view: GuildHallWindowView) {
        UserRelationFollowRequest(momoId, "m40197", "").postHeadSafe(object : ResponseCallback<UserRelationFollow>() {
            override fun onSuccess(bean: UserRelationFollow?) {
                super.onSuccess(bean)
                view.mFollow = true
            }
        })
    }

    /**
     * Passing false sends nothing. The request's response is ignored, and layoutType is not
     * changed here, so the new layout must arrive through onLayoutChanged.
     */
    private fun requestSwitchWindowMode(mode: Boolean) {
        if (mode) {
            liveActivity.liveData?.roomId?.run {
                GuildHallChooseWindowModeRequest(this, GuildHallChooseWindowModeRequest.OPERATE_MODE_SWITCH_MODE_ONLY, -1, 0, 0, 0)
                        .holdBy(liveActivity.liveLifeHolder)
                        .postHeadSafe(null)
            }
        }
    }

    /**
     * init chooses the initial or regular Rect, but only on first creation. Both callers here pass
     * false. The manage view slides in on every call, even when the board already exists.
     */
    private fun showPkScoreBoard(init: Boolean) {
        if (pkScoreBoardView == null) {
            pkScoreBoardView = WindowViewFactory.createWindowView(128) as GuildHallPkScoreBoardView
            val position = if (init) positionConfig.getScoreBoardInitPosition() else positionConfig.getScoreBoardPosition()
            windowContainerView.addWindowView(pkScoreBoardView, position)
            pkScoreBoardView?.bringToFront()
        }
        manageView?.slideIn()
    }

    /**
     * A full rebuild: old windows are reset, every container view of the window type is removed,
     * and new views with ids "1" to "n" are created. The new windows are left empty, so entities
     * and video views only reappear after the next updateConferenceEntities or channel refresh.
     */
    private fun layoutWindowViews(list: List<OnlineMediaPosition.HasBean>?) {
        windowViews.forEach { it.reset() }
        windowContainerView.removeWindowViewsByType(112)
        windowViews.clear()

        // The count comes from positionConfig for the current layout unless a list is given. An
        // empty list therefore produces no windows, because the range 1..0 is empty.
        var windowCount = positionConfig.getWindowCount(layoutType)
        if (list != null) {
            windowCount = list.size
        }
        for (i in 1..windowCount) {
            val view = WindowViewFactory.createWindowView(112) as GuildHallWindowView
            view.windowViewId = "$i"
            view.mPosition = i
            view.tag = null
            if (hasLink) {
                view.waitImg = if (role == GuildHallRole.Holder || role == GuildHallRole.HallOwner) {
                    R.drawable.icon_guild_hall_card_wait
                } else {
                    R.drawable.icon_guild_hall_card_wait_audience
                }

                // With exactly two windows in speak mode, every window except the first gets the
                // anchor background.
                if (windowCount == 2 && GuildHallHelper.isSpeakMode(layoutType) && i != 1) {
                    view.waitBg = R.drawable.hani_bg_guild_anchor_window_bg
                }
            } else {
                // Before any link data arrives, placeholders are fully transparent.
                view.waitImg = R.drawable.transparent
                view.waitBg = R.drawable.transparent
            }
            view.setAnchor(role == GuildHallRole.Gamer || role == GuildHallRole.Holder)
            view.itemClickListener = itemListener
            windowViews.add(view)
            view.reset()

            var position = positionConfig.getWindowPosition(layoutType, i - 1)
            if (list != null) {
                // Uses the server-provided position for this index when there is a legal one, and
                // falls back to the configured Rect otherwise.
                position = list.getLegalWindowPositionAt(i - 1, 0.259375f) ?: position
            }
            windowContainerView.addWindowView(view, position)
        }
        if (beginPkAnimView != null) {
            beginPkAnimView?.bringToFront()
        }
    }

    /**
     * The looked-up position is used only for logging. The window is matched by encryptId, and it
     * is reset rather than removed, so the slot stays in place.
     */
    private fun removeWindowView(encryptId: String) {
        val windowViewPosition = guildHallData.roomProfileLink?.conference_data?.list?.find {
            TextUtils.equals(it.agora_momoid, encryptId)
        }?.positionIndex
        val windowView = getWindowViewByEncryptId(encryptId)
        windowView?.reset()
        Logger.d("GuildHallDataWindow", "removeWindowView position=$windowViewPosition windowViewId=${windowView?.windowViewId} encryptUserId=${encryptId}")

    }

    private fun jumpToSlaveGoto() {
        var slaveGoto = guildHallData.configData?.inviteSlaveGoto
        InnerGoto.execute(slaveGoto, ScreenUtils.getContext())
    }

    /**
     * Without a roomId nothing is sent. With no lead entry the lead id is sent as an empty string,
     * and the response is ignored.
     */
    private fun changeWindowPosition(newMomoId: String) {
        val roomId = liveActivity.liveData?.roomId ?: return
        val leadMomoId = guildHallData.roomProfileLink?.getPositionIndex()?.momoid ?: ""
        GuildHallChangePositionRequest(roomId, leadMomoId, newMomoId)
                .holdBy(liveActivity.liveLifeHolder)
                .postHeadSafe(null)
    }

    /**
     * Clears the container before laying out the default windows. The SEI rect is the window rect,
     * which may be offset vertically, while the container height comes from the container rect.
     * The owner and holder controls are shown after the windows so they are added on top of them.
     */
    private fun initViews() {
        windowContainerView.removeAllWindowViews()
        windowViews.clear()
        val windowRect = getWindowRect()
        windowContainerView.setVirtualSeiRect(windowRect)
        windowContainerView.layoutParams.height = getContainerRect().height()
        layoutWindowViews(null)
        // 主播以上的角色展示联屏管理、模式切换和PK入口
        if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder) {
            showManageView()
            showSwitchModeView()
            showInteractivePkView()
        }
    }

    private fun showManageView() {
        if (manageView == null) {
            manageView = WindowViewFactory.createWindowView(113) as GuildHallManageView
            // The goto is read when tapped, so a config that loads later still applies to a view
            // created earlier.
            manageView?.setOnClickListener { clicked ->
                MomoAutoTrackerHelper.trackViewOnClick(clicked)
                val configData = guildHallData.configData
                InnerGoto.execute(configData?.waitListGoto, ScreenUtils.getContext())
            }
            windowContainerView.addWindowView(manageView, positionConfig.getManageViewPosition())
        }
        // Every call tries to fetch the wait list, but canRequestWaitList lets at most one request
        // through.
        liveActivity.liveData?.roomId?.let {
            requestWaitList(it)
        }
    }

    /**
     * Removes and forgets the view without resetting it. Only onRoomClose resets it before
     * removal.
     */
    private fun removeManageView() {
        manageView?.apply {
            windowContainerView.removeView(this)
            manageView = null
        }
    }

    /**
     * 连麦区域矩形
     */
    private fun getWindowRect(): Rect {
        // For a tall screen the rect is cut to the fixed ratio from the top. For example, a
        // 1080x2340 screen has a ratio of 2.17, which exceeds the limit, giving Rect(0, 0, 1080,
        // 1963).
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        val windowRatio = 1.8181819f
        val currentRatio = (height / width.toFloat())
        if (currentRatio > windowRatio) { //当前屏幕比较狭长 按比例截取高度
            val newHeight = (width * windowRatio).toInt()
            return Rect(0, 0, width, newHeight)
        } else {
            val src = Rect()
            src.set(0, 0, width, height)
            val newHeight = (src.width() * windowRatio).toInt()
            // For a wider screen the fixed-ratio rect is centered vertically. For example,
            // 1080x1920 gives a new height of 1963 and a top of (1920 - 1963) / 2 = -21, so
            // Rect(0, -21, 1080, 1942).
            val top = (src.height() - newHeight) / 2
            return Rect(0, top, src.width(), top + newHeight)
        }
    }

    /**
     * The tall-screen branch is the same as getWindowRect. Otherwise this returns the whole screen
     * starting at top 0 rather than the centered rect.
     */
    private fun getContainerRect(): Rect {
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        val windowRatio = 1.8181819f
        val currentRatio = (height / width.toFloat())
        if (currentRatio > windowRatio) { //当前屏幕比较狭长 按比例截取高度
            val newHeight = (width * windowRatio).toInt()
            return Rect(0, 0, width, newHeight)
        } else {
            return Rect(0, 0, width, height)
        }

    }

    private fun getLiveContext(): Context {
        return liveActivity.liveContext
    }

    private fun showSwitchModeView() {
        // A missing config counts as 0. Once the view exists, a later config with the switch off
        // does not remove it.
        val switchSetting = guildHallData.configData?.windowSettingSwitch ?: 0
        if (switchSetting == 0) {
            return
        }

        if (switchModeView == null) {
            switchModeView = WindowViewFactory.createWindowView(125) as GuildHallSwitchModeView
            switchModeView?.setOnClickListener {
                // Read at click time: an open performance mode shows the mode dialog, and
                // otherwise the user confirms a plain mode switch.
                if (guildHallData.configData?.isPerformOpen == 1) {
                    showModeDialog()
                } else {
                    showModeSwitchDialog { requestSwitchWindowMode(true) }
                }
            }
            windowContainerView.addWindowView(switchModeView, positionConfig.getSwitchModePosition())
        }
    }

    private fun removeSwitchModeView() {
        switchModeView?.apply {
            windowContainerView.removeView(this)
            switchModeView = null
        }
    }

    private fun showPkTimerView() {
        if (pkTimerView == null) {
            pkTimerView = WindowViewFactory.createWindowView(127) as GuildHallPkTimerView
            windowContainerView.addWindowView(pkTimerView, positionConfig.getPkTimerPosition(), 0)
            pkTimerView?.bringToFront()
        }
    }

    /**
     * Releases the timer before taking it out of the container.
     */
    private fun removePkTimerView() {
        pkTimerView?.apply {
            release()
            windowContainerView.removeView(this)
            pkTimerView = null
        }
    }

    /**
     * Removes only the scoreboard and slides the manage view out. Callers remove the timer and the
     * start animation separately.
     */
    private fun removePkViews() {
        pkScoreBoardView?.apply {
            release()
            windowContainerView.removeView(this)
            pkScoreBoardView = null
        }
        manageView?.slideOut()
    }

    private fun showInteractivePkView() {
        // Like the switch mode entry, this is skipped until config enables it and is not removed
        // when a later config disables it.
        val switchSetting = guildHallData.configData?.showPKEnter ?: 0
        if (switchSetting == 0) {
            return
        }

        if (interactivePkView == null) {
            interactivePkView = WindowViewFactory.createWindowView(126) as GuildHallInteractivePkView
            interactivePkView?.setOnClickListener { clicked ->
                MomoAutoTrackerHelper.trackViewOnClick(clicked)
                InnerGoto.execute(guildHallData.configData?.pkEnterGoto, ScreenUtils.getContext())
            }
            windowContainerView.addWindowView(interactivePkView, positionConfig.getInteractivePkPosition())
        }
    }

    private fun removeInteractivePkView() {
        interactivePkView?.apply {
            windowContainerView.removeView(this)
            interactivePkView = null
        }
    }

    private fun removeBeginPkAnimView() {
        beginPkAnimView?.apply {
            release()
            windowContainerView.removeView(beginPkAnimView)
            beginPkAnimView = null
        }
    }

    /**
     * Positions are 1-based, matching mPosition as set in layoutWindowViews.
     */
    override fun getWindowViewByPosition(position: Int): GuildHallWindowView? {
        return windowViews.find { position == it.mPosition }
    }

    /**
     * 根据用户ID返回窗口
     */
    override fun getWindowViewByMomoId(momoId: String?): GuildHallWindowView? {
        return windowViews.find { TextUtils.equals(it.momoId, momoId) }
    }

    /**
     * requestPkInfo sets this before rebinding. The next PK update overwrites it.
     */
    fun setBlueUsers(p: List<DownProtos.HallPKUser>?) {
        blueUsers = p
    }

    fun setRedUsers(q: List<DownProtos.HallPKUser>?) {
        redUsers = q
    }

    /**
     * Merges an IM update into pkInfoData, while a null update re-evaluates the stored state.
     * Stage 1 plays the start animation, stages 2 and 3 show the timer and scores (plus the
     * scoreboard for team PK), and stage 4 tears down all PK overlays. Any other stage only
     * rebinds.
     */
    override fun onPkInfoUpdated(info: DownProtos.UpdateHallPKInfo?) {
        if (info != null) {
            pkInfoData.updatePKInfoFromIm(info)
        }
        // This local value shadows the field with the stage data. Without stage data nothing is
        // shown and windows are not rebound.
        val pkInfoData = pkInfoData.info ?: return
        when (pkInfoData.stage) {
            1 -> {
                showBeginPkAnim(pkInfoData)
                blueUsers = pkInfoData.blueUsers
                redUsers = pkInfoData.redUsers
            }
            2, 3 -> {
                if (pkInfoData.ifTeam) {
                    showPkScoreBoard(false)
                }
                showPkTimerView()
                blueUsers = pkInfoData.blueUsers
                redUsers = pkInfoData.redUsers
                pkScoreBoardView?.updateTwoTeamScore(pkInfoData.blueScore, pkInfoData.redScore)
                pkTimerView?.showTimer(pkInfoData.time, pkInfoData.stage)
                pkTimerView?.setAlertEnabled(true)
            }
            4 -> {
                removeBeginPkAnimView()
                removePkViews()
                removePkTimerView()
                blueUsers = null
                redUsers = null
                // Keys are kept and every value becomes TEAM_NONE, so the rebind below clears team
                // marks on known users.
                teamMap.keys.forEach { teamMap[it] = "TEAM_NONE" }
            }
        }
        // 实时更新pk用户队伍标识
        conferenceEntities?.run { updateConferenceEntities(this) }
    }

    override fun onEmotionChosen(chooseEmotion: ChooseEmotionEvent.ChooseEmotion) {
        // An emotion for a user without a window is dropped.
        windowViews.firstOrNull { TextUtils.equals(it.momoId, chooseEmotion.momoId) }?.showEmotion(chooseEmotion.bean)
    }

    /**
     * Central gift target update. It picks a star, highlights windows, then refreshes the gift
     * panel through events unless nothing changed. For example, the first call after init or
     * onRoomClose always sends everything, while a later call with the same target and
     * showGiftMenu equal to false stops after the highlight.
     */
    override fun onBoxedValueChanged(momoId: String?, showGiftMenu: Boolean?) {
        val previousMomoId = pickedStarHolder.currentStar?.userId
        pickedStarHolder.pickStar(momoId, liveActivity, guildHallData.roomProfileLink)
        pickedStarHolder.updateWindowViews(windowViews)
        val currentMomoId = pickedStarHolder.currentStar?.userId
        val samePick = TextUtils.equals(previousMomoId, currentMomoId)
        // 更新礼物栏的房间信息
        if (needsUpdate || !samePick) {
            // The hall key uses the picked star's roomId but the momoId argument as passed.
            GuildHallActivityManager.updateHallKey(pickedStarHolder.currentStar?.roomId, momoId)
        }

        // A null showGiftMenu does not count as false here, so a null call with the same target
        // still resends the events.
        if (!needsUpdate && samePick && showGiftMenu == false) {
            return
        }
        needsUpdate = false
        CmpDispatcher.getInstance().sendEvent(GuildHallPickEvent(pickedStarHolder.currentStar?.userId, "from_windows"))
        // 更新大礼物的选中的房间和被赠送用户
        val liveId = liveActivity?.liveData?.roomId
        EventCenter.post(UpdateProductSelectRoomIdEvent(liveId))
        EventCenter.post(UpdateProductSelectStarIdEvent(pickedStarHolder.currentStar?.userId))
        // 更新礼物面板的用户信息
        var avatar: String? = null
        var nickname: String? = null
        // Avatar and nickname come from the picked window's entity. Without such a window they
        // come from the profile's first star, or stay null when there are no stars.
        getWindowViewByMomoId(pickedStarHolder.currentStar?.userId)?.run {
            avatar = entity?.avatar
            nickname = entity?.nickname
        } ?: run {
            avatar = liveActivity?.liveData?.profile?.stars?.getOrNull(0)?.avatar
            nickname = liveActivity?.liveData?.profile?.stars?.getOrNull(0)?.name
        }
        // Free gifts are hidden from the menu unless the requested momoId is the room's own star.
        val notShowFree = TextUtils.equals(liveActivity?.liveData?.starId, momoId).not()
        giftMenuData = GiftMenuPanel(true, pickedStarHolder.currentStar?.userId, avatar, nickname, true, true, notShowFree, false)
        // True opens the gift menu with the new data. False or null only updates the panel's user
        // data.
        if (showGiftMenu == true) {
            CmpDispatcher.getInstance().sendEvent(GiftMenuActionEvent("show_gift_menu", giftMenuData))
        } else {
            CmpDispatcher.getInstance().sendEvent(UpdateProductGiftUserDataEvent(giftMenuData))
        }
        EventCenter.post(UpdatePackageProductListsEvent())
        EventCenter.post(ProductJump2PageEvent())

    }

    override fun onStateChanged(state: Boolean) {
        if (state) {
            // Moves the scoreboard between its expanded and normal Rect.
            windowContainerView.setWindowPosition(pkScoreBoardView, positionConfig.getScoreBoardExpandedPosition())
        } else {
            windowContainerView.setWindowPosition(pkScoreBoardView, positionConfig.getScoreBoardPosition())
        }
    }

    /**
     * Marks link data as present, which changes placeholder images only at the next
     * layoutWindowViews. It also stores the link, settles the role and syncs the owner controls.
     */
    override fun onDataUpdated(entity: RoomProfileLink.DataEntity?) { //在线主播信息
        hasLink = true
        guildHallData.roomProfileLink = entity
        role = if (GuildHallHelper.isSelfHallMc(entity)) GuildHallRole.Holder else role
        if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder) {
            showManageView()
            showSwitchModeView()
            showInteractivePkView()
        } else {
            removeManageView()
            removeSwitchModeView()
            removeInteractivePkView()
        }
        // A default gift target is set only when none is picked yet, so an explicit user choice
        // survives later link updates.
        if (pickedStarHolder.currentStar == null) {
            pickedStarHolder.setDefaultStar(role, liveActivity, entity, "updateLink")
        }
    }

    override fun getRoomProfileLink(): RoomProfileLink.DataEntity? {
        return guildHallData.roomProfileLink
    }

    override fun getWindowViewByEncryptId(encryptId: String?): GuildHallWindowView? {
        return windowViews.find { TextUtils.equals(it.encryptId, encryptId) }
    }

    /**
     * Attaches the stored video view to each window whose encryptId has one, swapping only when it
     * differs. requestLayout is posted 500 ms later. A window without a stored view keeps whatever
     * video it already holds.
     */
    override fun refreshChannelViews() {
        windowViews.forEach {
            val encryptId = it.encryptId
            if (!TextUtils.isEmpty(it.encryptId) && channelViews[encryptId] != null) {
                val newView = channelViews[encryptId]
                if (it.videoView != newView) {
                    it.removeVideoView()
                    it.addVideoView(newView)
                    newView?.postDelayed({ newView.requestLayout() }, 500)
                }
            }
        }
    }

    override fun onChannelAdd(encryptUserId: String, view: View) {
        Logger.d("GuildHallDataWindow", "onChannelAdd encryptUserId=$encryptUserId")
        // A second add for the same encrypted id replaces the stored view, and the refresh swaps
        // it into the window.
        channelViews[encryptUserId] = view
        refreshChannelViews()
    }

    override fun onChannelRemove(encryptUserId: String) {
        Logger.d("GuildHallDataWindow", "onChannelRemove encryptUserId=$encryptUserId")
        channelViews.remove(encryptUserId)
        // The window is reset after the view is dropped, so the refresh cannot reattach it.
        removeWindowView(encryptUserId)
        refreshChannelViews()
    }

    /**
     * Titles are matched as exact strings, so they must equal what getMenuItems returned. An
     * unmatched title does nothing. The tag edit item follows the same permission rule as
     * onInviteAccepted.
     */
    fun onMenuItemClick(title: String?, windowView: GuildHallWindowView) {
        val momoId = windowView.momoId
        when (title) {
            "切换大图" -> {
                // Without a momoId this returns and sends no position request.
                changeWindowPosition(momoId ?: return)
            }
            "星光清零" -> {
                windowClickListener?.clearStarLight(windowView, momoId)
            }
            "送礼" -> {
                windowClickListener?.sendGift(windowView, momoId)
            }
            "查看资料卡" -> {
                windowClickListener?.showProfileCard(windowView, momoId)
            }
            "静音" -> {
                windowClickListener?.setMute(windowView, momoId, true)
            }
            "取消静音" -> {
                windowClickListener?.setMute(windowView, momoId, false)
            }
            "下线" -> {
                windowClickListener?.closeLink(momoId)
            }
            "结束联屏" -> {
                windowClickListener?.closeLink(momoId)
            }
            "标签修改" -> {
                if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder ||
                        TextUtils.equals(windowView.momoId, AccountManager.getMomoId())) {
                    showTagEditDialog(role != GuildHallRole.HallOwner && role != GuildHallRole.Holder, momoId ?: return)
                }
            }
        }
    }

    override fun getLayoutType(): Int {
        return layoutType
    }

    /**
     * channelViews is keyed by encrypt id, so the momoId is first resolved to its window's encrypt
     * id. Without such a window, the momoId itself is used as the key.
     */
    override fun getChannelView(momoId: String): View? = channelViews[getWindowViewByMomoId(momoId)?.encryptId ?: momoId]

    /**
     * 根据布局类型更新
     */
    override fun onLayoutChanged(newLayoutType: Int, list: List<OnlineMediaPosition.HasBean>?, subLayoutUpdated: Boolean) {
        // && binds tighter than ||, so a rebuild happens for a new non-negative type or whenever
        // subLayoutUpdated is true, even with the same type. The rebuilt windows stay empty until
        // entities are bound again.
        if (newLayoutType >= 0 && newLayoutType != layoutType || subLayoutUpdated) {
            layoutType = newLayoutType
            layoutWindowViews(list)
        }
    }

    override fun setWindowClickListener(onWindowViewClickListener: WindowActionHandler<GuildHallWindowView>) {
        windowClickListener = onWindowViewClickListener
    }

    fun onWindowViewClick(windowView: GuildHallWindowView) {
        // The mute state is passed so the menu can offer mute or unmute. A null or empty item list
        // shows no dialog.
        val muted = ConnectUtils.isMuted(windowView.mMute)
        val actions = windowClickListener?.getMenuItems(windowView, muted)
        if (actions != null && actions.isNotEmpty()) {
            val dialog = ListDialog(getLiveContext(), actions)
            dialog.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(selected: Int) {
                    // The dialog is dismissed after the selected action runs.
                    onMenuItemClick(actions[selected], windowView)
                    dialog.dismiss()
                }
            })
            dialog.show()
        }
    }

    /**
     * Restores PK overlays from the server, for example when joining mid-PK. Unlike the IM path,
     * this plays the start animation for stage 2 as well as stage 1. A stage 4 result or missing
     * data leaves any existing overlays in place.
     */
    override fun requestPkInfo(roomId: String) {
        GetGuildHallPKInfoRequest(roomId)
                .holdBy(liveActivity.liveLifeHolder)
                .postHeadSafe(object : ResponseCallback<GuildHallPKInfo>() {
                    override fun onSuccess(bean: GuildHallPKInfo?) {
                        super.onSuccess(bean)
                        bean?.data?.updateHallPKInfo?.run {
                            if (stage != 4) {
                                if (ifTeam) {
                                    showPkScoreBoard(false)
                                    pkScoreBoardView?.updateTwoTeamScore(blueScore, redScore)
                                }
                                if (stage == 1 || stage == 2) {
                                    showBeginPkAnim(this)
                                }
                                showPkTimerView()
                                pkTimerView?.showTimer(time, stage)
                                pkTimerView?.setAlertEnabled(true)
                                // The outer class is named explicitly because inside run the PK
                                // data is the receiver, so the team setters need that
                                // qualification.
                                this@GuildHallWindowController.setBlueUsers(blueUsers)
                                this@GuildHallWindowController.setRedUsers(redUsers)
                                conferenceEntity?.run { updateConferenceEntities(this) }

                            }
                        }
                    }

                    override fun onError(ec: Int, em: String) {
                        super.onError(ec, em)
                    }
                })
    }

    /**
     * On success the config is stored and the switch and PK entry views are tried again, since
     * init skipped them with no config. An error clears the config, so gotos and switches read
     * null afterwards.
     */
    override fun requestHallConfig(roomId: String) {
        GetHallConfigRequest(roomId).holdBy(liveActivity.liveLifeHolder).postHeadSafe(object : ResponseCallback<GuildHallConfig>() {
            override fun onSuccess(bean: GuildHallConfig?) {
                super.onSuccess(bean)
                guildHallData.configData = bean?.data
                showSwitchModeView()
                showInteractivePkView()
            }

            override fun onError(ec: Int, em: String) {
                super.onError(ec, em)
                guildHallData.configData = null
            }
        })
    }

    override fun onLinkListChanged(waitCount: Int, waitList: List<String>) {
        // Applicants are shown only to owners and holders.
        if (role == GuildHallRole.Holder || role == GuildHallRole.HallOwner) {
            manageView?.showApplicants(waitCount, waitList, null)
        }
    }

    override fun onLongValueChanged(userId: String?, longValue: Long) {
        // An empty user id or a negative score is ignored. The score is stored on the matching
        // entity before display, so rank text built below includes it.
        if (TextUtils.isEmpty(userId) || longValue < 0) return
        conferenceEntities?.firstOrNull { TextUtils.equals(it.momoid, userId) }?.score = longValue
        val thumbsConfigs = ThumbsConfigs.getInstance()
        // Real score mode updates only the user's own window. Otherwise rank text for every window
        // is rebuilt from all stored entities, because one score can shift every rank.
        if (thumbsConfigs.isShowRealScore()) {
            windowViews.firstOrNull { TextUtils.equals(it.momoId, userId) }?.pushThumbs(longValue)
        } else {
            val thumbsMap = FtpalNewLinkHelper.buildScoreTextMap(conferenceEntities)
            windowViews.forEach {
                val score = thumbsMap[it.mEntity?.momoid]
                if (score != null) {
                    it.pushRank(score)
                }
            }
        }
    }

    override fun onBoolValueChanged(userId: String, value: Boolean) {
        // A user without a window is ignored.
        windowViews.find { TextUtils.equals(it.momoId, userId) }?.apply {
            mFollow = value
        }
    }

    fun getRole(): GuildHallRole = role

    override fun getCurrentRole(): GuildHallRole = role

    override fun getGiftMenu(): GiftMenuPanel? = giftMenuData

    /**
     * Falls back to the room's star and room id when no star has been picked yet.
     */
    override fun getGuildHallData(): GuildHallUserRoom {
        return pickedStarHolder.currentStar
                ?: GuildHallUserRoom(liveActivity?.liveData?.starId, liveActivity?.liveData?.roomId)
    }

    override fun onRoomClose() {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, which undoes the height set in initViews.
        windowContainerView.layoutParams.height = -1
        removeBeginPkAnimView()
        removePkViews()
        removePkTimerView()
        // Removes every view from the container. windowViews, channelViews and teamMap keep their
        // contents.
        windowContainerView.removeAllWindowViews()
        manageView?.reset()
        removeManageView()
        // Re-arms the wait list request and the first-time gift panel update for the next room.
        canRequestWaitList = true
        needsUpdate = true
    }

    override fun getBeginPkAnimView(): GuildHallBeginPkAnimView? {
        return beginPkAnimView
    }

    /**
     * Sends at most one request until onRoomClose re-arms the flag, and the flag stays false even
     * when the request fails. A null list leaves the manage view unchanged.
     */
    override fun requestWaitList(roomId: String) {
        if (!canRequestWaitList) {
            return
        }

        Logger.d("GuildHallDataWindow", "getWaitingList:请求等待列表,更新联屏管理")
        canRequestWaitList = false

        GuildHallWaitListRequest(roomId).holdBy(liveActivity.liveLifeHolder).postHeadSafe(object : ResponseCallback<GuildHallWaitList>() {
            override fun onSuccess(bean: GuildHallWaitList?) {
                super.onSuccess(bean)
                val url = bean?.data?.list?.mapNotNull {
                    val path = ScreenUtils.getImageUrl(it?.avatar)
                    // An avatar that fails to parse becomes an empty string rather than being
                    // dropped, so the count always equals the list length.
                    UriUtils.parse(path)?.toString() ?: ""
                } ?: return

                onLinkListChanged(url.size, url.toMutableList())
            }
        })
    }

    /**
     * 更新连麦位置
     */
    override fun updateConferenceEntities(entities: List<RoomProfileLink.DataEntity.ConferenceItemEntity>) {
        // The relation flag is read from the current link data and is false before onDataUpdated.
        // Steps run in order: store entities, record teams, bind windows, reattach video, refresh
        // the gift target and push rank text.
        val isUpdateRelation = guildHallData.roomProfileLink?.conference_data?.isUpdateRelation ?: false
        this.conferenceEntities = entities
        //  更新队伍信息
        for (item in entities) {
            blueUsers?.forEach {
                if (TextUtils.equals(it.momoid, item.momoid)) {
                    teamMap[it.getMomoid()] = "TEAM_BLUE"
                }
            }
            redUsers?.forEach {
                if (TextUtils.equals(it.momoid, item.momoid)) {
                    teamMap[it.getMomoid()] = "TEAM_RED"
                }
            }
        }
        windowViews.forEach {
            // Every window is rebound, and windows with no entry at their position are reset to
            // placeholders.
            bindWindowView(windowViews.size, it.mPosition, findConferenceItemByPosition(it.mPosition, entities), isUpdateRelation)
        }

        // Binding can reset windows, so video views are attached again afterwards.
        refreshChannelViews()

        // 根据当前的数据源对送礼用户列表进行更新
        val previousMomoId = pickedStarHolder.currentStar?.userId
        // Re-picks the current target with showGiftMenu false, which refreshes avatar and nickname
        // from the new entities without opening the menu.
        onBoxedValueChanged(previousMomoId, false)

        val thumbsConfigs = ThumbsConfigs.getInstance()
        // In real score mode windows get scores only through onLongValueChanged, so no rank text
        // is pushed here.
        if (!thumbsConfigs.isShowRealScore()) {
            val thumbsMap = FtpalNewLinkHelper.buildScoreTextMap(conferenceEntities)
            windowViews.forEach {
                val score = thumbsMap[it.mEntity?.momoid]
                if (score != null) {
                    it.pushRank(score)
                }
            }
        }
    }

}
