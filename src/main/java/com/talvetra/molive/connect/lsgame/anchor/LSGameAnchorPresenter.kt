/*
 * Connects the live room's component events to the anchor-side game view. Profile and product
 * events pass room ids and data into the view. Bridge, sound, start and control events become view
 * refreshes, JavaScript calls, an engine-ready request or game-control updates. A Lua function
 * captured by the exit listener is kept until a quit or detach invokes it with no arguments.
 * onAttach binds the view to this presenter and registers the listener; onDetach invokes the
 * callback, releases the view and unregisters the listener.
 */
package com.talvetra.molive.connect.lsgame.anchor

import android.app.Activity
import com.talvetra.molive.api.LSGameEngineReadyRequest
import com.talvetra.molive.api.beans.LSGameBridgeBean
import com.talvetra.molive.api.beans.ProductListItem
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.common.component.common.evet.annotation.Sticky
import com.talvetra.molive.connect.lsgame.event.LSGameSceneCall
import com.talvetra.molive.connect.lsgame.event.OnLSGameBridgeEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameControlEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameGameLoadedEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameQuitDialogEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameQuitEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameSoundEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameStartEvent
import com.talvetra.molive.connect.lsgame.state.GameIdentity
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.eventcenter.event.LuaGameExitEventHolder
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LuaGameExitSubscriber
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnFirstInitProfileEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProductListEvent
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent
import org.json.JSONObject
import org.luaj.vm2.LuaFunction
import org.luaj.vm2.LuaValue

class LSGameAnchorPresenter constructor(activity: Activity, view: LSGameAnchorView?) : AbsComponent<LSGameAnchorView>(activity, view) {
    /**
     * Only exit events keyed "kOnExitRoom" are kept, and a later one overwrites an earlier
     * callback that has not run yet.
     */
    private val exitListener = object : LuaGameExitSubscriber() {
        override fun onEventMainThread(at: LuaGameExitEventHolder) {
            val type = at.key
            if ("kOnExitRoom" == type) {
                setLuaCallback(at.luaFunction)
            }
        }
    }
    /**
     * Pending Lua exit function, or null when none is waiting.
     */
    private var luaCallback: LuaFunction? = null

    private fun setLuaCallback(rst: LuaFunction?) {
        this.luaCallback = rst
    }

    /**
     * Invokes the callback at most once, then clears it so a later quit does not invoke it again.
     */
    fun runAndClearLuaCallback() {
        if (luaCallback != null) {
            luaCallback!!.invoke(LuaValue.varargsOf(arrayOf<LuaValue>()))
        }
        luaCallback = null
    }

    @OnCmpEvent(sticky = Sticky.Sticky)
    fun getFirstInitProfile(event: OnFirstInitProfileEvent) {
        // Passes both the origin source and the source to the view unchanged.
        getView()?.setRoomIds(event.originSrc, event.src)
    }

    @OnCmpEvent
    fun getProductListItem(event: OnInitProductListEvent) {
        // The cast throws at runtime if the event data is not a ProductListItem.
        getView()?.setProductItem(event.data as ProductListItem)
    }

    @OnCmpEvent(sticky = Sticky.Sticky)
    fun getProfile(event: OnInitProfileEvent?) {
        if (event == null) {
            return
        }
        // Null data ends handling here; non-null data of any other type throws on the cast.
        val profiles = event.data as RoomProfile.DataEntity? ?: return
        getView()?.setRoomData(profiles)
    }


    override fun onAttach() {
        super.onAttach()
        // Gives the view this presenter so it can call back into it.
        getView()?.bindComponent(this)
        exitListener.register()
    }

    override fun onDetach() {
        super.onDetach()
        // Unlike the quit path, this invokes the callback without clearing it.
        luaCallback?.invoke(LuaValue.varargsOf(arrayOf<LuaValue>()))
        getView()?.onRelease()
        exitListener.unregister()
    }

