/*
 * Drives the PK and hall-battle overlays of a guild hall live room. While a view is attached, it
 * listens for pushed events: PK info, battle round info, star scores, random draws, anonymity, the
 * battle Lua event and gift-window pop/dismiss. It turns each into calls on the view, seen either
 * as a GamerPkView or as a GamerBattleView, and updates the activity's PK and conference view
 * models. loadPkData and loadRoomData fetch the same data over HTTP and run it through matching
 * paths. Team user lists, teamMap, scores, last stage, blood mode and the processing flag are
 * shared across handlers. attachView sets everything up and detachView reverses it.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.talvetra.molive.AppManager
import com.talvetra.molive.api.GetGuildHallPKInfoRequest
import com.talvetra.molive.api.GuildHallChangePositionRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.UpdateChannelKeyRequest
import com.talvetra.molive.api.UserRelationFollowRequest
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.UserRelationFollow
import com.talvetra.molive.api.beans.GuildHallPKData
import com.talvetra.molive.api.beans.GuildHallPKInfo
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.hallbattle.HallBattleActionRequest
import com.talvetra.molive.api.hallbattle.HallBattleRoundInfoRequest
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.common.link.LinkData
import com.talvetra.molive.common.mvp.BasePresenter
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.common.ConnectCallback
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallWindowPositions
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.hallbattle.GuildHallBattleCallback
import com.talvetra.molive.connect.guildhall2.common.slay.SlayPresenter
import com.talvetra.molive.connect.guildhall2.common.strike.GuildHallBattleController
import com.talvetra.molive.connect.guildhall2.common.strike.StrikeViewController
import com.talvetra.molive.connect.guildhall2.utils.GuildHallFrameReporter
import com.talvetra.molive.connect.guildhall2.utils.getConferenceViewModel
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.connect.guildhall.common.parseExtJson
import com.talvetra.molive.connect.guildhall2.utils.toConferenceItems
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.social.guildhall.GuildHallBattleLinkEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuildHallPKInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallAnonymousSetAll
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleLua
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleStarInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallRandToolInfo
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.throttle.DataThrottler
import com.talvetra.molive.foundation.util.json.JsonParser2
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissSubscriber
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopSubscriber
import com.talvetra.molive.impb.bean.DownProtos

import org.json.JSONObject

/**
 * pkView and hallView are safe casts of the same attached view. A view that implements only one of
 * the two interfaces silently skips every call meant for the other.
 */
abstract class GuildHallPkPresenter<V : GuildHallPkPresenter2>(val liveActivity: ILiveActivity?) : BasePresenter<V>(), GamerStateListener, GamerHallPkDataSource {

    /**
     * One position set is passed to every view call that needs an anchor, for the begin animation,
     * score board, timer and battle-again spots.
     */
    private val guildHallSei = GuildHallWindowPositions()
    /**
     * All eight subscribers are built in init but receive nothing until attachView registers them.
     * detachView unregisters them again.
     */
    private val anonymousSetSubscriber: EventSubscriber3<PbHallAnonymousSetAll>
    private var guildHallPkInfoSubscriber: EventSubscriber3<PbGuildHallPKInfo>
    private val hallBattleLuaSubscriber: EventSubscriber3<PbHallBattleLua>
    private var roundInfoSubscriber: EventSubscriber3<PbHallBattleRoundInfo>
    private var starInfoSubscriber: EventSubscriber3<PbHallBattleStarInfo>
    private var randToolSubscriber: EventSubscriber3<PbHallRandToolInfo>
    private val windowPopSubscriber: OnWindowPopSubscriber
    private val windowDismissSubscriber: OnWindowDismissSubscriber

    /**
     * Nothing here assigns this request; detachView only cancels whatever another caller stored in
     * it.
     */
    var channelKeyRequest: UpdateChannelKeyRequest? = null
    var rectProvider: GamerRectProvider? = null
    var stateListener: GamerStateListener? = null
    private var hallBattlePresenter: GuildHallBattleCallback? = null
    /**
     * Starts as Audience. Only HallOwner and Holder get the battle-again button and a visible
     * timer close button in updatePkStage.
     */
    private var role: GuildHallRole? = GuildHallRole.Audience

    /**
     * Set only by the round-info push, not by loadRoomData. The interval report therefore sees
     * only pushed rounds.
     */
    var roundInfo: PbHallBattleRoundInfo? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the presenter. That
     * thread must have a Looper, and both the report task and its reposts run on it.
     */
    val handler: Handler = Handler()
    private var intervalTask: Runnable? = null
    /**
     * Set true by the anonymity push. It is cleared by onEnter, resetAnonymitySetAll and
     * detachView, and read through isReady and anonymitySetAll.
     */
    private var processing = false

    /**
     * Overwritten on every processed round, with 0 when the remote channel id is missing or not
     * numeric.
     */
    var channelId: Long = 0
    var secondChannelId: Long = 0

