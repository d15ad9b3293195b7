/*
 * Runs a guild-hall live room on the anchor side. On bind it attaches the IM helper and drops any
 * publisher. It then asks a room-creation chain for the anchor room, builds a full-screen player
 * at the bottom of the window container, puts a window presenter over it and registers seven event
 * subscribers. Room-profile events later start or tear down playback, while IM and UI events go to
 * the presenter in audienceController, which every handler checks for null first. player,
 * playerController, playerHelper and audienceController are shared state that onBind,
 * onInitProfileEvent and onUnbind create and release. A profile event that arrives before binding
 * is cached and replayed in onBind.
 */
package com.talvetra.molive.connect.guildhall.controller

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.talvetra.molive.api.CloseRoomRequest
import com.talvetra.molive.api.FullTimeOfflineRoomRequest
import com.talvetra.molive.api.beans.RoomPUrl
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.connect.common.DecoratePlayerFactory
import com.talvetra.molive.connect.common.base.ConnectController
import com.talvetra.molive.connect.guildhall.anchor.createroom.AnchorSnapshot
import com.talvetra.molive.connect.guildhall.anchor.createroom.FullTimeRoomCreator
import com.talvetra.molive.connect.guildhall.anchor.createroom.LiveErrorDialog
import com.talvetra.molive.connect.guildhall.audience.GuildHallAudienceView
import com.talvetra.molive.connect.guildhall.common.GuildHallActivityManager
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.chain.CallbackWrapper
import com.talvetra.molive.foundation.chain.RequestBuilder
import com.talvetra.molive.foundation.chain.Task
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarIdCall
import com.talvetra.molive.foundation.eventcenter.event.GetProductListSelectStarRoomCall
import com.talvetra.molive.foundation.eventcenter.event.GetSelectedGiftUserCall
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuildHallPKInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateWaitList
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ChooseEmotionSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.FollowChangedSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkEventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.PbEventSubscriber
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.TransparentWebActivity
import com.talvetra.molive.gui.activities.live.base.AbsLiveController
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnGiftMenuSelectEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent
import com.talvetra.molive.gui.activities.live.component.danceReplay.parse.PlayerDataParser
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissSubscriber
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopSubscriber
import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer
import com.talvetra.molive.gui.activities.live.medialayout.MediaLayoutHelper
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.common.view.dialog.ListDialog
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.media.player.ILivePlayer
import com.talvetra.molive.media.player.PhoneLivePlayerController
import com.talvetra.molive.media.player.bean.PlayerBean
import com.talvetra.molive.media.player.helper.PlayerHelper
import com.talvetra.molive.media.publish.PublishManager
import com.talvetra.molive.media.publish.PublishView
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.live.component.newPal.SplashRenderer
import kotlin.collections.listOf

class GuildHallController(liveActivity: ILiveActivity) : ConnectController(liveActivity) {
    /**
     * Kept so showExitDialog does not build a second dialog while one is still showing.
     */
    private var dialog: ListDialog? = null
    private var player: DecoratePlayer? = null
    private var initProfileEvent: OnInitProfileEvent? = null
    private var profileLink: RoomProfileLink.DataEntity? = null
    /**
     * Stays -1 until startPlay copies it from the first PlayerBean. Each later initProfile call
     * then passes the stored value back into createInfoByFull.
     */
    private var roomType = -1
    private var playerController: PhoneLivePlayerController? = null
    private var audienceController: GuildHallAudienceView? = null
    private var playerHelper: PlayerHelper? = null

    /**
     * Feeds snapshot.micEnabled in requestAnchorRoom. With the default true, linkMode there
     * becomes 0.
     */
    private var isOpen = true

    /**
     * Creates the presenter at most once per bind, and only after a player exists. Calling it with
     * no player is a no-op, so initProfile calls it again after startPlay has built the player.
     */
    private fun initWindowController(view: WindowContainerView) {
        if (audienceController == null && player != null) {
            audienceController = GuildHallOwnerMode(getLiveActivity(), player!!, view, mPhoneLiveViewHolder)
            audienceController?.onStart()
        }
    }

