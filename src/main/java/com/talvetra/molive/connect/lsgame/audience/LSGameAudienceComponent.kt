/*
 * Connects the audience side of the live game to its AudienceView. It receives dispatcher events
 * through @OnCmpEvent methods and answers ordered calls through @OnCmpOrderCall methods,
 * forwarding almost all of them to the view. Its only own state is exitCallback, the Lua function
 * captured from exit events keyed "kOnExitRoom"; quitting invokes and clears it. onAttach binds
 * the view and starts the exit subscriber, and onDetach gives the callback a last call, releases
 * the view and stops the subscriber.
 */
package com.talvetra.molive.connect.lsgame.audience

import android.app.Activity
import android.os.Handler
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.LSGameEngineReadyRequest
import com.talvetra.molive.api.LSGamePlayerListRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.PlayerListBean
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.common.component.common.evet.annotation.Sticky
import com.talvetra.molive.connect.lsgame.event.LSGameSceneCall
import com.talvetra.molive.connect.lsgame.event.LSGameSizeCall
import com.talvetra.molive.connect.lsgame.event.OnLSGameBridgeEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameCallEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameControlEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameGameLoadedEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameQuitDialogEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameQuitEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameSoundEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameStartEvent
import com.talvetra.molive.connect.lsgame.state.GameIdentity
import com.talvetra.molive.connect.lsgame.state.GameLayoutSize
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.eventcenter.event.LuaGameExitEventHolder
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LuaGameExitSubscriber
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProductListEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent
import org.json.JSONObject
import org.luaj.vm2.LuaFunction
import org.luaj.vm2.LuaValue

class LSGameAudienceComponent(activity: Activity?, viewContract: AudienceView?) : AbsComponent<AudienceView>(activity, viewContract) {

    /**
     * Holds the most recent matching Lua function, and a newer registration replaces the older
     * one.
     */
    private var exitCallback: LuaFunction? = null
    private val exitEventSubscriber: LuaGameExitSubscriber = object : LuaGameExitSubscriber() {
        override fun onEventMainThread(param: LuaGameExitEventHolder) {
            // Events with any other key are ignored and leave the stored callback unchanged.
            if ("kOnExitRoom" == param.key) {
                exitCallback = param.luaFunction
            }
        }
    }

    fun invokeExitCallback() {
        exitCallback?.invoke(LuaValue.NONE)
        // Clearing after the call means a repeated call does nothing until a new function is
        // registered.
        exitCallback = null
    }

    @OnCmpEvent(sticky = Sticky.Sticky)
    fun getDoubleIceControl(event: OnLSGameControlEvent?) {
        event?.data?.let {
            // For type 2 messages, a Handler on the current thread's looper shows the control
            // after 2000 ms, and getView() is read again at that moment, so a view gone by then
            // shows nothing. Other types are shown immediately.
            if (it.msg.type == 2) {
                val nativeHandler = Handler();
                nativeHandler.postDelayed(object : Runnable {
                    override fun run() {
                        getView()?.showGameControl(it)
                    }
                }, 2 * 1000L)
            } else {
                getView()?.showGameControl(it)
            }
        }
    }


    @OnCmpEvent()
    fun getLink(event: OnInitProfileLinkEvent) {
    }

    @OnCmpEvent()
    fun getProductListItem(event: OnInitProductListEvent) {
        getView()?.setProductItem(event.data)
    }

    @OnCmpEvent(sticky = Sticky.Sticky)
    fun getProfile(
            event: OnInitProfileEvent?
    ) {
        // A null event or null data skips both the room data and the player request.
        event?.data?.let { profileData ->
            getView()?.setRoomData(profileData)

            // A null or empty stars list gives a null starid.
            val starid = profileData.stars?.firstOrNull()?.starid
            LSGamePlayerListRequest(profileData.roomid)
                    .holdBy(this)
                    .postHeadSafe(object : ResponseCallback<PlayerListBean>() {

                        fun onPlayerListLoaded(bean: PlayerListBean?) {
                            super.onSuccess(bean)
                            bean?.data?.list?.forEach {
                                // Players matching the first star or the current user are skipped,
                                // so for a list of star, me and X only X is added. When starid is
                                // null, any player whose momoid is also null is skipped too.
                                if (it.momoid != starid && it.momoid != AccountManager.getMomoId()) {
                                    getView()?.addPlayer(it)
                                }
                            }
                        }

                        override fun onError(i: Int, s: String?) {
                            super.onError(i, s)
                        }

                        // Routes success through onPlayerListLoaded, which runs the base success
                        // handling before adding players.
                        override fun onSuccess(baseApiBean: PlayerListBean?) {
                            onPlayerListLoaded(baseApiBean as PlayerListBean?)
                        }
                    });
        }
    }