    @OnCmpEvent
    fun onLSGameBridgeEvent(event: OnLSGameBridgeEvent) {
        // Only the "load_url" and "call_js" actions are handled; null data or any other action
        // does nothing.
        when {
            (event.data as LSGameBridgeBean?)?.action == "load_url" -> {
                Logger.d("LSGame", "onLSGameBridgeEvent ACTION_LOAD_URL run ...")
                getView()?.refreshLayout()
            }
            (event.data as LSGameBridgeBean?)?.action == "call_js" -> {
                Logger.d("LSGame", "onLSGameBridgeEvent ACTION_CALL_JS run ...")
                // The bean's jsonStr reaches the view as it is, even when null.
                getView()?.callJs((event.data as LSGameBridgeBean?)?.jsonStr)
            }
        }
    }

    @OnCmpEvent
    fun onLSGameQuiEvent(event: OnLSGameQuitDialogEvent) {
        getView()?.showQuitDialog(activity)
    }

    @OnCmpEvent
    fun onLSGameQuitEvent(event: OnLSGameQuitEvent) {
        // Runs the pending exit callback once, before the view is told about the exit.
        luaCallback?.invoke(LuaValue.varargsOf(arrayOf<LuaValue>()))
        luaCallback = null
        // Only a view that is also an LsGameAnchorFlowManager receives onGameExit.
        getView()?.takeIf { it is LsGameAnchorFlowManager }?.apply {
            (this as LsGameAnchorFlowManager).onGameExit()
        }
        // When isFinish is true, onGameQuit is skipped, but onGameExit above has still run.
        if (!event.isFinish) {
            getView()?.onGameQuit()
        }
    }

    @OnCmpOrderCall
    fun onLSGameSceneCall(call: LSGameSceneCall): GameIdentity? {
        // Answers the ordered call with the view's game model, or null when there is no view.
        return getView()?.getGameModel()
    }

    @OnCmpEvent
    fun onLSGameSoundEvent(event: OnLSGameSoundEvent) {
        // Example: true builds {"func":"setSoundStatus","data":"{\"isOpen\":1}","type":"0"}, with
        // the inner object stored as a string rather than nested.
        val json = JSONObject()
        json.put("func", "setSoundStatus")
        val data = JSONObject()
        if (event.data as Boolean) {
            data.put("isOpen", 1)
        } else {
            data.put("isOpen", 0)
        }
        json.put("data", data.toString())
        json.put("type", "0")
        getView()?.callJs(json.toString())
    }

    @OnCmpEvent
    fun onLSGameStart(event: OnLSGameStartEvent) {
        getView()?.hideLayout()
        getView()?.getGameModel()?.apply {
            // Nothing is posted when the view, the model or the sceneId is null.
            sceneId?.let { LSGameEngineReadyRequest(it).postHeadSafe(null) }
        }
    }

    @OnCmpEvent(sticky = Sticky.Sticky)
    fun onLsGameControlEvent(event: OnLSGameControlEvent?) {
        // A null event or null data returns early; any other data type throws on the cast.
        val control = (event?.data ?: return) as PbRoomLsGameControl
        //type 为 2 时延时 2 秒处理
        if (control.msg.type == 2) {
            // The task keeps the message and this presenter, and looks up the view only when it
            // runs.
            lifeHolder.handler.postDelayed(LSGameControlTask(control, this@LSGameAnchorPresenter), 2000)
            return
        }
        // Messages of every other type reach the view immediately.
        getView()?.onGameControl(control)
    }

    @OnCmpEvent
    fun onOnLSGameGameLoadedEvent(event: OnLSGameGameLoadedEvent) {
        // Logs the current thread name alongside the event.
        Logger.d("LSGameGameLoadedEvent", "OnLSGameGameLoadedEvent Thread=${Thread.currentThread().name}")
        getView()?.takeIf { it is LsGameAnchorFlowManager }?.apply {
            (this as LsGameAnchorFlowManager).addPreviewCodec()
        }
    }
}