    /**
     * The -1 start makes the first round of any stage count as a stage change, so its remote room
     * can be subscribed.
     */
    private var lastStage = -1
    /**
     * Follows the blood mode of the latest round info. Star pushes update seat scores only while
     * it is true.
     */
    private var bloodModeEnabled = false
    private var scoreBuffer: DataThrottler<List<BloodStatusUser>>? = null
    // 再次PK只触发一次
    private var againPositionPending = true
    private var channelTag = ""
    // 自己pk分
    private var selfScore = -1L
    // 对方pk分
    private var rivalScore = -1L
    private var strikePresenter: GuildHallBattleController? = null
    val pkView: GamerPkView? get() = view as? GamerPkView
    private var blueUsers: List<DownProtos.HallPKUser>? = null
    private var redUsers: List<DownProtos.HallPKUser>? = null
    private var yellowUsers: List<DownProtos.HallPKUser>? = null
    private var pkUsers: List<DownProtos.HallPKUser>? = null
    /**
     * Maps a user's momoid to a team name. Keys are never removed, only set to TEAM_NONE. The same
     * instance goes to the view and out of getPkMap.
     */
    val teamMap = HashMap<String, String>()

    init {
        // The push content is not read; its arrival alone marks the presenter ready.
        anonymousSetSubscriber = object : EventSubscriber3<PbHallAnonymousSetAll>() {
            override fun onEventMainThread(param: PbHallAnonymousSetAll) {
                setProcessing(true)
            }
        }

        roundInfoSubscriber = object : EventSubscriber3<PbHallBattleRoundInfo>() {
            override fun onEventMainThread(param: PbHallBattleRoundInfo?) {
                if (param == null) {
                    return
                }
                // Stored before processing, so the interval report uses this round even if
                // processing later returns early.
                roundInfo = param
                processRoundInfo(param)
            }
        }

        starInfoSubscriber = object : EventSubscriber3<PbHallBattleStarInfo>() {
            override fun onEventMainThread(pbHallBattleStarInfo: PbHallBattleStarInfo?) {
                // A missing message yields -1 for both scores, which still counts as a change when
                // earlier scores were real.
                val newSelfScore = pbHallBattleStarInfo?.msg?.getSelfScore() ?: -1L
                val newRivalScore = pbHallBattleStarInfo?.msg?.getRivalScore() ?: -1L
                // Example: stored 10/8 and push 10/9 gives one updateThumbs(10, 9) and new stored
                // values. A repeated 10/9 push skips it.
                if (selfScore != newSelfScore || rivalScore != newRivalScore) {
                    hallView?.updateThumbs(newSelfScore, newRivalScore)
                    selfScore = newSelfScore
                    rivalScore = newRivalScore
                }
                // Star scores go to the view on every push. The blood list is built every time but
                // used only in blood mode.
                pbHallBattleStarInfo?.msg?.getUserScoreList()?.let {
                    hallView?.updateStarScores(it)
                }
                val bloodUsers = ArrayList<BloodStatusUser>()
                pbHallBattleStarInfo?.msg?.getUserScoreList()?.forEach { score ->
                    bloodUsers.add(BloodStatusUser(score.getMomoid(), score.getBloodStatus(), score.getCurrentBloodScore(), score.getTotalBloodScore(), score.getSvgaUrl()))
                }
                if (!bloodModeEnabled) {
                    return
                }
                setBloodUsers(bloodUsers)
            }
        }

        randToolSubscriber = object : EventSubscriber3<PbHallRandToolInfo>() {
            override fun onEventMainThread(param: PbHallRandToolInfo?) {
                // The battle presenter sees every draw push, even one with no message, before the
                // null check below.
                hallBattlePresenter?.handleRandTool(param)
                // The draw plays, and the drawn seats show their order.
                val msg = param?.msg ?: return
                pkView?.playSvga(msg.randSvgaUrl, guildHallSei.beginPkAnimPosition)
                view?.showRandResult(msg.randResultList ?: emptyList(), msg.randResultSvgaUrl ?: "")
            }
        }

        guildHallPkInfoSubscriber = object : EventSubscriber3<PbGuildHallPKInfo>() {
            override fun onEventMainThread(pbGuildHallPKInfo: PbGuildHallPKInfo?) {
                // A fresh data object for each push. With no message it stays empty, is still
                // stored, and the listener is still notified. Its null info then skips the rest.
                val data = GuildHallPKData()
                if (pbGuildHallPKInfo?.msg != null) {
                    data.updatePKInfoFromIm(pbGuildHallPKInfo.msg)
                }
                liveActivity?.getPkViewModel()?.pkData = (data)
                stateListener?.onPkInfoUpdated()
                val info = data.info
                info?.let {
                    // Stages 1 and 6 replay the begin animation. Stages 2, 3 and 5 show boards and
                    // timer. Stage 4 clears views and stored PK data. Other values only run the
                    // common tail below.
                    when (info.stage) {
                        1 -> {
                            pkView?.showPkBeginAnim(info, guildHallSei.beginPkAnimPosition)
                            setBlueUsers(info.blueUsers)
                            setRedUsers(info.redUsers)
                            setYellowUsers(info.yellowUsers)
                        }
                        2, 3, 5 -> {
                            // Team PKs get a team score board. Individual PKs get a plain board
                            // plus per-user bars. Both get the timer.
                            if (info.ifTeam) {
                                pkView?.showTeamScoreBoard(rectProvider?.rect, guildHallSei.scoreBoardPosition, info.teamNum)
                                pkView?.showTimerView(rectProvider?.rect, guildHallSei.pkTimerPosition)
                            } else {
                                pkView?.showScoreBoard(rectProvider?.rect, guildHallSei.scoreBoardPosition)
                                pkView?.showTimerView(rectProvider?.rect, guildHallSei.pkTimerPosition)
                                pkView?.showUserBars(rectProvider?.rect, info.userBars)
                            }
                            setBlueUsers(info.blueUsers)
                            setRedUsers(info.redUsers)
                            setYellowUsers(info.yellowUsers)
                            // Only a team count of exactly 3 uses the three-score update. Every
                            // other count, including 0, uses the two-team update.
                            if (info.teamNum == 3L) {
                                pkView?.updateThreeTeamScore(info.blueScore, info.yellowScore, info.redScore)
                            } else {
                                pkView?.updateTwoTeamScore(info.blueScore, info.redScore)
                            }
                            pkView?.updateTimer(info.time, info.stage, true)
                            if (info.stage == 3) {
                                pkView?.showRoundUsers(data.info?.users ?: emptyList())
                            }
                            if (info.stage == 5) {
                                pkView?.playSvga(data.info?.svgaUrl ?: "", guildHallSei.beginPkAnimPosition)
                            }
                        }
                        // Replaces the data stored a few lines above with null, so stage 4 leaves
                        // no PK data in the view model.
                        4 -> {
                            resetPkViews()
                            liveActivity?.getPkViewModel()?.pkData = (null)
                        }
                        6 -> {
                            // Views and team lists are cleared first, so a stage 6 restart starts
                            // from empty boards before the lists are reloaded.
                            resetPkViews()
                            pkView?.showPkBeginAnim(info, guildHallSei.beginPkAnimPosition)
                            setBlueUsers(info.blueUsers)
                            setRedUsers(info.redUsers)
                            setYellowUsers(info.yellowUsers)
                        }
                        else -> {}
                    }
                    // Ready is true for every stage except 4. The chat layout refresh is sent only
                    // when that value actually flips, so repeated pushes of one stage send it
                    // once.
                    val isNewReady = info.stage != 4
                    if (liveActivity?.getPkViewModel()?.ready != isNewReady) {
                        liveActivity?.getPkViewModel()?.ready = (isNewReady)
                        CmpDispatcher.getInstance().sendEvent(RefreshChatLayoutEvent())
                    }
                    // The team lists must be set before updateConferenceList, which matches
                    // conference members against them. After stage 4 they are null, so the map
                    // keeps TEAM_NONE.
                    setPkUsers(info.users)
                    updateConferenceList(liveActivity?.getLiveData()?.getProfileLink()?.getConference_data()?.getList())
                    pkView?.updateTeamMap(teamMap)
                    pkView?.updatePkUsers(data.info?.users ?: emptyList())
                }
            }
        }

        hallBattleLuaSubscriber = BattleLuaEventSubscriber()

        windowPopSubscriber = object : OnWindowPopSubscriber() {
            override fun onEventMainThread(event: OnWindowPopEvent) {
                // Only gift windows of type 2 move the board. It goes to the expanded position
                // while open and back to the normal position on dismiss.
                if (event.type == 2) { // 打开
                    pkView?.moveScoreBoard(rectProvider?.rect, true, guildHallSei.scoreBoardExpandedPosition)
                }
            }
        }
        windowDismissSubscriber = object : OnWindowDismissSubscriber() {
            override fun onEventMainThread(event: OnWindowDismissEvent) {
                if (event.type == 2) { // 收起
                    pkView?.moveScoreBoard(rectProvider?.rect, false, guildHallSei.scoreBoardPosition)
                }
            }
        }
    }

