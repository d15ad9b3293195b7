/*
 * Runs the anchor side of a streamed game: a control message starts a chain of asynchronous
 * callbacks that loads a video effect, downloads its game files, parses a MixStreamConfig from
 * AGame.json, builds a GameRenderer drawn on a second SurfaceView and, once the renderer's filter
 * is initialised, requests the scene profile. The nested callbacks share the manager's fields
 * (gamePath, mixStreamConfig, appInfo, gameId, sceneId) and reach them through chains of owner
 * references. A type 2 control message, or finishGame, stops the renderer, resets SEI and the game
 * window. onRelease restores the camera publish view.
 */
package com.talvetra.molive.connect.lsgame.anchor

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.talvetra.mgs.sdk.videogame.VideoRuntimeProvider
import com.talvetra.mgs.sdk.videogame.bridge.VideoCVType
import com.talvetra.mls.n
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.SceneProfileRequest
import com.talvetra.molive.api.beans.VideoEffectBean
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent
import com.talvetra.molive.connect.lsgame.base.LSGameBasePresenter
import com.talvetra.molive.connect.lsgame.base.LSGameCallback
import com.talvetra.molive.connect.lsgame.common.LSGameBridge
import com.talvetra.molive.connect.lsgame.common.LSGameJsonUtils
import com.talvetra.molive.connect.lsgame.common.LSGameSeiUtil
import com.talvetra.molive.connect.lsgame.common.MultiTouchDispatcher
import com.talvetra.molive.connect.lsgame.common.QuitGameDialog
import com.talvetra.molive.connect.lsgame.event.OnLSGameQuitEvent
import com.talvetra.molive.connect.lsgame.gift.PublishGameController
import com.talvetra.molive.connect.lsgame.state.GameIdentity
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.download.ResourceDownloader
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.FileUtil
import com.talvetra.molive.foundation.util.GsonHelper
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.facegift.FaceGiftInfo
import com.talvetra.molive.gui.activities.live.model.Size
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.effect.VideoEffectLoader
import com.talvetra.molive.gui.common.videogift.VideoEffectManager
import com.talvetra.molive.gui.common.view.gift.GiftResourceManager
import com.talvetra.molive.impb.bean.DownProtos.RoomLsGameControl
import com.talvetra.molive.media.ext.game.GameRenderer
import com.talvetra.molive.media.ext.input.common.CameraInput
import com.talvetra.molive.media.publish.PipelinePhoneLivePublishView
import com.talvetra.molive.media.publish.PublishView
import com.talvetra.molive.media.publish.VideoPublishView
import com.talvetra.webgl.ext.GameRenderConfig
import com.talvetra.webgl.ext.MixStreamConfig
import com.talvetra.webgl.filter.MomoLiveWebGLFilter.FilterInitListener
import org.json.JSONObject
import java.io.File

