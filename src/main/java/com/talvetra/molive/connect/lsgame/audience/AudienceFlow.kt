/*
 * Runs the audience side of an in-room game. It reacts to room game-control messages by starting a
 * game, exiting it, or binding windows for the other players, and it tears everything down on exit
 * or release. Control enters through bindComponent or showGameControl, both of which call
 * handleGameControl. startGame lays out a game window, crops the video, and runs a chain that
 * first builds the renderer and its SurfaceView and then loads the scene profile. gameStage and
 * isPaused are shared state that gate exit, SEI handling and isGameStarted. Player JSON data
 * reaches seiListener through jsonDataCallback.
 */
package com.talvetra.molive.connect.lsgame.audience

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.talvetra.mgs.sdk.videogame.MgVideoInstance
import com.talvetra.mgs.sdk.videogame.VideoRuntimeProvider
import com.talvetra.mls.MLSBundleUtils
import com.talvetra.mls.n
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.SceneProfileRequest
import com.talvetra.molive.api.response.RequestResponse
import com.talvetra.molive.api.beans.PlayerListBean
import com.talvetra.molive.api.beans.SceneProfileEntity
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.common.ArenaPositionListener
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.lsgame.audience.flow.AudienceEvent
import com.talvetra.molive.connect.lsgame.audience.flow.AudienceEventSubscriber
import com.talvetra.molive.connect.lsgame.audience2.LSGameAudienceLinkManager
import com.talvetra.molive.connect.lsgame.base.LSGameBasePresenter
import com.talvetra.molive.connect.lsgame.base.LSGameCallback
import com.talvetra.molive.connect.lsgame.common.LSGameBridge
import com.talvetra.molive.connect.lsgame.common.LSGameJsonUtils
import com.talvetra.molive.connect.lsgame.common.MultiTouchDispatcher
import com.talvetra.molive.connect.lsgame.common.QuitGameDialog
import com.talvetra.molive.connect.lsgame.event.OnLSGameCallEvent
import com.talvetra.molive.connect.lsgame.gift.PlayerGiftController
import com.talvetra.molive.connect.lsgame.state.GameIdentity
import com.talvetra.molive.connect.lsgame.state.GameLayoutSize
import com.talvetra.molive.connect.lsgame.view.LSGameWindowView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.connect.window.WindowViewFactory
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.permission.ComponentEventHub
import com.talvetra.molive.foundation.chain.Chain
import com.talvetra.molive.foundation.chain.ChainStep
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.component.player.out.OnRefreshMediaLayoutEvent
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.videogift.VideoEffectManager
import com.talvetra.molive.media.ext.game.GameRenderer
import com.talvetra.molive.media.player.IjkPlayer
import com.talvetra.molive.media.player.JsonDataPlayer.PlayerCallback
import com.talvetra.molive.media.player.ILivePlayer.PlayerStateListener
import com.talvetra.molive.sdk.R
import com.talvetra.webgl.ext.GameRenderConfig
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