    /**
     * Turns the profile event into a PlayerBean using the current player, the live data's origin
     * source and the stored roomType. It starts playback, then makes sure the window presenter
     * exists.
     */
    fun initProfile(mInitProfileEvent: OnInitProfileEvent, anchor_link: Boolean = false, first_link: Boolean = true) {
        startPlay(PlayerDataParser.createInfoByFull(player as ILivePlayer?, mInitProfileEvent, mLiveActivity?.liveData?.originSrc, anchor_link, first_link, roomType))

        val container = windowContainerView
        initWindowController(container)
    }

    /**
     * 开启播放器
     *
     */
    private fun startPlay(playerBean: PlayerBean?) {
        // A null bean from the parser leaves the player, the helper and roomType untouched.
        if (playerBean == null) return
        if (player == null) {
            initPlayer()
        }
        // Runs on every start so a newly created player gets the existing PlayerHelper attached.
        initPlayerHelper()

        roomType = playerBean.roomType

        if (player != null) {
            player!!.setController(playerController)
            // 公会大厅业务类型
            player!!.setBusinessType(124)
            player!!.startPlay(playerBean)
            // The custom layout is computed after startPlay, against the window container and the
            // current profile. A missing profile makes both rtype and link_model fall back to 0.
            val layoutHelper = MediaLayoutHelper()
            layoutHelper.setLayout(windowContainerView)
            val layoutInfo = layoutHelper.calcMediaLayout(player as ILayoutPlayer?, liveData?.profile, LiveMode.GuildHallManagerRoom, liveData?.profile?.rtype ?: 0, liveData?.profile?.link_model ?: 0, null)
            player!!.setCustomLayout(layoutInfo.customPlayerLayout)
        }
        // The splash is drawn whenever a profile exists, even if the player could not be created.
        if (liveData?.profile != null) {
            val view = mPhoneLiveViewHolder.rootContentView
            SplashRenderer.render(view, liveData.profile.rawSplash, true)
        }
    }

    /**
     * Stops and releases the publish view, detaches it from its parent if it has one, then
     * releases the PublishManager singleton. The field is cleared last so later code sees no
     * publisher.
     */
    private fun releasePublisher() {
        if (publishView != null) {
            publishView.stopPublish()
            publishView.release()
            (publishView.parent as? ViewGroup)?.removeView(publishView)
        }
        PublishManager.getInstance().release()
        publishView = null
    }

    /**
     * Holds the running room-creation chain so a retry can release the old one before starting a
     * new one.
     */
    private var anchorRequest: Task<AnchorSnapshot>? = null

    /**
     * 请求主播创建房间接口，失败时弹窗选择退出或重试
     */
    private fun requestAnchorRoom() {
        // Each call builds a fresh snapshot from the current live data. A retry therefore picks up
        // any profile or source change made since the last attempt.
        val snapshot = AnchorSnapshot()
        snapshot.roomId = mLiveActivity.liveData?.roomId
        snapshot.profileData = mLiveActivity.liveData?.profile
        snapshot.dynamicKey = mLiveActivity.liveData?.src
        snapshot.pushType = 1
        snapshot.micEnabled = isOpen
        // micEnabled true gives linkMode 0 and false gives linkMode 1.
        snapshot.linkMode = if (snapshot.micEnabled) 0 else 1
        snapshot.logcolIntsec = 0
        snapshot.privateKey = null
        snapshot.playing = false
        snapshot.position = 0
        snapshot.windowCount = 37
        snapshot.activity = mLiveActivity
        snapshot.businessType = 124
        // Releasing the previous task first means at most one creation chain is held at a time.
        if (anchorRequest != null) {
            anchorRequest!!.release()
            anchorRequest = null
        }
        // The chain's condition is true only when the profile's master_live is 0, and it is false
        // when the profile is null. The error dialog wraps the result, so a failure either
        // finishes the activity or re-runs this method.
        anchorRequest = RequestBuilder().condition(snapshot.profileData?.master_live == 0).start(FullTimeRoomCreator<AnchorSnapshot>()).next(CallbackWrapper().wrap(object : LiveErrorDialog<AnchorSnapshot>(getLiveActivity().nomalActivity) {
            // Showing the error asks the activity to finish through tryFinish.
            override fun onErrorShown(what: Int, extra: Int) {
                getLiveActivity().tryFinish()
            }

            // Dismissing the error starts a new request, so repeated failures loop through this
            // path until one succeeds or the activity finishes.
            override fun onErrorDismissed(what: Int, extra: Int) {
                requestAnchorRoom()
            }
        })).sync(snapshot)
    }