    fun setRole(role: GuildHallRole?) {
        this.role = role
    }

    /**
     * super.attachView runs first because initStrikeView reads view.windowContainer. The report
     * loop and all subscribers start after that.
     */
    override fun attachView(view: BaseView?) {
        super.attachView(view)
        startIntervalTask()
        initStrikeView()
        roundInfoSubscriber.register()
        guildHallPkInfoSubscriber.register()
        randToolSubscriber.register()
        windowPopSubscriber.register()
        windowDismissSubscriber.register()
        starInfoSubscriber.register()
        hallBattleLuaSubscriber.register()
        anonymousSetSubscriber.register()
    }

    /**
     * Undoes attachView. It ends the strike controller, clears the global link list, tears down
     * both view sets, and unregisters all subscribers. It also drops the battle presenter, stops
     * the report loop, cancels the channel key request and clears the processing flag.
     */
    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        strikePresenter?.onLifeEnd()
        // Clears the list inside the LinkData singleton, which is shared beyond this presenter.
        LinkData.getInstance().getLinkList().clear()

        resetHallViews()
        hidePkViews()

        roundInfoSubscriber.unregister()
        guildHallPkInfoSubscriber.unregister()
        randToolSubscriber.unregister()
        windowPopSubscriber.unregister()
        windowDismissSubscriber.unregister()
        starInfoSubscriber.unregister()
        hallBattleLuaSubscriber.unregister()
        anonymousSetSubscriber.unregister()
        hallBattlePresenter = null
        stopIntervalTask()
        channelKeyRequest?.cancel()
        processing = false
    }

    /**
     * Entering a room starts not ready, until the next anonymity push.
     */
    override fun onEnter() {
        processing = false
    }

    fun setHallBattlePresenter(hallBattlePresenter: GuildHallBattleCallback?) {
        this.hallBattlePresenter = hallBattlePresenter
    }

    /**
     * The three team lists are read only by updateConferenceList. resetPkViews sets them back to
     * null.
     */
    fun setBlueUsers(users: List<DownProtos.HallPKUser>?) {
        this.blueUsers = users
    }

    fun setRedUsers(users: List<DownProtos.HallPKUser>?) {
        this.redUsers = users
    }

    fun setYellowUsers(users: List<DownProtos.HallPKUser>?) {
        this.yellowUsers = users
    }

    fun setPkUsers(users: List<DownProtos.HallPKUser>?) {
        this.pkUsers = users
    }

    /**
     * Applies one round, pushed or fetched. It sets the remote channel, subscribes a changed
     * round's room, and fills conference items for both sides with mute and host flags. It then
     * posts the link event and updates stage views, thumbs, blood scores and the strike
     * controller, in that order.
     */
    private fun processRoundInfo(pb: PbHallBattleRoundInfo) {
        val remoteChannelId = pb.msg?.getRemoteChannelId()
        val viewModel = liveActivity?.getConferenceViewModel()
        // Example: "12345" becomes 12345. A null or non-numeric id becomes 0, which means no
        // remote room.
        val newChannelId = remoteChannelId?.toLongOrNull() ?: 0L
        viewModel?.remoteChannelId = newChannelId
        // The other room is subscribed only when the stage changed and the channel is nonzero.
        // lastStage moves on either way. Example: stage 2 with channel 0 followed by stage 2 with
        // channel 99 subscribes nothing.
        if (this.lastStage != pb.msg?.getStage()) {
            if (newChannelId != 0L) {
                hallBattlePresenter?.subscribeOtherRoom(newChannelId, false, viewModel?.remark ?: "")
            }
            this.lastStage = pb.msg?.getStage() ?: -1
        }
        channelId = newChannelId

        val myItems = pb.msg?.getSelfUsersList().toConferenceItems()
        val otherItems = pb.msg?.getRivalUsersList().toConferenceItems()
        val battleViewModel = liveActivity?.getConferenceViewModel()
        battleViewModel?.confItems = myItems
        battleViewModel?.guestItems = otherItems
        battleViewModel?.pkId = pb.msg?.pkId
        val userList = ArrayList<RoomProfileLink.DataEntity.ConferenceItemEntity>()
        userList.addAll(myItems)
        userList.addAll(otherItems)
        // On the rival side, a nonzero hostMute or slaverMute from the round overrides the item's
        // own mute type. Example: hostMute 2 writes muteType 2 on the rival host. hostMute 0 keeps
        // that item's mute_type.
        for (otherItem in otherItems) {
            val json = parseExtJson(otherItem.getExtJson()) ?: JSONObject()
            if (json.optInt("isHost") == 1) {
                json.putOpt("muteType", if (pb.msg?.hostMute != 0)
                    pb.msg?.hostMute
                else
                    otherItem.getMute_type())
                otherItem.setExtJson(json.toString())
            } else {
                json.putOpt("muteType", if (pb.msg?.slaverMute != 0)
                    pb.msg?.slaverMute
                else
                    otherItem.getMute_type())
                otherItem.setExtJson(json.toString())
            }
        }
        // userList holds the same item objects, so the mute values written above are kept. Host
        // entries on both sides also get isHallMc.
        for (item in userList) {
            val json = parseExtJson(item.getExtJson()) ?: JSONObject()
            if (json.optInt("isHost") == 1) {
                json.putOpt("isHallMc", true)
                item.setExtJson(json.toString())
            }
        }
        // The battle presenter gets both sides with the round's stage, or 0 when missing. The
        // event carries only the rival side.
        hallBattlePresenter?.updateConferenceList(userList, pb.msg?.stage ?: 0)
        EventCenter.post(GuildHallBattleLinkEvent(otherItems, pb.msg?.getHostMute() ?: 0, pb.msg?.getSlaverMute() ?: 0))

        updatePkStage(pb)
        val newSelfScore = pb.msg?.getSelfScore() ?: -1L
        val newRivalScore = pb.msg?.getRivalScore() ?: -1L
        // Blood mode is passed as a status before updateBloodMode decides, from the same value,
        // whether seat scores are applied.
        hallView?.setBattleStatus(pb.msg?.getBloodMode() ?: 0)
        hallView?.updateThumbs(newSelfScore, newRivalScore)

        updateBloodMode(pb)
        strikePresenter?.handleRoundInfo(pb)
    }

    /**
     * Blood mode 0 turns scoring off, resets the score buffer and clears battle views. Any other
     * value turns it on and applies both sides' blood states at once.
     */
    private fun updateBloodMode(pb: PbHallBattleRoundInfo) {
        val bloodMode = pb.msg?.getBloodMode() ?: 0
        if (bloodMode == 0) {
            scoreBuffer?.reset()
            hallView?.onBattleClear()
            bloodModeEnabled = false
            return
        }
        bloodModeEnabled = true
        val list = ArrayList<BloodStatusUser>()
        pb.msg?.getSelfUsersList()?.forEach {
            list.add(BloodStatusUser(it.getMomoid(), it.getBloodStatus(), it.getCurrentBloodScore(), it.getTotalBloodScore(), it.getSvgaUrl()))
        }
        pb.msg?.getRivalUsersList()?.forEach {
            list.add(BloodStatusUser(it.getMomoid(), it.getBloodStatus(), it.getCurrentBloodScore(), it.getTotalBloodScore(), it.getSvgaUrl()))
        }
        setBloodUsers(list)
    }

    /**
     * Stage 5 removes every battle view. Any other stage shows board and timer. Stage 1 also drops
     * result, again and team-change views. Stage 2 plays the begin animation. Stage 4 handles the
     * battle-again button.
     */
    private fun updatePkStage(pb: PbHallBattleRoundInfo) {
        val stage = pb.msg?.getStage() ?: -1
        if (stage == 5) {
            resetBattleViews()
        } else {
            hallView?.showScoreBoard(rectProvider?.rect)
            hallView?.showTimerView(rectProvider?.rect)
        }
        if (stage == 1) {
            hallView?.let { with(it) {
                removeBattleResultView()
                removeBattleAgainView()
                removeChangeTeamView()
            } }
        }
        if (stage != 4) {
            againPositionPending = true
        }

        if (stage == 2) {
            hallView?.showBeginBattleAnim(guildHallSei.beginPkAnimPosition)
        }
        // The team-change view appears in any stage whenever the round has a nonzero exchange
        // time.
        val exchageTime = pb.msg?.exchangeTime ?: 0
        if (exchageTime != 0) {
            hallView?.showChangeTeamView(rectProvider?.rect, exchageTime)
        }

        if (stage == 4) {
            // The result view is removed first. It can be shown again below in the same call if
            // pkResult is nonzero and still pending.
            hallView?.removeBattleResultView()
            if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder) {
                hallView?.showBattleAgainView(rectProvider?.rect) {
                    // The click only posts the action for the current room id. Its response is
                    // ignored and no view changes here.
                    HallBattleActionRequest(liveActivity?.getLiveData()?.getRoomId()).postHeadSafe(object : ResponseCallback<BaseApiBean>() {
                        override fun onSuccess(baseApiBean: BaseApiBean?) {}
                    })
                }
            } else {
                hallView?.removeBattleAgainView()
            }
        }
        // The third argument is false only in stage 4 and true in every other stage.
        hallView?.updateCountdown(pb.msg?.getCountdown() ?: 0, stage, stage != 4)

        val pkResult = pb.msg?.getPkResult() ?: 0
        if (pkResult != 0 && againPositionPending) {
            againPositionPending = false
            hallView?.showBattleResult(guildHallSei.hallBattleAgainPosition, pkResult)
        }
        // The stage is captured in this callback, so the view later clears the battle views only
        // if the round it was set for was stage 5; in other stages the timer's close ends the battle.
        hallView?.setTimerClickListener {
            if (stage == 5) {
                resetBattleViews()
            } else {
                StateDispatchAction(this, stage)()
            }
        }
        // Owner or holder: the close button is hidden in stage 3 and shown in all other stages.
        // Everyone else never sees it.
        hallView?.let { with(it) {
            if ((role == GuildHallRole.HallOwner) || (role == GuildHallRole.Holder)) {
                when (stage) {
                    3 -> {
                        setTimerCloseVisible(false)
                    } else -> {
                        setTimerCloseVisible(true)
                    }
                }
            } else {
                setTimerCloseVisible(false)
            }
        } }
    }

    /**
     * The guard repeats the check made by star pushes, so a caller that skips it still cannot
     * write seats outside blood mode. Each user becomes one updateSeatScore call.
     */
    private fun setBloodUsers(content: List<BloodStatusUser>) {
        if (!this.bloodModeEnabled) return
        for (bloodStatusUser in content) {
            hallView?.updateSeatScore(bloodStatusUser.momoid, bloodStatusUser.bloodStatus, bloodStatusUser.currentBloodScore, bloodStatusUser.totalBloodScore, bloodStatusUser.svgaUrl)
        }
    }

    /**
     * 定时上传对战日志
     */
    private fun startIntervalTask() {
        // The setting is in seconds. Example: 5 gives a 5000 ms period. Zero or a negative value
        // turns the report off entirely.
        val interval = LiveSettingsConfig.hallBattleInterval() * 1000
        Logger.d("GuildHall.DevLog", "hallBattleInterval : $interval")
        if (interval <= 0) {
            return
        }
        // The runnable is built once per attach. Removing it before posting keeps a second
        // attachView from starting a second parallel chain.
        if (intervalTask == null) {
            intervalTask = object : Runnable {
                override fun run() {
                    if (roundInfo != null) {
                        val stage = roundInfo?.msg?.stage
                        // A report is sent only when a round exists and its stage is not 5. A
                        // missing stage counts as not 5.
                        if (stage == null || stage != 5) {
                            val role = liveActivity?.getConferenceViewModel()?.role
                            // Audience members pass false for the reported flag. Every other role,
                            // including a missing one, passes true.
                            val migrateRequest = role == GuildHallRole.Audience
                            val channelId = liveActivity?.getConferenceViewModel()?.remoteChannelId
                            val isMaster = channelId == null || channelId != 0L
                            Logger.d("GuildHall.DevLog", "hallBattleInterval 上传日志")
                            GuildHallFrameReporter.reportBattleRound(1, roundInfo, liveActivity?.getLiveData()?.getRoomId(), hallView?.getRectProvider(), !migrateRequest, 1, isMaster, WindowLayout.CODE_8)
                        } else {
                            Logger.d("GuildHall.DevLog", "hallBattleInterval 不上传日志")
                        }
                    } else {
                        Logger.d("GuildHall.DevLog", "hallBattleInterval 不上传日志")
                    }
                    // The task reposts itself whether or not it reported, so it runs until
                    // stopIntervalTask removes it.
                    handler.postDelayed(this, interval.toLong())
                }
            }
        }
        intervalTask?.let {
            handler.removeCallbacks(it)
            handler.postDelayed(it, interval.toLong())
        }
    }

    private fun stopIntervalTask() {
        intervalTask?.let {
            handler.removeCallbacks(it)
        }
        // This removes everything pending on the public handler, including any runnable other code
        // posted to it, not just the report task.
        handler.removeCallbacksAndMessages(null)
        // Dropping the task lets the next attachView build a new one.
        intervalTask = null
    }

    /**
     * Built only once. The view must be attached so windowContainer and the ConnectCallback cast
     * resolve. A view that is not a ConnectCallback passes null.
     */
    private fun initStrikeView() {
        if (strikePresenter == null) {
            val presenter = SlayPresenter(context, view?.windowContainer, view as? ConnectCallback)
            strikePresenter = GuildHallBattleController(
                presenter,
                StrikeViewController(
                    context,
                    view?.windowContainer
                ))
            strikePresenter?.onLifeBegin()
        }
    }

    /**
     * Removes the same battle views as resetBattleViews, but is callable from outside. detachView
     * uses it.
     */
    fun resetHallViews() {
        hallView?.removeBattleAgainView()
        hallView?.removeTimerView()
        hallView?.removeChangeTeamView()

        hallView?.removeBattleResultView()

        hallView?.removeScoreBoard()
        hallView?.removeBeginBattleAnim()
        hallView?.onBattleClear()
    }

    private fun resetBattleViews() {
        hallView?.let { with(it) {
            removeScoreBoard()
            removeTimerView()
            removeChangeTeamView()
            removeBattleResultView()
            removeBattleAgainView()
            removeBeginBattleAnim()
            onBattleClear()
        } }
    }

    /**
     * Hides PK views and clears the team lists. Every teamMap value becomes TEAM_NONE, but keys
     * and pkUsers stay. Writing an existing key while iterating is not a structural change, so the
     * HashMap iteration does not fail.
     */
    private fun resetPkViews() {
        pkView?.hideBeginAnimView()
        pkView?.hideTimerView()
        pkView?.hideScoreBoardView()
        pkView?.hideUserBarView()
        pkView?.hideSvgaView()
        pkView?.hideTeamTagView()
        blueUsers = null
        redUsers = null
        yellowUsers = null
        for (entry in teamMap.entries) {
            teamMap[entry.key] = "TEAM_NONE"
        }
    }

    /**
     * Sets ready to false without posting a chat layout refresh, and leaves team lists and teamMap
     * as they are.
     */
    fun hidePkViews() {
        liveActivity?.getPkViewModel()?.ready = (false)
        pkView?.let { with(it) {
            hideBeginAnimView()
            hideTimerView()
            hideScoreBoardView()
            hideSvgaView()
            hideTeamTagView()
            hideUserBarView()
        } }
    }

    /**
     * Error code 0 shows success. Any other code shows the server message. A null response shows
     * failure with an empty message.
     */
    fun followUser(momoId: String, windowView: GuildHallWindowView2) {
        UserRelationFollowRequest(momoId, "m40197", "")
            .postHeadSafe(object : ResponseCallback<UserRelationFollow>() {
                override fun onSuccess(baseApiBean: UserRelationFollow?) {
                    if (baseApiBean != null) {
                        if (baseApiBean.getEc() == 0) {
                            windowView.showFollowSuccess()
                            return
                        }
                        windowView.showFollowFail(baseApiBean.getEm())
                        return
                    }
                    windowView.showFollowFail("")
                }
            })

    }

    // 改变位置
    fun changeSeatPosition(targetMid: String, originMid: String) {
        // Without a room id, no request is made. The response is ignored in every case.
        val roomId = liveActivity?.getLiveData()?.getRoomId()
        if (roomId != null) {
            GuildHallChangePositionRequest(roomId, originMid, targetMid)
                .holdBy(liveActivity?.getLiveLifeHolder())
                .postHeadSafe(null)
        }
    }

    // 获取公会PK信息
    fun fetchPkInfo(roomId: String, callback: (GuildHallPKInfo?) -> Unit) {
        // The callback is invoked only from onSuccess here, with whatever info arrived, possibly
        // null.
        GetGuildHallPKInfoRequest(roomId)
            .holdBy(liveActivity?.getLiveLifeHolder())
            .postHeadSafe(object : ResponseCallback<GuildHallPKInfo>() {
                override fun onSuccess(info: GuildHallPKInfo?) {
                    callback(info)
                }
            })
    }

    /**
     * pkId is passed on as the id of the PK info request. An empty or null id fetches nothing.
     */
    override fun loadPkData(pkId: String?) {
        if (TextUtils.isEmpty(pkId)) return
        fetchPkInfo(pkId!!) { info ->
            val updateInfo = info?.data?.updateHallPKInfo
            // Rebuilds views much like the push handler, with some differences. User bars are
            // shown only when non-empty, and the begin animation plays in stages 1 and 2. Nothing
            // is reset first, and a null result changes nothing.
            if (updateInfo != null && updateInfo.stage != 4) {
                pkView?.showTimerView(rectProvider?.rect, guildHallSei.pkTimerPosition)
                if (updateInfo.ifTeam) {
                    pkView?.showTeamScoreBoard(rectProvider?.rect, guildHallSei.scoreBoardPosition, updateInfo.teamNum)
                    if (updateInfo.teamNum == 3L) {
                        pkView?.updateThreeTeamScore(updateInfo.blueScore, updateInfo.yellowScore, updateInfo.redScore)
                    } else {
                        pkView?.updateTwoTeamScore(updateInfo.blueScore, updateInfo.redScore)
                    }
                } else {
                    pkView?.showScoreBoard(rectProvider?.rect, guildHallSei.scoreBoardPosition)
                    if (updateInfo.userBars?.isEmpty() == false) {
                        pkView?.showUserBars(rectProvider?.rect, updateInfo.userBars)
                    }
                }
                if (updateInfo.stage == 1 || updateInfo.stage == 2) {
                    pkView?.showPkBeginAnim(updateInfo, guildHallSei.beginPkAnimPosition)
                }

                if (updateInfo.stage == 5) {
                    pkView?.playSvga(updateInfo.svgaUrl ?: "", guildHallSei.beginPkAnimPosition)
                }

                pkView?.updateTimer(updateInfo.time, updateInfo.stage, true)
                setBlueUsers(updateInfo.blueUsers)
                setRedUsers(updateInfo.redUsers)
                setYellowUsers(updateInfo.yellowUsers)
                setPkUsers(updateInfo.users)
                updateConferenceList(liveActivity?.getLiveData()?.getProfileLink()?.getConference_data()?.getList())
                pkView?.updateTeamMap(teamMap)
                pkView?.updatePkUsers(updateInfo.users ?: emptyList())
            }

            // Unlike the stage-4 push, which stores null, a fetched stage-4 result is stored as PK
            // data. Ready is set false with a refresh only if it was true. Other stages set it
            // true only if it was false.
            if (null != updateInfo && updateInfo.stage == 4) {
                val guildHallPKData = GuildHallPKData()
                guildHallPKData.setInfo(updateInfo)
                liveActivity?.getPkViewModel()?.pkData = (guildHallPKData)
                if (liveActivity?.getPkViewModel()?.ready == true) {
                    liveActivity?.getPkViewModel()?.ready = (false)
                    CmpDispatcher.getInstance().sendEvent(RefreshChatLayoutEvent())
                }
            } else if (null != updateInfo) {
                val guildHallPKData = GuildHallPKData()
                guildHallPKData.setInfo(updateInfo)
                liveActivity?.getPkViewModel()?.pkData = (guildHallPKData)
                if (liveActivity?.getPkViewModel()?.ready == false) {
                    liveActivity?.getPkViewModel()?.ready = (true)
                    CmpDispatcher.getInstance().sendEvent(RefreshChatLayoutEvent())
                }
            }
        }
    }

    /**
     * Returns the live map, so callers see later team updates and can change it.
     */
    override fun getPkMap(): HashMap<String, String> {
        return teamMap
    }

    /**
     * Never null. It is empty until a PK push or fetch sets the users.
     */
    override fun getPkList(): List<DownProtos.HallPKUser> {
        return pkUsers ?: emptyList()
    }

    /**
     * Reads the raw response's data field as a round proto and runs it through processRoundInfo.
     * Any parse or processing exception is swallowed, so a bad response leaves every view
     * unchanged.
     */
    override fun loadRoomData(pkId: String?) {
        HallBattleRoundInfoRequest(pkId)
            .holdBy(liveActivity?.getLiveLifeHolder())
            .postHeadSafe(object : ResponseCallback<BaseApiBean>() {
                override fun onSuccess(baseApiBean: BaseApiBean?) {
                    try {
                        val dataCode = requestResponse.rawJson()
                        val result = JsonParser2.getInstance().fromJson(JSONObject(dataCode).get("data").toString(), DownProtos.HallBattleRoundInfo::class.java)
                        if (result != null) {
                            val viewModel = liveActivity?.getConferenceViewModel()
                            if (viewModel != null) {
                                // Sets the remote channel before processRoundInfo, which
                                // recomputes and stores the same value again.
                                val newChannelId = result.getRemoteChannelId()?.toLongOrNull() ?: 0L
                                viewModel.remoteChannelId = newChannelId
                            }
                            processRoundInfo(PbHallBattleRoundInfo(result))
                        }
                    } catch (ignore: Exception) {
                    }
                }
            })

    }

    /**
     * Ready means the anonymity push has arrived since the last entry or reset.
     */
    override fun isReady(): Boolean {
        return processing
    }

    /**
     * Only adds or overwrites entries for conference members that appear in a team list. A member
     * in several lists ends as the last match, yellow over red over blue. A null list changes
     * nothing.
     */
    override fun updateConferenceList(conferenceItems: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?) {
        if (conferenceItems == null) {
            return
        }
        for (conferenceItem in conferenceItems) {
            blueUsers?.forEach {
                if (TextUtils.equals(it.momoid, conferenceItem.getMomoid())) {
                    teamMap[it.getMomoid()] = "TEAM_BLUE"
                }
            }
            redUsers?.forEach {
                if (TextUtils.equals(it.momoid, conferenceItem.getMomoid())) {
                    teamMap[it.getMomoid()] = "TEAM_RED"
                }
            }
            yellowUsers?.forEach {
                if (TextUtils.equals(it.momoid, conferenceItem.getMomoid())) {
                    teamMap[it.getMomoid()] = "TEAM_YELLOW"
                }
            }
        }
    }

    /** The hall made all its linked users anonymous (its push came). */
    override val anonymitySetAll: Boolean?
        get() = processing

    /**
     * Clears the same flag that isReady reads.
     */
    override fun resetAnonymitySetAll() = setProcessing(false)

    fun setProcessing(processing: Boolean) {
        this.processing = processing
    }

    /**
     * Falls back to the app's current activity when the live activity gives no context.
     */
    private val context: Context
        get() = liveActivity?.getLiveContext()
            ?: AppManager.getInstance().getCurrentActivity()

    /**
     * A null or zero channel is ignored. Otherwise the battle presenter, if set, removes that
     * room.
     */
    fun setBattleChannel(battleChannel : Long?) {
        battleChannel?.let {
            if (it != 0L)
                hallBattlePresenter?.removeRoom(it)
        }
    }

    private val hallView: GamerBattleView?
        get() = view as? GamerBattleView
}