class LsGameAnchorFlowManager(
  private val publishView: PublishView,
  windowContainerView: WindowContainerView,
  faceGiftInfo: FaceGiftInfo?,
  phoneLiveViewHolder: PhoneLiveViewHolder?
) : LSGameBasePresenter(windowContainerView, phoneLiveViewHolder),
  LSGameAnchorView, LSGameCallback {

  /**
   * The publish view's local camera surface. It is fixed at 528x528 while a game runs and set back
   * to anchorSize in restorePublishView.
   */
  private var surfaceView: SurfaceView? = null
  private var gameManager = PublishGameController(publishView, dataHolder)
  /**
   * False when a new game surface is added and true after that surface is destroyed, so it picks
   * between startRender and resumeRender.
   */
  var renderPaused = false
  var gameRenderer: GameRenderer? = null

  /**
   * gameId and sceneId stay empty until requestSceneProfile stores them, and getGameModel reports
   * them.
   */
  private var gameId = ""
  private var sceneId = ""
  /**
   * Filled from the effectJson inside the control message ext. When not empty, it wins over the
   * AGame.config value in getBaseInfoConfig.
   */
  private var appInfo = ""
  /**
   * Set only when publishView is a VideoPublishView. When it is null, restorePublishView leaves
   * the camera surface size unchanged.
   */
  private var anchorSize: Size? = null
  /**
   * Parsed from the downloaded AGame.json. It is the default argument of addPreviewCodec, which
   * does nothing while it is null.
   */
  var mixStreamConfig: MixStreamConfig? = null
  private var gameBridge = LSGameBridge()

  var renderer: n? = null

  private val surfaceController = LSGameWindowManager(windowContainerView, this)

  /**
   * Set when a load starts and read by showQuitDialog and getGameType. It is separate from
   * dataHolder.lsGameControl, which holds the latest message received.
   */
  private var lsGameControl: PbRoomLsGameControl? = null
  private var gamePath: String? = null
  /**
   * Holds the quit dialog so that dismissLoadingDialog can close it on game exit.
   */
  private var loadingDialog: Dialog? = null

  init {
    dataHolder.faceGiftInfo = faceGiftInfo
  }

  /**
   * The width and height become the holder's fixed size only on a first creation, because the
   * resume path returns before setFixedSize.
   */
  private fun createSurfaceCallback(surfaceWidth: Int, surfaceHeight: Int): SurfaceHolder.Callback {
    return object : SurfaceHolder.Callback {
      override fun surfaceCreated(holder: SurfaceHolder) {
        gameRenderer?.let {
          it.attachSurface(holder.surface)
        }
        // renderPaused is set in surfaceDestroyed, so a surface that is recreated resumes rendering
        // instead of starting the game again. Resume returns early, before setFixedSize is called.
        if (renderPaused) {
          gameRenderer?.let {
            it.resumeRender(holder.surface)
          }
          return
        }
        if (!renderPaused) {
          gameRenderer?.let {
            it.startRender(holder.surface)
          }
        }
        holder.setFixedSize(surfaceWidth, surfaceHeight)
      }

      override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        
      }

      /**
       * Detaching here and marking renderPaused makes the next surfaceCreated resume rather than
       * restart.
       */
      override fun surfaceDestroyed(holder: SurfaceHolder) {
        gameRenderer?.let {
          it.detachSurface()
        }
        renderPaused = true
      }
    }
  }

  /**
   * Resets the stream SEI to a position JSON, clears the merged SEI, then stops the game. When no
   * renderer exists it calls onStopped directly, so the caller's cleanup still runs. Throws if
   * dataHolder.profile is null.
   */
  private fun attachRenderCallback(callback: GameRenderer.StopCallback) {
    val agoraMomoid = dataHolder.profile!!.agora?.master_momoid
    publishView.setSei(LSGameSeiUtil.buildPositionJson(agoraMomoid))
    publishView.setLocalMergeSei(null)
    gameRenderer?.let { it.stopGame(callback) } ?: callback.onStopped()
  }

  /**
   * The ids are stored before the request is sent, so getGameModel returns them while the request
   * is still pending. The request is tied through holdBy to the bound component.
   */
  private fun requestSceneProfile(sceneId: String, gameId: String, appId: String?) {
    this.gameId = gameId
    this.sceneId = sceneId
    SceneProfileRequest(sceneId, gameId)
      .holdBy(getComponent() as LifeHoldable?)
      .post(SceneProfileCallback(this, appId))
  }

  /**
   * Builds a fresh SurfaceView on each call. Clearing renderPaused makes its first surfaceCreated
   * start rendering rather than resume, and touches on it go through TouchForwardListener with a
   * new MultiTouchDispatcher.
   */
  private fun addSurfaceView(width: Int, height: Int) {
    val surfaceView = SurfaceView(publishView.context)
    renderPaused = false
    surfaceView.holder.addCallback(createSurfaceCallback(width, height))
    surfaceController.attachSecondSurfaceView(surfaceView)
    surfaceView.setOnTouchListener(TouchForwardListener(this, MultiTouchDispatcher()))
  }

  /**
   * First step of loading. It pulls appId out of the ext via extractLuaUrl and hands it down the
   * callback chain to the scene profile request. It sets isPaused and clears isNetworkChanged so
   * that a later onGameExit is not skipped.
   */
  private fun startGameLoad(gameControl: PbRoomLsGameControl) {
    hideSuperWeb()
    val extStr = (gameControl.msg as RoomLsGameControl?)?.ext
    val appId = LSGameJsonUtils.extractLuaUrl(extStr)
    isPaused = true
    isNetworkChanged = false
    lsGameControl = gameControl
    surfaceController.prepareGameWindow()
    setSei(dataHolder.buildGameKey())
    val effectManager = VideoEffectManager.getInstance()
    // The effect id may be null. EffectLoadCallback.onLoad turns a null bean or one with an empty
    // id into exitWithError.
    effectManager.loadEffect((gameControl.msg as RoomLsGameControl?)?.effectId, EffectLoadCallback(this, gameControl, appId))
  }

  /**
   * Acts on dataHolder.lsGameControl: type 1 starts a game, type 2 exits, and any other type is
   * ignored. If appInfo cannot be parsed, the error is only logged and loading goes on with the
   * previous appInfo.
   */
  private fun processControlMessage() {
    dataHolder.lsGameControl?.let {
      when ((it.msg as RoomLsGameControl).type) {
        1 -> {
          try {
            val jsonObject = JSONObject((it.msg as RoomLsGameControl).ext)
            val effectJson = jsonObject.getString("effectJson")

            val gameEffectJsonObject = JSONObject(effectJson)
            this@LsGameAnchorFlowManager.appInfo = gameEffectJsonObject.getString("appInfo")

          } catch (e: Exception) {
            Logger.d("LSGameAnchorFlowManager", e.toString())
          }
          // When gift resources are not ready yet, a toast is shown and the quit path runs instead
          // of loading.
          if (GiftResourceManager.isResourceReady()) {
            startGameLoad(it)
          } else {
            ToastUtils.show("资源加载中")
            exitWithError()
          }
        }
        2 -> {
          onGameExit()
        }
      }
    }
  }

  /**
   * Sends OnLSGameQuitEvent and shows an error toast. It does not stop the renderer itself.
   */
  private fun exitWithError() {
    CmpDispatcherHelper.getInstanceLive().sendEvent(OnLSGameQuitEvent())
    ToastUtils.show("获取游戏参数错误")
  }

  /**
   * Falls back to an empty nickname when the current control message ext gives none.
   */
  override fun showQuitDialog(activity: Activity) {
    loadingDialog = QuitGameDialog(
      activity,
      true,
      LSGameJsonUtils.getOtherPlayerNickName((lsGameControl?.msg as RoomLsGameControl?)?.ext)
        ?: ""
    ).apply { show() }
  }

  private fun dismissLoadingDialog() {
    loadingDialog?.dismiss()
    loadingDialog = null
  }

  /**
   * Resets the windows and sets up the camera surface before handling a control message that may
   * have arrived before binding. The chat layout refresh is posted to the container so it runs
   * later, not inside this call.
   */
  override fun bindComponent(component: AbsComponent<*>) {
    super.bindComponent(component)
    surfaceController.resetWindows()
    setupPublishView(publishView)
    processControlMessage()
    container?.post(Runnable { CmpDispatcherHelper.getInstanceLive().sendEvent(RefreshChatLayoutEvent()) })
  }

  /**
   * The message is always stored, but it is processed only when helper is non-null. Otherwise
   * bindComponent processes it later.
   */
  override fun onGameControl(param: PbRoomLsGameControl) {
    dataHolder.lsGameControl = param
    helper?.let {
      processControlMessage()
    }
  }

  /**
   * Turns off body detection, saves the preview size for restoring later, and keeps the camera
   * surface at 528x528, both now and through CameraSurfaceCallback.
   */
  fun setupPublishView(anchorPublishView: PublishView) {
    anchorPublishView.setBodyDetect(false)
    if (this.publishView is VideoPublishView) {
      anchorSize = this.publishView.getPreviewSize()
    }
    surfaceView = anchorPublishView.getLocalSurfaceView()
    surfaceView?.holder?.setFixedSize(528, 528)
    anchorPublishView.setCameraSurfaceLifecycle(CameraSurfaceCallback(anchorPublishView))
    surfaceView?.let {
      surfaceController.attachSurfaceView(it)
    }
  }


  /**
   * Builds a renderer only once. Only a PipelinePhoneLivePublishView can supply one; for any other
   * view gameRenderer stays null, no filter listener is set and onFilterInit is never called.
   */
  fun createRenderer(config: GameRenderConfig, onFilterInit: (() -> Unit)) {
    if (gameRenderer == null) {
      gameRenderer = if (publishView is PipelinePhoneLivePublishView) (publishView as PipelinePhoneLivePublishView).createGameRenderer(
        config,
        null
      ) else null
      gameRenderer?.setFilterInitListener(FilterInitAdapter(onFilterInit))
    }
  }

  /**
   * Render size comes from the window manager and drives both the renderer config and the new
   * SurfaceView's fixed size. The game runs at 50 fps with preview codec enabled.
   */
  fun attachRenderCallback(onFilterInit: (() -> Unit)) {
    val config = GameRenderConfig()
    config.setPreviewCodec = true
    config.renderWidth = surfaceController.getRenderSize()[0]
    config.renderHeight = surfaceController.getRenderSize()[1]
    config.gameFps = 50
    createRenderer(config, onFilterInit)
    addSurfaceView(config.renderWidth, config.renderHeight)
  }

  /**
   * Writes the same SEI to both the merged-local and the stream channels.
   */
  fun setSei(sei: String) {
    publishView.setLocalMergeSei(sei)
    publishView.setSei(sei)
  }

  /**
   * Registers the bridge as "LSGameBridge" before loadGame, then loads the game at path with a
   * runtime provider.
   */
  fun bindScriptBridge(path: String?, appInfo: String) {
    gameRenderer?.registerBridge("LSGameBridge", gameBridge)
    gameRenderer?.loadGame(
      path,
      object : VideoRuntimeProvider {
        override fun getBaseInfoConfig(): String {
          // Prefers the appInfo taken from the control message and falls back to the AGame.config
          // value passed in.
          return if (!TextUtils.isEmpty(this@LsGameAnchorFlowManager.appInfo)) this@LsGameAnchorFlowManager.appInfo else appInfo
        }

        override fun getMomoId(): String {
          return AccountManager.getMomoId()
        }

        override fun onReceiveSdkError(error: String?) {
          Logger.d("LSGameAnchorFlowManager", "onReceiveSdkError : $error")
        }

        // CV requests from the game are ignored.
        override fun onReceiveCvRequest(cvType: VideoCVType?, fps: Int) {
        }

      })
  }

  /**
   * Undoes setupPublishView: restores the saved surface size, turns body detection back on, drops
   * the camera lifecycle callback and releases the window manager's menu view.
   */
  fun restorePublishView(anchorPublishView: PublishView) {
    if (anchorSize != null) {
      surfaceView?.holder?.setFixedSize(anchorSize!!.width, anchorSize!!.height)
    }
    anchorPublishView.setBodyDetect(true)

    anchorPublishView.setCameraSurfaceLifecycle(null)
    surfaceController.getMenuView()?.let { anchorPublishView.releaseSurfaceView(it) }
  }

  /**
   * With a null config, nothing happens, including no SEI update.
   */
  fun addPreviewCodec(config: MixStreamConfig? = mixStreamConfig) {
    if (config != null) {
      Logger.d("LSGameGameLoadedEvent", "addPreviewCodec ")
      gameRenderer?.addPreviewCodec(config)
      setSei(dataHolder.buildGameKey())
    }
  }

  /**
   * Forwards the JSON to the game's "onLuaFunc" function. It does nothing when no renderer exists.
   */
  override fun callJs(json: String?) {
    Logger.d("LSGameAnchorFlowManager", "callJs : $json")
    gameRenderer?.callFunction("onLuaFunc", json)
  }

  /**
   * Second step: a usable effect bean is downloaded by the "game" VideoEffectLoader, and anything
   * else ends the game with an error.
   */
  private class EffectLoadCallback(val owner: LsGameAnchorFlowManager, val lsGameControl: PbRoomLsGameControl, val appId: String?) : VideoEffectManager.VideoEffectListener {

    override fun onLoad(iVideoEffectEntity: VideoEffectBean?) {

      if (iVideoEffectEntity == null || TextUtils.isEmpty(iVideoEffectEntity.id)) {
        owner.exitWithError()
      } else {
        VideoEffectLoader.getInstance("game").download(iVideoEffectEntity, EffectLoadCallback.GameResourceCallback(this))
      }
    }

    /**
     * Third step: it decides the game directory and parses AGame.json from it.
     */
    class GameResourceCallback(val owner: EffectLoadCallback) : ResourceDownloader.BaseEffectListener() {


      override fun onSuccess(filePath: String?) {
        Logger.d("LSGameAnchorFlowManager", "读取游戏资源 success")

        owner.owner.gamePath = filePath
        // If the download has a subdirectory named after distChannel, that subdirectory is used
        // instead. For example, "/d/g" becomes "/d/g/x" when distChannel is "x" and "/d/g/x"
        // exists.
        if (FileUtil.exists(filePath + "/" + owner.owner.distChannel)) {
          owner.owner.gamePath = filePath + "/" + owner.owner.distChannel
        }

        FileUtil.readFile(File(owner.owner.gamePath + "/AGame.json"))
        GsonHelper.getInstance().parseFile(
          File(
            owner.owner.gamePath + "/AGame.json"
          ), MixStreamConfig::class.java, ConfigLoadCallback(this))
      }

      override fun onFailed(errMsg: String?) {
        owner.owner.exitWithError()
      }

      /**
       * Fourth step: it stores the parsed config. A null result clears mixStreamConfig and no
       * renderer is set up, and a parse exception exits with an error.
       */
      class ConfigLoadCallback(val owner: GameResourceCallback) : GsonHelper.ParseCallback<MixStreamConfig> {

        /**
         * Runs when the renderer's filter finishes initialising. It requests the scene profile
         * with the sceneId and gameId of the control message that started this load.
         */
        class ConfigApplyAction(val owner: ConfigLoadCallback) : (() -> Unit) {

          override fun invoke() {
            owner.owner.owner.owner.requestSceneProfile(
              (owner.owner.owner.lsGameControl.msg as RoomLsGameControl).sceneId,
              (owner.owner.owner.lsGameControl.msg as RoomLsGameControl).gameId,
              owner.owner.owner.appId
            )

          }
        }

        override fun onComplete(t: MixStreamConfig?) {
          owner.owner.owner.mixStreamConfig = t
          owner.owner.owner.mixStreamConfig?.let {
            owner.owner.owner.attachRenderCallback(ConfigApplyAction(this))
          }
        }

        override fun onException(t: Throwable?) {
          owner.owner.owner.exitWithError()
        }
      }
    }
  }

  private class FilterInitAdapter(private val initCallback: (() -> Unit)) : FilterInitListener {

    override fun initFinish() {
      initCallback()
    }

  }

  /**
   * Skipped while isNetworkChanged is set. Otherwise the game window is reset at once, while the
   * connect-mode change waits until the renderer reports it has stopped and then runs on the main
   * thread.
   */
  override fun onGameExit() {
    Logger.d("LSGameAnchorFlowManager", "anchor : dealFinish run === isFinish : $isNetworkChanged")
    if (isNetworkChanged) {

      return
    }

    super.onGameExit()
    dismissLoadingDialog()
    isPaused = false
    attachRenderCallback(object : GameRenderer.StopCallback {
      override fun onStopped() {
        MainThreadExecutor.post(Runnable {
          renderer?.c()

          AnchorModeManagerEvents.changeConnectMode(1, false)
        })
      }
    })
    surfaceController.resetGameWindow()
  }

  /**
   * Restores the camera publish view before releasing the game controller. It also drops the
   * renderer reference, so a later createRenderer builds a new one.
   */
  override fun onRelease() {
    super.onRelease()
    restorePublishView(publishView)
    gameManager.release()
    surfaceController.getLoadingView()
    gameRenderer = null
    renderer?.c()
    container?.post(RefreshChatLayoutTask)
  }

  /**
   * Room id is null when no profile is loaded.
   */
  override fun getGameModel(): GameIdentity {
      val entity = dataHolder.profile
      return GameIdentity(sceneId, gameId, entity?.roomid)
  }

  /**
   * Runs after the game resources are ready. An empty gamePath exits with an error. If
   * AGame.config cannot be read as JSON with an appInfo key, appInfo is left empty and the control
   * message value is used alone.
   */
  override fun refreshLayout() {
    Logger.d("LSGameAnchorFlowManager", "读取游戏资源 loadGame success !!!")

    if (TextUtils.isEmpty(gamePath)) {
      exitWithError()
      return
    }

    var appInfo = ""
    FileUtil.readFile(File(gamePath + "/AGame.config")).let {
      appInfo = try {
        val appInfoJson = JSONObject(it)
        appInfoJson.getString("appInfo")
      } catch (e: Exception) {
        Logger.e("LSGame", e.toString())
        ""
      }
    }
    bindScriptBridge(gamePath, appInfo)
  }

  override fun hideLayout() {
    surfaceController.setGameWindowVisible(false)
  }

  /**
   * Returns the other player's id parsed from the current control message ext.
   */
  override fun getGameType(): String = LSGameJsonUtils.getOtherPlayerMomoid((lsGameControl?.msg as RoomLsGameControl?)?.ext)

  /**
   * Each time the camera state changes to true, the camera surface is set back to 528x528 so it
   * matches the game layout.
   */
  private class CameraSurfaceCallback(val publishView: PublishView) : CameraInput.SurfaceLifecycle() {
    override fun onCameraStateChanged(which: Boolean) {
      if (which) {
        publishView.setCameraSurfaceSize(528, 528)
      }
    }
  }

  /**
   * onGameQuit runs even when onGameExit returns early because isNetworkChanged is set.
   */
  fun finishGame() {
    onGameExit()
    onGameQuit()
  }

  companion object
}