    /**
     * 弹出退出弹窗，有离开直播间，结束直播按钮
     */
    private fun showExitDialog() {
        // A new dialog is built only when none exists or the old one is hidden. Nothing is shown
        // once the activity is finishing.
        if (dialog == null || !dialog!!.isShowing) {
            if (!nomalActivity.isFinishing) {
                val dataList = listOf("离开直播间", "结束直播")
                dialog = ListDialog(nomalActivity, dataList)
                dialog?.setOnItemSelectedListener(object : OnItemSelectedListener {
                    override fun onItemSelected(position: Int) {
                        // Item 0, leave the room, posts the offline request for this room. Item 1,
                        // end the live, closes the room and opens the end page.
                        if (position == 0) {
                            FullTimeOfflineRoomRequest(liveData.roomId, 0).post(null)
                        } else {
                            closeRoomAndOpenEndGuide()
                        }
                        // The activity is finished directly here, because onCanActivityFinish
                        // always returns false and would otherwise block the close.
                        nomalActivity?.finish()
                    }
                })
                dialog?.show()
            }
        }
    }

    /**
     * 退出直播间并打开结束页
     */
    private fun closeRoomAndOpenEndGuide() {
        // Posting with a null callback means the result of the close request is not observed here.
        CloseRoomRequest(liveData.roomId).post(null)
        val intent = Intent(nomalActivity, TransparentWebActivity::class.java)
        // With no profileExt the web page gets a null url extra.
        intent.putExtra("url", if (liveData.profileExt == null) null else liveData.profileExt.endGuide)

        nomalActivity.startActivity(intent)
        nomalActivity.overridePendingTransition(R.anim.hani_popup_alpha_in, 0)
    }

