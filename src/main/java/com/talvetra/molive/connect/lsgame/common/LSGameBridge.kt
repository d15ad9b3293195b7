/*
 * Receives commands from the game through the mgs bridge and turns the "doLuaFunction" method into
 * live-room events. Both entry points read "func", "data" and "type" from the params. For a
 * matching func they send a start, loaded or (only in runCommand) quit event through the live
 * component dispatcher. They then post OnLSGameBridgeDoLuaFuncEvent on EventCenter for every func.
 * The reply is Response(0, "", "") for "doLuaFunction" and null for any other method.
 */
package com.talvetra.molive.connect.lsgame.common

import com.talvetra.mgs.sdk.bridge.Call
import com.talvetra.mgs.sdk.bridge.IBridge
import com.talvetra.mgs.sdk.bridge.IBridge.Response
import com.talvetra.molive.api.beans.LSGameLuaFuncBean
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.lsgame.event.OnLSGameBridgeDoLuaFuncEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameGameLoadedEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameQuitEvent
import com.talvetra.molive.connect.lsgame.event.OnLSGameStartEvent
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.util.ToastUtils
import org.json.JSONObject

class LSGameBridge : IBridge() {

    override fun runCommand(call: Call): Response? {
        val paramsJSON = call.params
        val method = call.method
        val namespace = call.namespace
        Logger.d("LiveBridge 111 ", call.toString())

        // The func checks are independent ifs comparing against distinct names, so at most one
        // matches; getInitInfo also shows a success toast.
        fun doLuaFunction() {
            if (call.params.getString("func") == "getInitInfo") {
                CmpDispatcherHelper.getInstanceLive().sendEvent(
                        OnLSGameStartEvent(true))
                ToastUtils.show("游戏初始化成功")
            }
            if (call.params.getString("func") == "onCocosLoaded") {
                CmpDispatcherHelper.getInstanceLive().sendEvent(
                        OnLSGameGameLoadedEvent(true))
            }
            if (call.params.getString("func") == "onGameEnd") {
                CmpDispatcherHelper.getInstanceLive().sendEvent(
                        OnLSGameQuitEvent(true))
            }

            // Posted for every func, including the three handled above, so EventCenter subscribers
            // see all of them.
            EventCenter.post(OnLSGameBridgeDoLuaFuncEvent(LSGameLuaFuncBean(call.params.getString("func"),
                    call.params.getString("data"),
                    call.params.getString("type"))))
        }

        when (method) {
            "doLuaFunction" -> {
                doLuaFunction()
                return Response(0, "", "")
            }
        }
        return null
    }

    /**
     * Same dispatch as runCommand for callers that hold the parts separately, but with no
     * "onGameEnd" branch. A null paramsJSON makes func, data and type null, so no dispatcher event
     * fires but the generic event is still posted with nulls. A non-null object missing any of the
     * three keys throws JSONException from getString, which nothing here catches.
     */
    fun handleCommand(paramsJSON: JSONObject?, method: String?, namespace: String?): Response? {
        fun doLuaFunction() {
            val func = paramsJSON?.getString("func")
            if (func == "getInitInfo") {
                CmpDispatcherHelper.getInstanceLive().sendEvent(
                        OnLSGameStartEvent(true))
                ToastUtils.show("游戏初始化成功")
            }
            if (func == "onCocosLoaded") {
                CmpDispatcherHelper.getInstanceLive().sendEvent(
                        OnLSGameGameLoadedEvent(true))
            }
            val data: String? = paramsJSON?.getString("data")
            val type: String? = paramsJSON?.getString("type")

            EventCenter.post(OnLSGameBridgeDoLuaFuncEvent(LSGameLuaFuncBean(func, data, type)))
        }

        when (method) {
            "doLuaFunction" -> {
                doLuaFunction()
                return Response(0, "", "")
            }
        }
        return null
    }

    companion object
}