open class AudienceFlow(

        val player: DecoratePlayer,
        view: WindowContainerView?,
        private val permission: ComponentEventHub,
        holder: PhoneLiveViewHolder?) : LSGameBasePresenter(view, holder), AudienceView, LSGameCallback {

    /**
     * Created in bindComponent, so every use before binding goes through ?. and does nothing.
     */
    var windowManager: AudienceWindowManager? = null
        private set
    /**
     * Also created in bindComponent. showGameControl only handles a message once this exists;
     * before that the message is just stored in dataHolder and is acted on at binding.
     */
    private var linkManager: LSGameAudienceLinkManager? = null
    private val giftController: PlayerGiftController = PlayerGiftController(player, dataHolder)
    /**
     * Read when the surface is created to choose between attaching and detaching it; set to true
     * when the surface is destroyed.
     */
    var masterConnected = false
    /**
     * Built lazily by createGameRender; released and nulled in surfaceDestroyed, so the next
     * createGameView builds a new one.
     */
    var gameRender: GameRenderer? = null
        private set
    val bridge: LSGameBridge = LSGameBridge()
    private var quitDialog: Dialog? = null
    private var gameStage = 0 // 1 创建状态  0 销毁状态
    /**
     * The chain started by startGame. The previous chain is released before a new one is built, so
     * only the latest start's steps remain.
     */
    private var flowTask: Chain<AudienceEvent>? = null
    var mlsContainer: n? = null

    /**
     * The control message of the running game; refreshLayout reads its effect id and getGameType
     * reads its ext.
     */
    var lsGameControl: PbRoomLsGameControl? = null
    /**
     * Recorded by loadSceneProfile together with sceneId and reported by getGameModel; both stay
     * empty until a profile load starts.
     */
    private var gameId = ""
    private var sceneId = ""
    var baseInfoConfig: String? = ""

    /**
     * Holds the latest SEI position whose connect type is not 28, stored by
     * seiListener.isValidPosition.
     */
    protected var seiInfo: OnlineMediaPosition? = null
    private var gameWindowView: LSGameWindowView? = null

    /**
     * Registered with the player in bindComponent and removed in onRelease; each raw JSON string
     * goes straight to seiListener.
     */
    protected val jsonDataCallback = object : PlayerCallback {
        override fun onCallback(s: String?) {
            seiListener.onJsonData(s)
        }
    }

    val seiListener: ArenaPositionListener = object : ArenaPositionListener() {

        private var lastSei: OnlineMediaPosition? = null
        // Starts at -1 so the first type-28 position passes; e.g. inv 5 then 5 again gives true
        // then false, and a later inv 6 gives true.
        private var lastInv = -1L
        private var lastGame = 0

        override fun onJsonData(json: String?) {
            super.onJsonData(json)
            // Taken after the base handling, so onPositionChanged's log and lastGame read the
            // position from the latest onJsonData.
            lastSei = currentPosition
        }

        // Only a type-28 position with a new inv counts as valid; every other type is kept in
        // seiInfo and rejected.
        override fun isValidPosition(seiInfo: OnlineMediaPosition): Boolean {

            seiInfo.run {
                // sei type 28 carries the game's inv value
                if (ConnectUtils.getConnectType(this) == 28) {
                    if (info.inv != lastInv) {
                        lastInv = info.inv
                        return true
                    }
                } else {
                    this@AudienceFlow.seiInfo = this
                }
            }

            return false
        }

        override fun isSamePosition(oldSeiInfo: OnlineMediaPosition, newSeiInfo: OnlineMediaPosition): Boolean {
            return ConnectUtils.isSamePosition(oldSeiInfo, newSeiInfo)
        }

        // When the position says game 1 but no game is running, shows the link-user view and
        // returns before lastGame is updated.
        override fun onPositionChanged(seiInfo: OnlineMediaPosition) {
            seiInfo.run {
                if (info != null && info.game == 1) {
                    Logger.d(TAG, "getSei - onHandleSei --- ${lastSei?.info?.game}")
                    if (gameStatus() == GAME_STATUS_NONE) {
                        windowManager?.showLinkUserView()
                        return
                    }
                }
            }

            // Falls back to 0 when there is no previous position or it has no info.
            lastGame = lastSei?.info?.game ?: 0
        }
    }

    /**
     * Added in startGame and removed in releaseGame and onRelease.
     */
    private val playerStateListener = object : PlayerStateListener {

        override fun onBufferingUpdate(percent: Int) {

        }

        // Reapplies the crop each time playback enters state 1, so a restarted stream keeps the
        // game layout; this is skipped while isNetworkChanged is set.
        override fun onStateChanged(originState: Int, newState: Int) {

            // 1: playing
            if (newState == 1 && !isNetworkChanged) {
                setCutPosition()
            }
        }
    }

    /**
     * Does nothing when no control message is stored. Type 1 starts a game, type 2 exits it, type
     * 3 binds windows for listed players, and any other type is ignored.
     */
    private fun handleGameControl() {
        dataHolder.lsGameControl?.let {

            val msg = it.msg

            if (msg.getType() == 1) {
                startGame(it)
            } else if (msg.type == 2) {
                onGameExit()
            } else if (msg.getType() == 3) {
                try {
                    // Any failure here, such as bad ext JSON or a missing resultUserList key, is
                    // logged, and the remaining players are not bound.
                    val jsonObject = JSONObject(msg.getExt())
                    val userList = jsonObject.getString("resultUserList")
                    val userBean = JSON.parseArray(userList, PlayerListBean.PlayerBean::class.java)
                    userBean?.apply {
                        forEach {
                            // Skips the first star (the anchor) and the local user, so only other
                            // players get a window bound.
                            if (it.momoid != dataHolder?.profile?.stars?.firstOrNull()?.starid &&
                                    it.momoid != AccountManager.getMomoId()
                            ) {
                                windowManager?.bindPlayer(it)
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.d(TAG, e.toString())
                }
            }
        }
    }

    /**
     * Posted to the main thread because it removes views and touches the player, and it can be
     * reached from the renderer's onFinished callback. It switches the media layout back to
     * non-game mode and clears the crop that setCutPosition set.
     */
    private fun postRefreshMediaLayout() {
        MainThreadExecutor.post(Runnable {
            windowManager?.getLoadingView()

            mlsContainer?.c()
            container?.removeAllWindowViews()

            sendRefreshMediaLayout(false)

            if (player.rawPlayer is IjkPlayer) {
                Logger.d(TAG, "clearCutPosition")
                (player.rawPlayer as IjkPlayer).clearCutPosition()
            }
            Logger.d("MediaLayout", "LSGame OnRefreshMediaLayoutEvent:")
        })
    }


    /**
     * Nulls the field after dismissing, so a second call does nothing.
     */
    private fun dismissQuitDialog() {
        quitDialog?.let {
            it.dismiss()
            quitDialog = null
        }
    }

    /**
     * Kept in quitDialog so that onGameExit and onRelease can dismiss it.
     */
    override fun showQuitDialog(activity: Activity) {
        QuitGameDialog(activity, false).also {
            it.show()
            quitDialog = it
        }
    }

    /**
     * Applies only to an IjkPlayer; any other player type keeps its full frame.
     */
    private fun setCutPosition() {
        if (player.rawPlayer is IjkPlayer) {
            Logger.d(TAG, "setCutPosition")
            (player.rawPlayer as IjkPlayer).setCutPosition(0f,
                    0.27604166f, 0.45454547f, 0.25f)
        }
    }

    private fun surfaceCallback(): SurfaceHolder.Callback {

        return object : SurfaceHolder.Callback {
            /**
             * Does nothing when no renderer exists yet.
             */
            override fun surfaceCreated(holder: SurfaceHolder) {

                gameRender?.run {
                    if (masterConnected) {
                        attachSurface(holder.surface)
                    } else if (!masterConnected) {
                        detachSurface(holder.surface)
                    }
                } ?: return
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                gameRender?.release()
                gameRender = null
                masterConnected = true
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }
        }
    }

    /**
     * With no renderer, the layout refresh is posted at once; otherwise it waits until the
     * renderer reports onFinished. Links are then cleared and state listening stops, so the crop
     * is no longer reapplied.
     */
    protected open fun releaseGame() {

        if (gameRender == null) {
            postRefreshMediaLayout()
        } else {

            gameRender?.setCallback(object : GameRenderer.Callback {
                override fun onFinished() {
                    postRefreshMediaLayout()
                }
            })
        }
        windowManager?.apply {
            clearLinks()
        }

        player.removeListener(playerStateListener)
    }

    /**
     * Returns the existing renderer if there is one; the config and listener of a later call are
     * ignored while it lives.
     */
    private fun createGameRender(gameRenderConfig: GameRenderConfig, listener: MgVideoInstance.OnGameLoadListener?): GameRenderer? {

        if (gameRender == null) {
            gameRender = GameRenderer(player.context, null, gameRenderConfig, listener)
        }
        return gameRender
    }

    /**
     * Each call creates a fresh SurfaceView and callback. Touches on it are forwarded through
     * GameTouchForwardListener with a new MultiTouchDispatcher.
     */
    private fun attachSurfaceView(width: Int) {
        SurfaceView(player.context).let { gameSurfaceView ->
            gameSurfaceView.holder.addCallback(surfaceCallback())
            windowManager?.attachSurface(gameSurfaceView)
            gameSurfaceView.setOnTouchListener(GameTouchForwardListener(this, MultiTouchDispatcher()))
        }
    }

    /**
     * The request is held by the component through holdBy. On success, the callback's raw
     * requestResponse goes to loadLuaView, not the parsed bean; a JSONException there shows a
     * parse-error toast, and a request error shows the server message.
     */
    private fun loadSceneProfile(sceneId: String, gameId: String, url: String) {
        this.gameId = gameId
        this.sceneId = sceneId
        SceneProfileRequest(sceneId, gameId).holdBy(getComponent() as LifeHoldable?).post(
                object : ResponseCallback<SceneProfileEntity>() {

                    override fun onSuccess(bean: SceneProfileEntity) {
                        super.onSuccess(bean)
                        try {
                            loadLuaView(requestResponse, url)
                        } catch (e: JSONException) {
                            ToastUtils.show("解析游戏信息出错")
                        }

                    }

                    override fun onError(ec: Int, em: String) {
                        super.onError(ec, em)
                        ToastUtils.show(em)
                    }
                })
    }

    /**
     * Reads the "data" field of the raw response as the profile. It adds a new FrameLayout to the
     * container and passes init data whose map holds the fastjson-parsed profile under "profile".
     * Nothing happens if the container or its context is null, and bad raw JSON throws
     * JSONException to the caller.
     */
    open fun loadLuaView(requestResponse: RequestResponse<SceneProfileEntity>, luaUrl: String) {
        val jsonObject = JSONObject(requestResponse.rawJson())
        val profileJson = jsonObject.optString("data")
        container?.context?.run {
            mlsContainer = n(this)
            var frameLayout = FrameLayout(this)
            container?.addView(frameLayout)
            mlsContainer?.a(frameLayout)
            mlsContainer?.b(R.color.transparent)

            val initData = MLSBundleUtils.createInitData(luaUrl)

            HashMap<String, Any>().also {
                it["profile"] = com.alibaba.fastjson.JSONObject.parse(profileJson)
                initData.c = it
            }
            mlsContainer?.a(initData)
            mlsContainer?.a()
        }
    }

    private fun startGame(pbLSGameControl: PbRoomLsGameControl) {

        // Returns early unless LSGameJsonUtils.isCurrentUserInList accepts the room's first star
        // id against the message ext.
        if (!LSGameJsonUtils.isCurrentUserInList(dataHolder?.profile?.stars?.firstOrNull()?.starid, pbLSGameControl.msg.getExt())) {
            Logger.d(TAG, "currentUser is not LSGame player")
            return
        }


        isPaused = true
        isNetworkChanged = false
        val extJson = pbLSGameControl.msg?.getExt()
        val luaUrl = LSGameJsonUtils.extractLuaUrl(extJson)

        var rect = Rect()

        // Slaver and anchor sizes fall back to dp values when there is no window manager.
        var defaultWidth = windowManager?.getSlaverSize()?.let {
            it[0]
        } ?: ScreenUtils.dpToPx(200F)

        var defaultHeight = windowManager?.getSlaverSize()?.let {
            it[1]
        } ?: ScreenUtils.dpToPx(200F)

        // The window is right-aligned and placed below the anchor. E.g. screen width 1080, slaver
        // 300x400, anchor height 800 and 100dp = 300px give left 780, top 1100, right 1080, bottom
        // 1500.
        rect.left = ScreenUtils.getScreenWidth() - defaultWidth
        rect.top = (windowManager?.getAnchorSize()?.let {
            it[1]
        } ?: ScreenUtils.dpToPx(500F)) + ScreenUtils.dpToPx(100F)
        rect.right = rect.left + defaultWidth
        rect.bottom = rect.top + defaultHeight

        // The media layout switches to game-user mode and the crop is applied before the window
        // appears; the listener keeps the crop applied on later replays.
        sendRefreshMediaLayout(true)
        setCutPosition()
        player.addListener(playerStateListener)

        // 84: LSGame window type
        var gameView: LSGameWindowView? = WindowViewFactory.createWindowView(84) as LSGameWindowView
        gameWindowView = gameView

        gameView?.run {

            addPreviewFrame()

            // The view grows by the border and shifts up and left by it, so the border shows only
            // on the left and top. E.g. a 6px border gives leftMargin 774 and width 306, still
            // ending at 1080.
            val borderWidth = ScreenUtils.dpToPx(2F)
            val layoutParams = FrameLayout.LayoutParams(rect.width() + borderWidth, rect.height() + borderWidth).also {
                it.leftMargin = rect.left - borderWidth
                it.topMargin = rect.top - borderWidth
            }
            container?.addView(this, layoutParams)
        }

        super.hideSuperWeb()
        // Makes gameStatus report a running game, which onGameExit requires and seiListener
        // checks.
        gameStage = 1
        baseInfoConfig = LSGameJsonUtils.extractAppInfo(pbLSGameControl.msg.getExt())
        isPaused = true
        lsGameControl = pbLSGameControl
        mlsContainer?.c()
        windowManager?.setLinkVisible(true)
        windowManager?.showGameLoading()
        flowTask?.release()

        // Steps run in order: the link subscriber first, then renderer and surface creation, then
        // the profile load. Each step passes the event on with next, so the renderer exists before
        // the scene loads.
        flowTask = AudienceEvent().let { event ->

            AudienceEventSubscriber(linkManager)
                    .next(object : ChainStep<AudienceEvent>() {
                        override fun onComplete(audienceEvent: AudienceEvent) {
                            createGameView(pbLSGameControl)
                            next(audienceEvent)
                        }
                    })
                    .next(object : ChainStep<AudienceEvent>() {

                        override fun onComplete(audienceEvent: AudienceEvent) {
                            loadSceneProfile(pbLSGameControl.msg.getSceneId(), pbLSGameControl.msg.getGameId(), luaUrl)
                            next(audienceEvent)
                        }
                    })
                    .sync(event)
        }
    }

    /**
     * The local user never gets a window of their own.
     */
    override fun addPlayer(playerBean: PlayerListBean.PlayerBean?) {
        Logger.d(TAG, playerBean.toString())
        if (AccountManager.getMomoId() != playerBean?.momoid) {
            windowManager?.bindPlayer(playerBean)
        }
    }

    override fun bindComponent(component: AbsComponent<*>) {
        super.bindComponent(component)

        // Both managers must exist before handleGameControl, which uses the window manager and is
        // otherwise gated on the link manager.
        windowManager = AudienceWindowManager(container, this)
        windowManager?.resumeWindows()

        linkManager = LSGameAudienceLinkManager(player, dataHolder, permission, helper)
        handleGameControl()

        player.addJsonDataCallback(jsonDataCallback)

        // Refreshes chat after the container's next layout pass.
        container?.post {
            val ref = WeakReference<FrameLayout>(container)
            ref.get()?.apply {
                RefreshChatRunnable.run()
            }
            null
        }
    }

    override fun onGameCall(event: OnLSGameCallEvent) {
        bridge.handleCommand(event.getParams(), event.getAction(), event.getCallback())
    }

    /**
     * Stores the message first so that bindComponent can handle it later if the link manager is
     * still missing.
     */
    override fun showGameControl(param: PbRoomLsGameControl) {
        dataHolder.lsGameControl = param

        linkManager?.let {
            handleGameControl()
        }
    }

    open fun createGameView(pbDoubleIceControl: PbRoomLsGameControl) {

        // Render size follows the anchor size, or 100x100 without a window manager, at 60 fps.
        var gameRendeConfig = GameRenderConfig().also {
            it.renderWidth = windowManager?.getAnchorSize()?.let { it[0] } ?: 100
            it.renderHeight = windowManager?.getAnchorSize()?.let { it[1] } ?: 100
            it.gameFps = 60
        }

        createGameRender(gameRendeConfig, null)
        attachSurfaceView(gameRendeConfig.renderWidth)
    }

    /**
     * Both sizes are null when no window manager exists.
     */
    override fun getGameSize(): GameLayoutSize {
        return windowManager?.let {
            GameLayoutSize(it.getSlaverSize(), it.getAnchorSize())
        } ?: GameLayoutSize(null, null)
    }

    override fun getGameModel(): GameIdentity {
        return GameIdentity(sceneId, gameId, dataHolder?.profile?.roomid)
    }

    override fun refreshLayout() {
        Logger.d(TAG, "loadGame run.")
        VideoEffectManager.getInstance().run {
            // The listener receives this flow so it can react when the effect for the current
            // message's effect id loads.
            loadEffect(lsGameControl?.msg?.getEffectId(),
                    VideoEffectLoadListener(this@AudienceFlow))
        }
    }

    override fun hideLayout() {
        windowManager?.setLoadingVisible(false)
    }

    override fun getGameType(): String {
        return LSGameJsonUtils.getOtherPlayerMomoid(lsGameControl?.msg?.ext)
    }

    /** The gift game's runtime: the game the renderer loads runs with it. */
    fun setMGiftMMBaseInfoWrapperProxy(runtime: VideoRuntimeProvider) {
        // Does nothing until createGameView has built a renderer.
        gameRender?.loadGame(null, runtime)
    }

    /**
     * true only from startGame; false from the layout refresh and from release.
     */
    fun sendRefreshMediaLayout(isGameUser: Boolean) {
        CmpDispatcher.getInstance().sendEvent(OnRefreshMediaLayoutEvent().also {
            it.setIsGameUser(isGameUser)
        })
    }

    /**
     * Maps gameStage 1 to GAME_STATUS_START (2) and every other value to GAME_STATUS_NONE (1).
     */
    open fun gameStatus(): Int {
        return if (gameStage == 1) GAME_STATUS_START else GAME_STATUS_NONE
    }

    override fun isGameStarted(): Boolean {
        // isPaused is set true in startGame and false in onGameExit.
        return isPaused
    }

    override fun callJs(json: String?) {

        Logger.d(TAG, "callJs : $json")

        // Dropped when no renderer exists.
        gameRender?.callFunction("onLuaFunc", json)
    }

    override fun hideGameView() {
        onGameExit()
        onGameQuit()
    }

    /**
     * Returns while isNetworkChanged is set or when no game is running. Because gameStage is reset
     * before releaseGame, a second call returns early.
     */
    override fun onGameExit() {
        Logger.d(TAG, "audience : dealFinish run === isFinish : ${isNetworkChanged} thread=${Thread.currentThread().name} ${ScreenUtils.getDebugInfo()}")

        if (isNetworkChanged) {
            return
        }

        if (gameStatus() == GAME_STATUS_NONE) {
            return
        }

        super.onGameExit()

        dismissQuitDialog()

        gameWindowView?.removeAllViews()

        isPaused = false
        gameStage = 0

        releaseGame()
    }

    /**
     * Unlike onGameExit, this runs whatever the game state. It unregisters both player callbacks,
     * releases windows and gifts, and restores the media layout.
     */
    override fun onRelease() {
        super.onRelease()

        sendRefreshMediaLayout(false)

        linkManager?.reset()

        giftController.release()

        player.removeListener(playerStateListener)
        player.removeJsonDataCallback(jsonDataCallback)

        windowManager?.releaseWindows()

        mlsContainer?.c()

        dismissQuitDialog()

        postRefreshMediaLayout()

        container?.post {
            val ref = WeakReference<FrameLayout>(container)
            ref.get()?.apply {
                RefreshChatTask.run()
            }
            null
        }
    }

    companion object {
        private const val TAG = "LSGameAudienceFlowManager"
        /**
         * These status codes differ from gameStage's own 0/1 values; only gameStatus translates
         * between them.
         */
        private const val GAME_STATUS_NONE = 1
        private const val GAME_STATUS_START = 2
    }
}