    /**
     * 处理游戏桥接事件: 加载地址或调用JS
     */
    @OnCmpEvent
    fun onLSGameBridgeEvent(event: OnLSGameBridgeEvent) {
        // Only "load_url" and "call_js" are handled, and any other action is dropped. "load_url"
        // refreshes the layout here instead of loading anything.
        if ("load_url" == event.data?.action) {
            Logger.d("LSGame", "onLSGameBridgeEvent ACTION_LOAD_URL run ...")
            getView()?.refreshLayout()
        } else if ("call_js" == event.data?.action) {
            Logger.d("LSGame", "onLSGameBridgeEvent ACTION_CALL_JS run ...")
            // callJs receives the raw JS payload string here.
            getView()?.callJs(event.data?.jsonStr)
        }
    }

    @OnCmpEvent
    fun onLSGameQuiEvent(event: OnLSGameQuitDialogEvent) {
        getView()?.showQuitDialog(activity)
    }

    /**
     * 游戏运行结束,处理收尾工作
     */
    @OnCmpEvent
    fun onLSGameQuitEvent(event: OnLSGameQuitEvent) {
        // Runs the stored Lua exit function once and clears it before the view handles exit and
        // then quit, in that order.
        exitCallback?.invoke(LuaValue.NONE)
        exitCallback = null
        getView()?.onGameExit()
        getView()?.onGameQuit()
    }

    @OnCmpOrderCall
    fun onLSGameSceneCall(call: LSGameSceneCall): GameIdentity? = getView()?.getGameModel()

    @OnCmpOrderCall
    fun onLSGameSizeCall(call: LSGameSizeCall): GameLayoutSize? = getView()?.getGameSize()

    @OnCmpEvent
    fun onLSGameSoundEvent(event: OnLSGameSoundEvent) {
        // The command has func "setSoundStatus", type "0" and data as a nested string. For a true
        // event.data, data is the text {"isOpen":1}, not an object.
        val command = JSONObject()
        command.put("func", "setSoundStatus")

        val commandData = JSONObject()
        if (event.data) {
            commandData.put("isOpen", 1)
        } else {
            commandData.put("isOpen", 0)
        }
        command.put("data", commandData.toString())
        command.put("type", "0")
        getView()?.callJs(command.toString());
    }

    /**
     * 游戏开始
     */
    @OnCmpEvent
    fun onLSGameStart(event: OnLSGameStartEvent) {
        // The layout is hidden even when no game model exists. The engine-ready request is sent
        // only when both the model and its sceneId are non-null, and its response is ignored
        // because no callback is passed.
        getView()?.hideLayout()

        val gameIdentity: GameIdentity = getView()?.getGameModel() ?: return

        val sceneId = gameIdentity.sceneId ?: return
        LSGameEngineReadyRequest(sceneId).postHeadSafe(null)
    }

    @OnCmpEvent
    fun onOnLSCallEvent(event: OnLSGameCallEvent) {
        getView()?.onGameCall(event)
    }

    @OnCmpEvent
    fun onOnLSGameGameLoadedEvent(event: OnLSGameGameLoadedEvent) {
        Logger.d("LSGameGameLoadedEvent", "22222")
    }

    override fun onAttach() {
        super.onAttach()
        getView()?.bindComponent(this)
        // The view is bound before the subscriber starts, so an exit function arriving right after
        // attach finds a bound component.
        exitEventSubscriber.register()
    }

    override fun onDetach() {
        super.onDetach()
        // Unlike quitting, this call does not clear exitCallback before the view is released and
        // the subscriber stops.
        exitCallback?.invoke(LuaValue.NONE)
        getView()?.onRelease()
        exitEventSubscriber.unregister()
    }
}