    /**
     * Does nothing when a player already exists, so the factory below always receives a null
     * player.
     */
    private fun initPlayer() {
        if (player != null) return

        player = DecoratePlayerFactory.createPlayer(getLiveActivity(), player, 0)

        // The touch controller is added once and reused. A later call only resets it.
        if (playerController == null) {
            playerController = PhoneLivePlayerController(nomalActivity)
            windowContainerView.addView(playerController)
        } else {
            playerController!!.reset()
        }

        // 播放器放在容器最底层并铺满
        (player?.parent as? ViewGroup)?.removeView(player as View?)
        // Android throws when a view with a parent is added again, hence the removal above. Index
        // 0 keeps the player under the controller and the window views.
        windowContainerView.addView(player as View?, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Undoes onBind. It detaches IM and clears the hall state in GuildHallActivityManager, then
     * releases and forgets the player so the next bind or profile event creates a new one.
     */
    override fun onUnbind() {
        LiveImHelper.detach()
        GuildHallActivityManager.hallRoomId = null
        GuildHallActivityManager.resetHallState()
        if (player != null) {
            player!!.release()
        }
        player = null

        // Every subscriber registered in onBind is unregistered here, so events after unbind no
        // longer reach the presenter.
        waitListSubscriber.unregister()
        emotionSubscriber.unregister()
        hallSubscriber.unregister()
        followSubscriber.unregister()
        pkInfoSubscriber.unregister()
        popSubscriber.unregister()
        dismissSubscriber.unregister()
        windowContainerView.removeAllWindowViews()
        // The presenter field is cleared after onStop, so initWindowController creates a new
        // presenter on a later bind.
        if (audienceController != null) {
            audienceController!!.onStop()
        }
        audienceController = null
    }

    /**
     * Order matters. The publisher is released before the room request, and initPlayer must run
     * before initWindowController, which needs a non-null player.
     */
    override fun onBind(publishView: PublishView, windowContainerView: WindowContainerView) {
        LiveImHelper.attach(getLiveActivity().liveData)
        releasePublisher()
        requestAnchorRoom()
        initPlayer()
        initWindowController(windowContainerView)
        waitListSubscriber.register()
        hallSubscriber.register()
        emotionSubscriber.register()
        followSubscriber.register()
        pkInfoSubscriber.register()
        popSubscriber.register()
        dismissSubscriber.register()
        // Gives onCanActivityFinish a priority of 10000 so this controller can intercept the close
        // and show the exit dialog.
        setMethodPriority(AbsLiveController.Method.onCanActivityFinish, 10000)
        // Replays a profile event cached before binding. It is always replayed with the default
        // flags, anchor_link false and first_link true.
        if (initProfileEvent != null) {
            initProfile(initProfileEvent!!)
        }
    }

    private val followSubscriber: FollowChangedSubscriber = object : FollowChangedSubscriber() {
        override fun onEventMainThread(followChangedEvent: FollowChangedEvent) {
            // Events with an empty user id are dropped before reaching the presenter.
            if (!TextUtils.isEmpty(followChangedEvent.momoId)) {
                if (audienceController != null) {
                    audienceController!!.onBoolValueChanged(followChangedEvent.momoId, followChangedEvent.followState)
                }
            }
        }
    }

    private var pkInfoSubscriber: PbEventSubscriber<PbGuildHallPKInfo> = object : PbEventSubscriber<PbGuildHallPKInfo>() {
        override fun onEventMainThread(updateHallPKInfo: PbGuildHallPKInfo?) {
            if (audienceController != null) {
                // A null event is forwarded as a null message instead of being ignored.
                audienceController!!.onPkInfoUpdated(if (updateHallPKInfo != null) updateHallPKInfo.getMsg() as DownProtos.UpdateHallPKInfo? else null)
            }
        }
    }

    private var emotionSubscriber: ChooseEmotionSubscriber = object : ChooseEmotionSubscriber() {
        override fun onEventMainThread(chooseEmotionEvent: ChooseEmotionEvent) {
            if (chooseEmotionEvent.chooseEmotion != null && !TextUtils.isEmpty(chooseEmotionEvent.chooseEmotion.emotionId)) {
                if (audienceController != null) {
                    audienceController!!.onEmotionChosen(chooseEmotionEvent.chooseEmotion)
                }
            }
        }
    }

    /**
     * Only window events of type 2 are handled. A pop reports true to the presenter and the
     * matching dismiss below reports false.
     */
    private val popSubscriber: OnWindowPopSubscriber = object : OnWindowPopSubscriber() {
        override fun onEventMainThread(windowPopEvent: OnWindowPopEvent) {
            if (windowPopEvent.getType() == 2) {
                if (audienceController != null) {
                    audienceController!!.onStateChanged(true)
                }
            }
        }
    }
    private val dismissSubscriber: OnWindowDismissSubscriber = object : OnWindowDismissSubscriber() {
        override fun onEventMainThread(windowPopEvent: OnWindowDismissEvent) {
            if (windowPopEvent.getType() == 2) {
                if (audienceController != null) {
                    audienceController!!.onStateChanged(false)
                }
            }
        }
    }

    /**
     * 更新连麦观众列表
     */
    private val waitListSubscriber: PbEventSubscriber<PbHallUpdateWaitList> = object : PbEventSubscriber<PbHallUpdateWaitList>() {
        override fun onEventMainThread(updateWaitList: PbHallUpdateWaitList?) {
            // Messages whose linkMode is not 37 are ignored. A missing message also fails this
            // check.
            if ((updateWaitList?.getMsg() as DownProtos.HallUpdateWaitList?)?.linkMode == 37) {
                // A missing count is read as 0.
                val count = (updateWaitList?.getMsg() as DownProtos.HallUpdateWaitList?)?.count ?: 0
                val avatars = ArrayList<String>()
                if (updateWaitList != null) {
                    val waitList = (updateWaitList.getMsg() as DownProtos.HallUpdateWaitList?)?.waitList
                    if (waitList != null) {
                        for (item in waitList) {
                            // One entry is added per wait-list item, and an unparsable avatar
                            // becomes an empty string. Three items with the second unparsable give
                            // three entries with an empty middle one, so the list stays
                            // index-aligned with the wait list.
                            val uri = UriUtils.parse(ScreenUtils.getImageUrl(item.avatar))
                            avatars.add(uri?.toString() ?: "")
                        }
                    }
                }
                if (audienceController != null) {
                    audienceController!!.onLinkListChanged(count, avatars)
                }
            }
        }
    }

    // 连线事件订阅
    private val hallSubscriber: LinkEventSubscriber = object : LinkEventSubscriber(this, liveActivity) {
    }

    /**
     * Creates the helper once per controller. The callback restarts the current player on a new
     * stream URL by reusing its PlayerBean with only the URL replaced, then re-attaches the
     * helper.
     */
    fun initPlayerHelper() {
        if (playerHelper == null) {
            playerHelper = PlayerHelper(this, object : PlayerHelper.Callback {
                override fun changePlayer(url: RoomPUrl, vbrRate: Int) {
                    val player = this@GuildHallController.player
                    if (player != null) {
                        val playerBean = player.getPlayerInfo()
                        playerBean.setRoomPUrl(url)
                        player.startPlay(playerBean)
                        player.setPlayerHelper(playerHelper)
                    }
                }
            })
        }
        // Attaches the helper on every call, which covers a player created after the helper.
        if (player != null) {
            player!!.setPlayerHelper(playerHelper)
        }
    }

    /**
     * The two calls are told apart by parameter type. This one returns the whole hall data and the
     * next returns only its userId, and both give null without a presenter.
     */
    @OnCmpCall
    fun getProductListSelectStarIdCall(requestCall: GetProductListSelectStarRoomCall?): GuildHallUserRoom? {
        return if (audienceController != null) audienceController!!.getGuildHallData() else null
    }

    @OnCmpCall
    fun getProductListSelectStarIdCall(requestCall: GetProductListSelectStarIdCall?): String? {
        return audienceController?.getGuildHallData()?.userId
    }

    /**
     * Returns null when no presenter exists.
     */
    @OnCmpCall
    fun getSelectGiftUser(requestCall: GetSelectedGiftUserCall?): GiftMenuPanel? {
        return if (audienceController != null) audienceController!!.getGiftMenu() else null
    }

    /**
     * 显示退出弹窗，阻断页面关闭
     */
    override fun onCanActivityFinish(): Boolean {
        showExitDialog()
        // Always vetoes the close. Leaving the page goes through the exit dialog instead.
        return false
    }

    /**
     * A gift-menu selection always passes false for showing the gift menu, unlike
     * onGuildHallPickEvent, which passes the event's own flag.
     */
    @OnCmpEvent
    fun onGiftMenuSelectEvent(event: OnGiftMenuSelectEvent?) {
        if (event == null) return
        if (audienceController != null) {
            audienceController!!.onBoxedValueChanged(event.momoId, false)
        }
    }

    @OnCmpEvent
    fun onGuildHallPickEvent(event: GuildHallPickEvent?) {
        if (audienceController == null) return
        if (event == null) return
        // 忽略来自窗口自身的选择事件
        if (event.from == "from_windows") return
        // Picks whose from field equals "from_windows" exactly were returned above. All other
        // picks reach the presenter with the event's own showGiftMenu flag.
        audienceController!!.onBoxedValueChanged(event.momoId, event.showGiftMenu)
    }

    /**
     * 房间信息初始化
     *
     * @param stream
     */
    @OnCmpEvent
    fun onInitProfileEvent(stream: OnInitProfileEvent?) {
        // Stored before the null check, so a null event also clears the cached one that onBind
        // would replay.
        initProfileEvent = stream
        if (stream == null) return
        val profile = stream.getData() as RoomProfile.DataEntity?
        if (profile != null) {
            // master_live 1 starts playback. Any other value releases the player and stops the
            // presenter. A null profile changes nothing.
            if (profile.master_live == 1) {
                initProfile(stream)
            } else {
                if (player != null) {
                    player!!.release()
                }
                player = null
                if (audienceController != null) {
                    audienceController!!.onStop()
                }
                audienceController = null
            }
        }
    }

    /**
     * 更新连线信息
     */
    @OnCmpEvent
    fun updateLink(stream: OnInitProfileLinkEvent?) {
        // Null events or null data are ignored.
        if (stream == null) return
        if (stream.getData() == null) return
        // profileLink is stored only when a presenter exists to receive the same data.
        if (audienceController != null && stream.getData() != null) {
            audienceController!!.onDataUpdated(stream.getData() as RoomProfileLink.DataEntity)
            profileLink = stream.getData() as RoomProfileLink.DataEntity
        }
    }
}
